/*
 * Chat message model parsed from server JSON by two creators, one for messages between users and
 * one for system messages. Both start from a fresh object and call readCommon for the id, content,
 * date and an optional picture or voice attachment. Each creator then sets the direction and the
 * user the message is with. Identity rests on the server message id and falls back to the local
 * database id when that id is missing. Sorting goes by createDate. Nested classes hold the
 * attachment types and the direction and status enums with their integer codes.
 */
package cn.ralvonex.bo;

import cn.ralvonex.util.JsonBeans;

import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消息BO
 *
 */
public class MessageBo extends Entity {
    private static final long serialVersionUID = 1L;
    /**
     * Matches a red font tag around text that holds no whitespace. The system creator swaps the
     * whole tag for group 1, so "<font color=red>abc</font>" becomes "abc". Text with spaces
     * inside does not match and keeps its tag.
     */
    private static final Pattern RED_FONT_PATTERN = Pattern.compile("<font color=red>((\\S)*)</font>",
            Pattern.CASE_INSENSITIVE);
    /**
     * Matches an anchor to a forum list page that opens in a new window. Group 3 is the link text,
     * which the system creator keeps in place of the anchor. As with the font pattern, neither the
     * list id nor the text may hold whitespace.
     */
    private static final Pattern LINK_PATTERN = Pattern.compile("<a href=\"http://bbs\\.forum\\.example/list-((\\S)*)\\.shtml\" target=\"_blank\">((\\S)*)</a>",
            Pattern.CASE_INSENSITIVE);
    /**
     * 用户之间的消息; the extra value is the id of the logged-in user.
     */
    public static final JsonCreatorEx.EntityJsonCreator<Integer> USER_ENTITY_CREATOR = new UserMessageCreator();

    /**
     * 系统消息; the extra value is the id of the logged-in user.
     */
    public static final JsonCreatorEx.EntityJsonCreator<Integer> SYSTEM_ENTITY_CREATOR = new SystemMessageCreator();
    /**
     * Local database id, which neither creator sets; equals falls back to it only when messageId
     * is null.
     */
    private int id;// 唯一id
    private int userId;// 哪个用户
    /**
     * Server id, read from the "id" key; equals and hashCode are built on it.
     */
    private String messageId;// 消息id
    private String userName;// 相互聊天的人用户名
    private String content;// 消息内容
    /**
     * Filled only by the system creator, from content whose red font and link tags are reduced to
     * their text.
     */
    private String contentNoHtml;// 无html标签的消息内容
    private int mediaFlag;// 携带的媒体标识
    private String createDate;// 创建时间，用String的方式存储


    private MesageObject messageObject;// 消息对象
    // 消息图文混排时的图片
    private RalvonexImage messageImage;
    // 消息状态
    private MessageStatusEnum messageStatus;
    // 消息方向
    private MessageOrientation orientation;
    // 标识是否已经在发送队列
    private boolean isPending;
    // 本地路径
    private String localFilePath;
    // 标识是否是html
    private boolean htmlFlag;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * 对方的用户id
     */
    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * 2 = picture, 4 = voice
     */
    public int getMediaFlag() {
        return mediaFlag;
    }

