package cn.ralvonex.android.widget;

import java.io.Serializable;

import cn.ralvonex.bo.LongForumNote;

/**
 * One banner page: the long note it opens, whose picture it shows and whose title the banner
 * writes under it.
 */
public class BannerViewPagerItem implements Serializable {

    private static final long serialVersionUID = 1L;

    private final LongForumNote note;

    public BannerViewPagerItem(LongForumNote note) {
        this.note = note;
    }

    public LongForumNote getNote() {
        return note;
    }

    public String getImageUrl() {
        return note.getPictureUrl();
    }

    public String getTitle() {
        return note.getTitle();
    }
}
