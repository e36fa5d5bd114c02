package cn.ralvonex.android.model;

/**
 * Asks the channel list with the given id to reload; an order of -1 keeps its sort order.
 */
public class TabSortEvent {
    private int titleId;
    private int order;

    public TabSortEvent(int titleId, int order) {
        this.titleId = titleId;
        this.order = order;
    }

    public int getTitleId() {
        return titleId;
    }

    public int getOrder() {
        return order;
    }
}
