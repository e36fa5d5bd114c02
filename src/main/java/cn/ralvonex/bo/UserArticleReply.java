/*
 * Extends UserArticle with a reply id read by its overriding parse.
 */
package cn.ralvonex.bo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户的文章回复信息
 */
public class UserArticleReply extends UserArticle {

    public static final JsonCreator.EntityJsonCreator ENTITY_CREATOR = new JsonCreator.EntityJsonCreator() {

        @Override
        public Entity createFromJSONObject(JSONObject json) throws JSONException {
            return new UserArticleReply(json);

        }

    };
    public UserArticleReply() {
        super();
    }

    private UserArticleReply(JSONObject json) throws JSONException {
        parse(json);
    }



    private int replyId;

	public int getReplyId() {
		return replyId;
	}

	public void setReplyId(int replyId) {
		this.replyId = replyId;
	}

	@Override
	public void parse(JSONObject json) throws JSONException {
		super.parse(json);
		// Runs after super.parse, so every UserArticle field is already filled; reply_id falls
		// back to 0 through optInt.
		replyId = json.optInt("reply_id", 0);
	}

}
