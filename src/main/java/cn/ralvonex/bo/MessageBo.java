package cn.ralvonex.bo;

import java.util.regex.Pattern;

/**
 * 消息BO
 *
 */
public class MessageBo extends Entity {
    private static final long serialVersionUID = 1L;
    /**
     * Group 1 holds the text between the red font tags. \S* means that text can't contain
     * whitespace.
     */
    private static final Pattern RED_FONT_PATTERN = Pattern.compile("<font color=red>((\\S)*)</font>",
            Pattern.CASE_INSENSITIVE);
    /**
     * Group 1 holds the list path part of the URL and group 3 the link text. Neither may contain
     * whitespace.
     */
    private static final Pattern LINK_PATTERN = Pattern.compile("<a href=\"http://bbs\\.forum\\.example/list-((\\S)*)\\.shtml\" target=\"_blank\">((\\S)*)</a>",
            Pattern.CASE_INSENSITIVE);
    public static final Sorter<Integer> ASCENDING = new AscSorter();

    public static final Sorter<Integer> DESCENDING = new DescSorter();
    private int id;// 唯一id
    private int userId;// 哪个用户
    private String messageId;// 消息id
    private String userName;// 相互聊天的人用户名
    private String content;// 消息内容
    private String contentNoHtml;// 无html标签的消息内容
    private int mediaFlag;// 携带的媒体标识
    private String createDate;// 创建时间，用String的方式存储


    private MessageBo$MesageObject messageObject;// 消息对象
    // 消息图文混排时的图片
    private RalvonexImage messageImage;
    // 消息状态
    private MessageBo$MessageStatusEnum messageStatus;
    // 消息方向
    private MessageBo$MessageOrientation orientation;
    // 标识是否已经在发送队列
    private boolean isPending;
    // 本地路径
    private String localFilePath;
    // 标识是否是html
    private boolean htmlFlag;

    /**
     * Hashes only messageId. A message without one hashes to 0, which keeps this consistent with
     * equals.
     */
    @Override
    public int hashCode() {
        return messageId == null ? 0 : messageId.hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        // With a messageId, only the ids are compared. Without one, both sides must lack it and
        // share the same database id.
        MessageBo other = (MessageBo) obj;
        if (messageId == null) {
            // 没有消息id时按数据库id比较
            return other.messageId == null && id == other.id;
        }
        return messageId.equals(other.messageId);
    }

    @Override
    public int compareTo(Object o) {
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
}
