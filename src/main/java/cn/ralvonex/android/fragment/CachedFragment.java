/*
 * Pairs a support-library Fragment with an optional tag; only the fragment can be read back.
 */
package cn.ralvonex.android.fragment;

import android.support.v4.app.Fragment;

public class CachedFragment {

    private String   tag      = null;

    private Fragment fragment;

    public CachedFragment(String tag, Fragment fragment) {
        this.tag = tag;
        this.fragment = fragment;
    }

    /**
     * The tag is left null by this constructor.
     */
    public CachedFragment(Fragment fragment) {
        this(null, fragment);
    }

    public Fragment getFragment() {
        return fragment;
    }

}
