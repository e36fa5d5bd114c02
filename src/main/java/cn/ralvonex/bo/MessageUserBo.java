/*
 * Reads one conversation entry from JSON through ENTITY_CREATOR and the constructor, which fixes
 * every field. The id and the unread count fall back to 0, the name and message text to an empty
 * string, and the time to null.
 */
package cn.ralvonex.bo;

import cn.ralvonex.util.JsonBeans;

import org.json.JSONObject;

/**
 * 消息联系人: the other user of a conversation with its last message and unread count.
 */
public class MessageUserBo extends Entity {

    private static final long serialVersionUID = 1L;

    public static final JsonCreator.EntityJsonCreator ENTITY_CREATOR = new JsonCreator.EntityJsonCreator() {
        @Override
        public Entity createFromJSONObject(JSONObject json) {
            return new MessageUserBo(json);
        }
    };

    private final int otherUserId;
    private final String otherUserName;
    private final String content;
    private final String createDate;
    private final int unreadCount;

    MessageUserBo(JSONObject json) {
        otherUserId = JsonBeans.optInt(json, "otherUserId", 0);
        otherUserName = JsonBeans.optString(json, "otherUserName", "");
        content = JsonBeans.optString(json, "content", "");
        // Kept as the text that was sent, not parsed into a Date, so a bad value is found only by
        // whoever reads it. null marks an absent time.
        createDate = JsonBeans.optString(json, "createDate", null);
        unreadCount = JsonBeans.optInt(json, "unreadCount", 0);
    }

    public int getOtherUserId() {
        return otherUserId;
    }

    public String getOtherUserName() {
        return otherUserName;
    }

    public String getContent() {
        return content;
    }

    /**
     * 最后一条消息的时间, "yyyy-MM-dd HH:mm:ss"
     */
    public String getCreateDate() {
        return createDate;
    }

    public int getUnreadCount() {
        return unreadCount;
    }
}
