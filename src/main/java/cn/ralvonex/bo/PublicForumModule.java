/*
 * Extends ForumModule with a list of child entities, a collected flag and two ordering numbers,
 * which compareTo uses to sort modules. children stays null until setChildren is called.
 */
package cn.ralvonex.bo;

import java.util.List;

/**
 * 公共论坛模块，可包含子模块。
 */
public class PublicForumModule extends ForumModule {

    private static final long serialVersionUID = 1L;

    public PublicForumModule() {
    }

    public PublicForumModule(final String id, final String name) {
        super(id, name);
    }

    private List<Entity> children;

    private boolean collected;

    private int orderNo;

    private int groupOrderNo;

    public boolean isCollected() {
        return collected;
    }

    public void setCollected(final boolean collected) {
        this.collected = collected;
    }

    public int getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(final int orderNo) {
        this.orderNo = orderNo;
    }

    public int getGroupOrderNo() {
        return groupOrderNo;
    }

    public void setGroupOrderNo(final int groupOrderNo) {
        this.groupOrderNo = groupOrderNo;
    }

    public List<Entity> getChildren() {
        return children;
    }

    public void setChildren(final List<Entity> children) {
        this.children = children;
    }

    // 依次按分组序号、是否收藏、序号排序
    @Override
    public int compareTo(final Object another) {
        if (this == another) {
            return 0;
        }
        // Any object that is not a PublicForumModule, null included, makes this return 1, so this
        // module sorts after it.
        if (!(another instanceof PublicForumModule)) {
            return 1;
        }

        final PublicForumModule myInfo = this;
        final PublicForumModule info2 = (PublicForumModule) another;
        // A lower groupOrderNo wins outright; for example group 1 sorts before group 2 whatever
        // the collected flags are. The collected flag is compared only when the groups are equal,
        // with true ahead of false.
        if (myInfo.getGroupOrderNo() < info2.getGroupOrderNo()) {
            return -1;
        } else if (myInfo.getGroupOrderNo() > info2.getGroupOrderNo()) {
            return 1;

        } else if (myInfo.isCollected() && !info2.isCollected()) {
            return -1;
        } else if (!myInfo.isCollected() && info2.isCollected()) {
            return 1;
        }

        // Reached only when groups match and both collected flags are equal; the same orderNo then
        // returns 0.
        if (myInfo.getOrderNo() < info2.getOrderNo()) {
            return -1;
        } else if (myInfo.getOrderNo() > info2.getOrderNo()) {
            return 1;
        } else {
            return 0;
        }
    }

}
