/*
 * Holds a share target's display name, key and icon resource ids for normal and night appearance,
 * all fixed once by the constructor.
 */
package cn.ralvonex.android.share;

import cn.ralvonex.bo.Entity;

public class ShareItem extends Entity {
    private static final long serialVersionUID = 1L;

    private final String name;
    private final String key;
    private final int normalIconRes;
    private final int nightIconRes;

    /**
     * Arguments are stored as given with no checks, so a null name or key is kept and later
     * returned by the getters.
     */
    public ShareItem(final String name, final String key,
            final int normalIconRes, final int nightIconRes) {
        this.name = name;
        this.key = key;
        this.normalIconRes = normalIconRes;
        this.nightIconRes = nightIconRes;
    }

    public String getName() {
        return name;
    }

    public String getKey() {
        return key;
    }

    public int getNormalIconRes() {
        return normalIconRes;
    }
}
