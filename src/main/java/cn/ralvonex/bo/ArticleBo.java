/*
 * Holds a post's reply count read from a JSON object; ENTITY_CREATOR builds one through the
 * package-private constructor.
 */
package cn.ralvonex.bo;

import cn.ralvonex.util.JsonBeans;

import org.json.JSONObject;

/**
 * 帖子(forumStand/getArticle): only the reply count is read from it.
 */
public class ArticleBo extends Entity {

    private static final long serialVersionUID = 1L;

    public static final EntityParser PARSER = new ArticleBoParser();

    public static final JsonCreator.EntityJsonCreator ENTITY_CREATOR = new JsonCreator.EntityJsonCreator() {
        @Override
        public Entity createFromJSONObject(JSONObject json) {
            return new ArticleBo(json);
        }
    };

    private final int replyCount;

    ArticleBo(JSONObject json) {
        // Reads "replyCount" through JsonBeans.optInt, passing 0 as the fallback value.
        replyCount = JsonBeans.optInt(json, "replyCount", 0);
    }

    public int getReplyCount() {
        return replyCount;
    }
}
