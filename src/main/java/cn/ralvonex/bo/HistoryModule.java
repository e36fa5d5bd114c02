/*
 * Adds a visit count to a forum module; the count is 0 until set, and the class does no JSON
 * parsing of its own.
 */
package cn.ralvonex.bo;

/**
 * 访问过的版块, with the number of visits.
 */
public class HistoryModule extends ForumModule {

    private static final long serialVersionUID = 1L;

    private int visitCount;

    public int getVisitCount() {
        return visitCount;
    }

    public void setVisitCount(int visitCount) {
        this.visitCount = visitCount;
    }
}