    public void setMediaFlag(int mediaFlag) {
        this.mediaFlag = mediaFlag;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public MesageObject getMessageObject() {
        return messageObject;
    }

    public void setMessageObject(MesageObject messageObject) {
        this.messageObject = messageObject;
    }

    public MessageStatusEnum getMessageStatus() {
        return messageStatus;
    }

    public void setMessageStatus(MessageStatusEnum messageStatus) {
        this.messageStatus = messageStatus;
    }

    public MessageOrientation getOrientation() {
        return orientation;
    }

    public void setOrientation(MessageOrientation orientation) {
        this.orientation = orientation;
    }

    public void setPending(boolean isPending) {
        this.isPending = isPending;
    }

    public String getLocalFilePath() {
        return localFilePath;
    }

    public void setLocalFilePath(String localFilePath) {
        this.localFilePath = localFilePath;
    }

    public boolean isHtml() {
        return htmlFlag;
    }

    public void setHtml(boolean htmlFlag) {
        this.htmlFlag = htmlFlag;
    }

    /**
     * Reads the fields that user and system messages share: id, content, createDate and the media
     * object that mediaFlag names.
     */
    private void readCommon(JSONObject json) throws JSONException {
        // A missing id leaves messageId null, which makes equals compare database ids instead.
        messageId = JsonBeans.optString(json, "id", null);
        content = JsonBeans.optString(json, "content", "");
        createDate = JsonBeans.optString(json, "createDate", "");
        mediaFlag = JsonBeans.optInt(json, "mediaFlag", 0);
        // Only flags 2 and 4 create an attachment, and the attachment reads its own keys from the
        // same json. Any other flag leaves messageObject as it was, which is null on a fresh
        // object.
        if (mediaFlag == 2) {
            messageObject = new MessagePicture(json);
        } else if (mediaFlag == 4) {
            messageObject = new MessageVoice(json);
        }
        // Anything parsed from the server counts as already sent.
        messageStatus = MessageStatusEnum.SENDED;
    }

    /**
     * A message sent by the logged-in user goes OUT to its receiver; any other comes IN from its
     * sender. userId and userName always name the other side.
     */
    private static final class UserMessageCreator implements JsonCreatorEx.EntityJsonCreator<Integer> {
        @Override
        public Entity createFromJSONObject(JSONObject json, Integer loginUserId) throws JSONException {
            MessageBo message = new MessageBo();
            message.readCommon(json);
            int senderId = JsonBeans.optInt(json, "senderId", 0);
            // loginUserId is checked for null first because comparing it with an int unboxes it; a
            // null makes every message IN. A missing senderId reads as 0. With loginUserId 7,
            // senderId 7 and receiverId 9, the message is OUT with userId 9; with senderId 3 it is
            // IN with userId 3.
            if (loginUserId != null && senderId == loginUserId) {
                message.orientation = MessageOrientation.OUT;
                message.userId = JsonBeans.optInt(json, "receiverId", 0);
                message.userName = JsonBeans.optString(json, "receiverName", "");
            } else {
                message.orientation = MessageOrientation.IN;
                message.userId = senderId;
                message.userName = JsonBeans.optString(json, "senderName", "");
            }
            return message;
        }
    }

    /**
     * System messages always come IN and hold html; contentNoHtml keeps the text of their red
     * font and link tags.
     */
    private static final class SystemMessageCreator implements JsonCreatorEx.EntityJsonCreator<Integer> {
        @Override
        public Entity createFromJSONObject(JSONObject json, Integer loginUserId) throws JSONException {
            MessageBo message = new MessageBo();
            message.readCommon(json);
            message.orientation = MessageOrientation.IN;
            message.htmlFlag = true;
            // Red font tags are stripped first and links second, working from the raw content.
            // content itself keeps its html, with htmlFlag set.
            String text = RED_FONT_PATTERN.matcher(message.content).replaceAll("$1");
            message.contentNoHtml = LINK_PATTERN.matcher(text).replaceAll("$3");
            return message;
        }
    }

    @Override
    public int hashCode() {
        // Kept in step with equals: every message without a messageId hashes to 0, so equal
        // objects always share a hash.
        return messageId == null ? 0 : messageId.hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof MessageBo)) {
            return false;
        }
        MessageBo other = (MessageBo) obj;
        if (messageId == null) {
            // 没有消息id时按数据库id比较
            return other.messageId == null && id == other.id;
        }
        // With a messageId only the ids count; the database id, the content and the other fields
        // are ignored.
        return messageId.equals(other.messageId);
    }

    @Override
    public int compareTo(Object o) {
        // Orders by plain string comparison of createDate, so it follows time only when dates
        // share a fixed-width, most-significant-first format. A null or non-MessageBo argument
        // gives -1. createDate must be non-null on both sides; readCommon stores "" when the key
        // is absent.
        int ret = -1;
        if (o == null) {
            ret = -1;
        } else if (this == o) {
            ret = 0;
        } else if (o instanceof MessageBo) {
            MessageBo m = (MessageBo) o;
            ret = this.createDate.compareTo(m.createDate);
        }
        return ret;
    }

    @Override
    public String toString() {
        return "id=" + this.id + ";messageId=" + this.messageId + "userId=" + this.userId + ";userName=" + this.userName + "content=" + this.content + ";mediaFlag=" + this.mediaFlag + "createDate=" + this.createDate + ";messageObject=" + this.messageObject + "messageStatus=" + this.messageStatus + ";orientation=" + this.orientation + "isPending=" + this.isPending;
    }

    /**
     * 消息对象
     *
     */
    public abstract static class MesageObject extends Entity {
        /**
         * id holds the voiceId or pictureId from JSON, or "" when that key is absent, and is set
         * once in the constructor.
         */
        private final String id;

        /**
         * 构造函数
         *
         * @param id
         */
        public MesageObject(final String id) {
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

    /**
     * 语音对象
     *
     */
    public static class MessageVoice extends MesageObject {

        private static final long serialVersionUID = 1L;
        public static int STATE_PLAYED = 1;
        public static int STATE_NOT_PLAYED = 0;
        public static final EntityParser CREATOR = new MessageVoiceParser();
        private final int time;
        private int playState;

        /**
         * 构造函数
         *
         * @param json
         */
        MessageVoice(final JSONObject json) {
            // A missing voiceId gives "" and a missing voiceTime gives 0; a new voice always
            // starts as not played.
            super(JsonBeans.optString(json, "voiceId", ""));
            this.time = JsonBeans.optInt(json, "voiceTime", 0);
            this.playState= STATE_NOT_PLAYED;
        }

        /**
         * A voice read back from the local store.
         */
        public MessageVoice(final String id, final int time) {
            super(id);
            this.time = time;
            this.playState = STATE_NOT_PLAYED;
        }



        /**
         * 时间只在构造时赋值，不需要setter方法
         *
         * @return time
         */
        public int getTime() {
            return this.time;
        }



        @Override
        public String toString() {
            return "id=" + super.getId() + ";time=" + this.time;
        }
    }

    /**
     * 图片对象
     *
     */
    public static class MessagePicture extends MesageObject {

        private static final long serialVersionUID = 1L;
        private final String fileName;
        private final String fileExt;

        MessagePicture(final JSONObject json) {
            super(JsonBeans.optString(json, "pictureId", ""));
            // A missing pictureId or fileExt becomes "", but a missing fileName stays null.
            this.fileName = JsonBeans.optString(json, "fileName", null);
            this.fileExt = JsonBeans.optString(json, "fileExt", "");
        }

        /**
         * A picture read back from the local store.
         */
        public MessagePicture(final String id, final String fileName, final String fileExt) {
            super(id);
            this.fileName = fileName;
            this.fileExt = fileExt;
        }

        public String getFileName() {
            return fileName;
        }

        public String getFileExt() {
            return fileExt;
        }

        @Override
        public String toString() {
            return "id=" + super.getId() + ";fileName=" + this.fileName + ";fileExt=" + this.fileExt;
        }
    }

    /**
     * 消息方向的枚举
     *
     */
    public enum MessageOrientation {
        /**
         * The integer code passed here is what getValue returns and what valueOf(int) maps back.
         */
        IN(0),
        OUT(1);

        /** 方向 */
        private final int orientation;

        /**
         * 构造方法
         *
         * @param orientation
         */
        MessageOrientation(final int orientation) {
            this.orientation = orientation;
        }

        public int getValue() {
            return orientation;
        }

        /**
         * The direction with the given code; any code other than 1 gives IN.
         */
        public static MessageOrientation valueOf(final int orientation) {
            return orientation == OUT.orientation ? OUT : IN;
        }
    }

    /**
     * 消息状态的枚举
     *
     */
    public enum MessageStatusEnum {
        /** 没有状态 */
        NONE(0),
        /** 成功发送 */
        SENDED(1),
        /** 发送失败 */
        FAILED(2),
        /** 正在发送 */
        SENDING(3);

        /** 类型 */
        private final int type;

        /**
         * 构造方法
         *
         * @param type
         */
        MessageStatusEnum(final int type) {
            this.type = type;
        }

        public int toInteger() {
            return type;
        }

        /**
         * The status with the given code; an unknown code gives NONE.
         */
        public static MessageStatusEnum valueOf(final int type) {
            // Searches values in declaration order; the codes are distinct, so at most one status
            // matches.
            for (MessageStatusEnum status : values()) {
                if (status.type == type) {
                    return status;
                }
            }
            return NONE;
        }
    }
}
