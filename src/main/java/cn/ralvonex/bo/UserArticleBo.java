/*
 * Flat record of one of the user's own articles. The JSON constructor fills it from snake_case
 * keys, with fallbacks of "" for strings and 0 for ints. Unlike UserArticle it stores the title
 * and time strings exactly as JSONUtil returns them, with no HTML filtering or trimming. It also
 * carries link, content and comment_count. It overrides neither equals nor compareTo here.
 * ENTITY_CREATOR is the hook that generic JSON parsing uses to build it.
 */
package cn.ralvonex.bo;

import cn.ralvonex.util.JSONUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的文章business object
 */

public class UserArticleBo extends Entity {

	private static final long serialVersionUID = -1427530104035617256L;

	/**
	 * id and artId come from the separate keys "id" and "art_id" and are never reconciled with
	 * each other.
	 */
	private int            id;
	private int    	       artId;
	private String			item;
	private String			title;
	private String			composeTime;
	private String			link;
	private String			itemName;
	private String			userName;
	private String			content;
	/**
	 * Counts default to 0 when their keys are missing, just like a real zero.
	 */
	private int				clickCounter;
	private int				replyCounter;
	/**
	 * 文章评论数
	 */
	private int             commentCount;
	/**
	 * Stored as the raw string; not cut to 19 characters as UserArticle does.
	 */
	private String			replyTime;
	private int				media;
	
	/**
	 * Leaves all String fields null and all ints 0, unlike the JSON constructor.
	 */
	public UserArticleBo() {
		super();
	}

	/**
	 * Each field reads one key independently, so the order of these assignments does not matter.
	 */
	public UserArticleBo(JSONObject json) {
		id             = JSONUtil.getInt(json, "id", 0);
		artId          = JSONUtil.getInt(json, "art_id", 0);
		item           = JSONUtil.getString(json, "item", "");
		title          = JSONUtil.getString(json, "title", "");
		composeTime     = JSONUtil.getString(json, "compose_time", "");
		link           = JSONUtil.getString(json, "link", "");
		itemName       = JSONUtil.getString(json, "item_name", "");
		userName       = JSONUtil.getString(json, "user_name", "");
		content        = JSONUtil.getString(json, "content", "");
		clickCounter   = JSONUtil.getInt(json, "click_counter", 0);
		replyCounter   = JSONUtil.getInt(json, "reply_counter", 0);
		commentCount   = JSONUtil.getInt(json, "comment_count", 0);
		replyTime      = JSONUtil.getString(json, "reply_time", "");
		media          = JSONUtil.getInt(json, "media", 0);
	}
	
    /**
     * Builds a new UserArticleBo for every JSON object passed in.
     */
    public static final JsonCreator.EntityJsonCreator ENTITY_CREATOR = new JsonCreator.EntityJsonCreator() {

	    @Override
	    public Entity createFromJSONObject(JSONObject json) throws JSONException {
	        return new UserArticleBo(json);
	    }

    };
    
	
	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getArtId() {
		return artId;
	}

	public void setArtId(int artId) {
		this.artId = artId;
	}

	public String getItem() {
		return item;
	}

	public void setItem(String item) {
		this.item = item;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getComposeTime() {
		return composeTime;
	}

	public void setComposeTime(String composeTime) {
		this.composeTime = composeTime;
	}

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}

	public String getItemName() {
		return itemName;
	}

	public void setItemName(String itemName) {
		this.itemName = itemName;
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

	public int getClickCounter() {
		return clickCounter;
	}

	public void setClickCounter(int clickCounter) {
		this.clickCounter = clickCounter;
	}

	public int getReplyCounter() {
		return replyCounter;
	}

	public void setReplyCounter(int replyCounter) {
		this.replyCounter = replyCounter;
	}
	public int getCommentCount() {
		return commentCount;
	}

	public void setCommentCount(int commentCount) {
		this.commentCount = commentCount;
	}

	public String getReplyTime() {
		return replyTime;
	}

	public void setReplyTime(String replyTime) {
		this.replyTime = replyTime;
	}

	public int getMedia() {
		return media;
	}

	public void setMedia(int media) {
		this.media = media;
	}
	
	

}
