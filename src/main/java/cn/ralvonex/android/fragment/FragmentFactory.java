/*
 * Maps each screen slot to a fresh instance of its fragment class from the account package,
 * wrapped untagged in a CachedFragment. Every call creates a new fragment. FragmentCache calls
 * each factory method once per key and keeps the result, which is what makes the fragments reused.
 */
package cn.ralvonex.android.fragment;

import cn.ralvonex.android.account.AccountListFragment;
import cn.ralvonex.android.account.AmusementFragment;
import cn.ralvonex.android.account.ColumnFragment;
import cn.ralvonex.android.account.FocusListFragment;
import cn.ralvonex.android.account.HotNoteFragment;
import cn.ralvonex.android.account.LongNoteFragment;
import cn.ralvonex.android.account.MarkFragment;
import cn.ralvonex.android.account.YearFragment;

public class FragmentFactory {

    public static CachedFragment createFocusFragment() {
        FocusListFragment fragment = new FocusListFragment();
        // The single-argument constructor leaves the tag null.
        return new CachedFragment(fragment);
    }
    
    public static CachedFragment createColumnFragment() {
        ColumnFragment fragment = new ColumnFragment();
        return new CachedFragment(fragment);
    }
    
    public static CachedFragment createLongFragment() {
        LongNoteFragment fragment = new LongNoteFragment();
        return new CachedFragment(fragment);
    }
    
    public static CachedFragment createAmusementFragment() {
        AmusementFragment fragment = new AmusementFragment();
        return new CachedFragment(fragment);
    }
    
    public static CachedFragment createHotFragment() {
        HotNoteFragment fragment = new HotNoteFragment();
        return new CachedFragment(fragment);
    }
    
    public static CachedFragment createClassicFragment() {
        // The "classic" slot uses YearFragment.
        YearFragment fragment = new YearFragment();
        return new CachedFragment(fragment);
    }
    
    public static CachedFragment createMarkupNoteFragment() {
        // The markup-note slot uses MarkFragment.
        MarkFragment fragment = new MarkFragment();
        return new CachedFragment(fragment);
    }
    
    public static CachedFragment createManagerFragment() {
        // The manager slot uses AccountListFragment.
        AccountListFragment fragment = new AccountListFragment();
        return new CachedFragment(fragment);
    }
}
