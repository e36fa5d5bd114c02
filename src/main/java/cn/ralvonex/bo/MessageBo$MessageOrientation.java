package cn.ralvonex.bo;

/**
 * 消息方向的枚举
 *
 */
public enum MessageBo$MessageOrientation {
    /**
     * Each direction carries a fixed code: IN is 0, OUT is 1.
     */
    IN(0),
    OUT(1);

    /** 方向 */
    @SuppressWarnings("unused")
    private final int orientation;

    /**
     * 构造方法
     *
     * @param orientation
     */
    MessageBo$MessageOrientation(final int orientation) {
        this.orientation = orientation;
    }
}
