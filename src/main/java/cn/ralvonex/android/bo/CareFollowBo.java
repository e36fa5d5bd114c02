/*
 * Holds one followed channel as a note on top of the fields inherited from CommonNoteBase: its id,
 * title, summary text and logo address. Values only enter through the setters, and no JSON parsing
 * happens in this class.
 */
package cn.ralvonex.android.bo;

import cn.ralvonex.bo.CommonNoteBase;

/**
 * @Title: CareFollowBo.java
 * @Description: 关注 类型
 * <p/>
 */
public class CareFollowBo extends CommonNoteBase{
    /**
     * Fixed value, so serialized instances stay compatible while the field set is unchanged.
     */
    private static final long serialVersionUID = 1906183578739228240L;
    // 频道id
    private String channelId;
    // 频道
    private String channelTitle;
    // 内容
    private String channelSummary;
    // logo
    private String channelLogoUrl;
    // 是否关注
    private Boolean isFollow;

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getChannelTitle() {
        return channelTitle;
    }

    public void setChannelTitle(String channelTitle) {
        this.channelTitle = channelTitle;
    }

    public String getChannelSummary() {
        return channelSummary;
    }

    public void setChannelSummary(String channelSummary) {
        this.channelSummary = channelSummary;
    }

    public String getChannelLogoUrl() {
        return channelLogoUrl;
    }

    public void setChannelLogoUrl(String channelLogoUrl) {
        this.channelLogoUrl = channelLogoUrl;
    }
}
