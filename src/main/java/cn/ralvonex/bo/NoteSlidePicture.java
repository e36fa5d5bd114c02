/*
 * Describes one slide picture of a note: its URL and id, the uploader's id and name, and when it
 * was created. JSON reaches it through ENTITY_CREATOR, which calls the private constructor and
 * parse. The public constructor leaves every field at its Java default for use with the setters.
 */
package cn.ralvonex.bo;

import cn.ralvonex.util.JSONUtil;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 帖子滑动图片的实体类
 */
public final class NoteSlidePicture extends Entity {
    private static final long serialVersionUID = 1L;

    /**
     * Stays null unless the JSON carried a non-zero createTime.
     */
    private Date createTime;
    
    private String picUrl;
    
    private int userId;
    
    private String userName;
    
    private int picId;
    
    public static final JsonCreator.EntityJsonCreator ENTITY_CREATOR = new JsonCreator.EntityJsonCreator() {
        @Override
        public Entity createFromJSONObject(final JSONObject jsonObject) throws JSONException {
            return new NoteSlidePicture(jsonObject);
        }
    };

    public NoteSlidePicture() {
    }

    private NoteSlidePicture(final JSONObject jsonObject) throws JSONException {
        parse(jsonObject);
    }
    
    private void parse(final JSONObject jsonObject) throws JSONException {
        // Each read passes a fallback: 0 for the ids and an empty string for the texts.
        this.userId = JSONUtil.getInt(jsonObject, "userId", 0);
        this.picUrl = JSONUtil.getString(jsonObject, "picUrl", "");
        this.picId = JSONUtil.getInt(jsonObject, "picId", 0);
        this.userName = JSONUtil.getString(jsonObject, "userName", "");
        // The long is used as milliseconds since the epoch for Date. 0 is both the fallback and
        // the "no time" marker, so a missing or zero value leaves createTime null.
        final long createTime = JSONUtil.getLong(jsonObject, "createTime", 0L);
        if(createTime != 0) {
            this.createTime = new Date(createTime);
        }
    }

    public Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(final Date createTime) {
        this.createTime = createTime;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(final String picUrl) {
        this.picUrl = picUrl;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(final int userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(final String userName) {
        this.userName = userName;
    }

    public int getPicId() {
        return picId;
    }

    public void setPicId(final int picId) {
        this.picId = picId;
    }

}
