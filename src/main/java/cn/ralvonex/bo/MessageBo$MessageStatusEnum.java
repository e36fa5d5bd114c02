package cn.ralvonex.bo;

/**
 * 消息状态的枚举
 *
 */
public enum MessageBo$MessageStatusEnum {
    /** 没有状态 */
    NONE(0),
    /** 成功发送 */
    SENDED(1),
    /** 发送失败 */
    FAILED(2),
    /** 正在发送 */
    SENDING(3);

    /** 类型 */
    @SuppressWarnings("unused")
    private final int type;

    /**
     * 构造方法
     *
     * @param type
     */
    MessageBo$MessageStatusEnum(final int type) {
        // Codes run 0 to 3 in declaration order, from NONE to SENDING.
        this.type = type;
    }
}
