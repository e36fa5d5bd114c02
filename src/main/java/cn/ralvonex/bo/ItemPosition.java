/*
 * Mutable holder of two ints, an item index and an offset position, set and read through plain
 * accessors that check no ranges.
 */
package cn.ralvonex.bo;

public final class ItemPosition {
    private int itemIndex;
    private int offsetPosition;

    public void setItemIndex(int itemIndex) {
        this.itemIndex = itemIndex;
    }

    public int getItemIndex() {
        return itemIndex;
    }

    public void setOffsetPosition(int offsetPosition) {
        this.offsetPosition = offsetPosition;
    }

    public int getOffsetPosition() {
        return offsetPosition;
    }
}
