/*
 * Comment on a forum post, read from and written to JSON. readJson strips anchor tags down to
 * their text and accepts the time under either of two keys. writeJson always uses comment_time, so
 * a written comment reads back through the first time branch.
 */
package cn.ralvonex.bo;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 帖子评论信息
 *
 */
public class NoteComment extends Entity implements JsonSerializable {
    private static final long serialVersionUID = 1L;
    private static String TAG = "NoteComment";
    public static final EntityParser CREATOR = new NoteCommentParser();
    /**
     * The same parser for the network/* stack.
     */
    public static final JsonCreator.EntityJsonCreator ENTITY_CREATOR = new JsonCreator.EntityJsonCreator() {
        // Gives callers that expect a JsonCreator.EntityJsonCreator the same result as
        // CREATOR.parse.
        @Override
        public Entity createFromJSONObject(JSONObject json) throws JSONException {
            return CREATOR.parse(json);
        }
    };
    private int id;
    private int authorId;
    private String authorName;
    private String content;
    private String commentTime;

    /**
     * 构造函数
     */
    public NoteComment() {
    }

    /**
     * 构造函数
     *
     * @param json
     * @throws org.json.JSONException
     */
    public NoteComment(final JSONObject json) throws JSONException {
        readJson(json);
    }

    @Override
    public void readJson(JSONObject json) throws JSONException {
        // author_id, author_name and content are required; getInt and getString throw
        // JSONException when any of them is missing.
        this.authorId = json.getInt("author_id");
        this.authorName = json.getString("author_name");
        this.content = json.getString("content");
        // 去掉链接标签，只保留链接文字
        Pattern LINK_PATTERN = Pattern.compile("<a[^>]*>([^<]*)</a>");
        // Only anchors without nested tags match, so "see <a href=x>here</a>" becomes "see here".
        // With no match, content stays as it was read.
        Matcher lmatcher = LINK_PATTERN.matcher(content);
        String revise = null;
        if (lmatcher.find()) {
            revise = lmatcher.replaceAll("$1");
        }
        if (revise != null) {
            this.content = revise;
        }
        // comment_time wins over time; with neither key, commentTime is null.
        if (json.has("comment_time")) {
            this.commentTime = json.getString("comment_time");
        } else if (json.has("time")) {
            this.commentTime = json.getString("time");
        } else {
            this.commentTime = null;
        }
    }

    @Override
    public void writeJson(JSONObject json) throws JSONException {
        json.put("author_id", this.authorId);
        json.put("author_name", this.authorName);
        json.put("content", this.content);
        // A null commentTime is not written, because org.json drops a key that is put with a null
        // value.
        json.put("comment_time", this.commentTime);
    }

    /**
     * 获得作者id
     *
     * @return 作者id
     */
    public int getAuthorId() {
        return authorId;
    }

    /**
     * 获得作者名字
     *
     * @return 作者名字
     */
    public String getAuthorName() {
        return authorName;
    }

    /**
     * 获得评论内容
     *
     * @return 评论内容
     */
    public String getContent() {
        return content;
    }

    /**
     * 获得评论时间
     *
     * @return 评论时间
     */
    public String getCommentTime() {
        return commentTime;
    }
}
