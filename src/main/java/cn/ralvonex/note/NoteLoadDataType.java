/*
 * Holds the options for one post-content load. The load type is fixed at construction, and callers
 * set and read the page, floor, bookmark and reply settings through the accessors. The class
 * implements Serializable, so any markEntity it holds must also be serializable for serialization
 * to succeed.
 */
package cn.ralvonex.note;

import cn.ralvonex.bo.Entity;

import java.io.Serializable;

/**
 * 在加载帖子的内容时出现的额外参数
 */
class NoteLoadDataType implements Serializable {
    // 第几楼开始加载帖子
    private int stepIndex;
    // 是否第一次加载广告
    private boolean firstLoadAd;
    // 当前页索引
    private int pageIndex;
    // 是否重新获取最新的
    private boolean reGetNewest;
    // 总共多少页
    private int pageCount;
    // 加载类型
    private final String type;
    // 是否显示最后一页
    private boolean showLastPage;
    // 是否向上加载
    private boolean uporientation;
    // 书签
    private Entity markEntity;
    // 回复ID
    private int repyId;
    // 是否需要检查页面
    private boolean needToCheckPage;

    /**
     * The load type can only be set here because the field is final. Every other option starts at
     * 0, false or null until its setter is called.
     */
    public NoteLoadDataType(String type) {
        this.type = type;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    /**
     * No range check is made, so the value is stored as given.
     */
    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public boolean isReGetNewest() {
        return reGetNewest;
    }

    public void setReGetNewest(boolean reGetNewest) {
        this.reGetNewest = reGetNewest;
    }

    public int getStepIndex() {
        return stepIndex;
    }

    public void setStepIndex(int stepIndex) {
        this.stepIndex = stepIndex;
    }

    public boolean isNeedToCheckPage() {
        return needToCheckPage;
    }

    public void setNeedToCheckPage(boolean needToCheckPage) {
        this.needToCheckPage = needToCheckPage;
    }

    public Entity getMarkEntity() {
        return markEntity;
    }

    public void setMarkEntity(Entity markEntity) {
        this.markEntity = markEntity;
    }

    public int getRepyId() {
        return repyId;
    }

    public void setRepyId(int repyId) {
        this.repyId = repyId;
    }
}
