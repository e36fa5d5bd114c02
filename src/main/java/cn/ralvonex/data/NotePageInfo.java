/*
 * Plain holder for one saved reading position returned by NotePageDao.queryPageInfo: page and step
 * indexes, a reply id, a page count, the owner-view flag and an extra URL. Fields keep Java
 * defaults (0, false, null) unless the DAO finds a value.
 */
package cn.ralvonex.data;

public class NotePageInfo {
    private int    pageIndex;

    private int    stepIndex;

    private int    replyId;

    private int    pageCount;

    /**
     * Left false when the ISOWNERVIEW column is NULL.
     */
    private boolean ownerView;

    /**
     * Set only when the EXURL column is non-null.
     */
    private String exUrl;

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public void setReplyId(int replyId) {
        this.replyId = replyId;
    }

    public void setExUrl(String exUrl) {
        this.exUrl = exUrl;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public int getReplyId() {
        return replyId;
    }

    public void setStepIndex(int stepIndex) {
        this.stepIndex = stepIndex;
    }

    public int getStepIndex() {
        return stepIndex;
    }

    public boolean isOwnerView() {
        return ownerView;
    }

    public void setOwnerView(boolean ownerView) {
        this.ownerView = ownerView;
    }

    public int getPageCount() {
        return pageCount;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

}
