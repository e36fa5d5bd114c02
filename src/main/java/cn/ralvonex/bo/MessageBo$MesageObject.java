package cn.ralvonex.bo;

/**
 * 消息对象
 *
 */
public abstract class MessageBo$MesageObject extends Entity {
    /**
     * Fixed at construction and never reassigned. Subclasses may pass an empty string.
     */
    private final String id;

    /**
     * 构造函数
     *
     * @param id
     */
    public MessageBo$MesageObject(final String id) {
        this.id = id;
    }

    /**
     * 保证对象id被赋值不能改变，不需要提供setter方法
     *
     * @return id
     */
    public String getId() {
        return this.id;
    }
}
