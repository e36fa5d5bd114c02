/*
 * Holds one process-wide cache that creates each of eight screen fragments on first request
 * through FragmentFactory. Each getter looks up its own fixed string key in fragmentMap. On a miss
 * it builds, stores and returns a new CachedFragment; every later call returns that same object.
 * The same Fragment instance is therefore reused for as long as the cache lives.
 */
package cn.ralvonex.android.fragment;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class FragmentCache {
    /**
     * Created lazily by getInstance and kept for the life of the process.
     */
    private static FragmentCache instance = null;
    /**
     * There is one fixed key per getter, and nothing in this class removes or replaces an entry
     * once stored.
     */
    private Map<String, CachedFragment> fragmentMap = new HashMap<String, CachedFragment>();
    private Context                     appContext;

    private FragmentCache(Context context) {
        appContext = context;
    }

    /**
     * The context is used only on the first call. Later calls ignore their argument and return the
     * instance built with that first context.
     */
    public static synchronized FragmentCache getInstance(Context context) {
        if (instance == null) {
            instance = new FragmentCache(context);
        }
        return instance;
    }

    /**
     * Lazy creation: the first call misses, wraps a new FocusListFragment and stores it under
     * "FOCUS_FRAGMENT"; the second call returns that same wrapper.
     */
    public CachedFragment getFocusFragment() {
        CachedFragment cachedFragment = fragmentMap.get("FOCUS_FRAGMENT");
        if (cachedFragment == null) {
            cachedFragment = FragmentFactory.createFocusFragment();
            fragmentMap.put("FOCUS_FRAGMENT", cachedFragment);
        }
        return cachedFragment;
    }
    
    public CachedFragment getColumnFragment() {
        CachedFragment cachedFragment = fragmentMap.get("COLUMN_FRAGMENT");
        if (cachedFragment == null) {
            cachedFragment = FragmentFactory.createColumnFragment();
            fragmentMap.put("COLUMN_FRAGMENT", cachedFragment);
        }
        return cachedFragment;
    }
    
    public CachedFragment getLongFragment() {
        CachedFragment cachedFragment = fragmentMap.get("LONG_FRAGMENT");
        if (cachedFragment == null) {
            cachedFragment = FragmentFactory.createLongFragment();
            fragmentMap.put("LONG_FRAGMENT", cachedFragment);
        }
        return cachedFragment;
    }
    
    public CachedFragment getAmusementFragment() {
        CachedFragment cachedFragment = fragmentMap.get("AMUSEMENT_FRAGMENT");
        if (cachedFragment == null) {
            cachedFragment = FragmentFactory.createAmusementFragment();
            fragmentMap.put("AMUSEMENT_FRAGMENT", cachedFragment);
        }
        return cachedFragment;
    }
    
    public CachedFragment getHotFragment() {
        CachedFragment cachedFragment = fragmentMap.get("HOT_FRAGMENT");
        if (cachedFragment == null) {
            cachedFragment = FragmentFactory.createHotFragment();
            fragmentMap.put("HOT_FRAGMENT", cachedFragment);
        }
        return cachedFragment;
    }
    
    public CachedFragment getClassicFragment() {
        // The classic slot is backed by YearFragment, through
        // FragmentFactory.createClassicFragment.
        CachedFragment cachedFragment = fragmentMap.get("CLASSIC_FRAGMENT");
        if (cachedFragment == null) {
            cachedFragment = FragmentFactory.createClassicFragment();
            fragmentMap.put("CLASSIC_FRAGMENT", cachedFragment);
        }
        return cachedFragment;
    }
    
    public CachedFragment getMarkupNoteFragment() {
        // The key is "MARKUPNOTE_FRAGMENT", and FragmentFactory fills it with a MarkFragment.
        CachedFragment cachedFragment = fragmentMap.get("MARKUPNOTE_FRAGMENT");
        if (cachedFragment == null) {
            cachedFragment = FragmentFactory.createMarkupNoteFragment();
            fragmentMap.put("MARKUPNOTE_FRAGMENT", cachedFragment);
        }
        return cachedFragment;
    }
    
    public CachedFragment getManagerFragment() {
        // The manager slot holds an AccountListFragment.
        CachedFragment cachedFragment = fragmentMap.get("MANAGER_FRAGMENT");
        if (cachedFragment == null) {
            cachedFragment = FragmentFactory.createManagerFragment();
            fragmentMap.put("MANAGER_FRAGMENT", cachedFragment);
        }
        return cachedFragment;
    }
}
