package cn.ralvonex.bo;

/**
 * 一个版块的推送开关: the block id and its push code.
 */
public class PushSwitchBo extends Entity {

    private static final long serialVersionUID = 1L;

    private String categoryId;

    private String pushCode;

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public void setPushCode(String pushCode) {
        this.pushCode = pushCode;
    }
}
