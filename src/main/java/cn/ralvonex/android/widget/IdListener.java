package cn.ralvonex.android.widget;

/**
 * The listener for the id item selection.
 */
public interface IdListener {
    /**
     * Receives the selected item's id as a long and returns nothing.
     */
    void onIdSelected(long id);
}
