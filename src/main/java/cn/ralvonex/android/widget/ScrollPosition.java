package cn.ralvonex.android.widget;

/**
 * The scrollable view can check its position by this interface when pullCheck.
 * 
 */
public interface ScrollPosition {
    /**
     * @return is view reaches the top.
     */
    boolean isAtTop();

    /**
     * @return is view reaches the bottom.
     */
    boolean isAtBottom();
}
