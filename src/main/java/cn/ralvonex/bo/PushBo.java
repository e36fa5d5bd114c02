/*
 * Holds one push reminder parsed from a JSON object. parseJson reads remindType first and then
 * only the fields that type uses, so the fields of other types stay null or 0. The remind id,
 * title, push date, push hour and status are read for every type.
 */
package cn.ralvonex.bo;

import org.json.JSONObject;

import cn.ralvonex.util.JsonBeans;

/**
 * 推送详细信息<br>
 * <b>功能：</b>保存推送详细信息类<br>
 */
public final class PushBo extends Entity {

	/** 版本序列号 **/
	private static final long serialVersionUID = 1L;
	/** 外部序列化器 **/
	public static final EntityParser CREATOR = new PushBoParser();

	private int remindType;
	private int remindId; // 提醒id
	private String title; // 提醒标题
	private String pushDate; // 推送日期
	private int pushHour; // 推送时间
	/**
	 * 提醒状态
	 */
	private int status;

	// 详情页参数
	private String chnId; // 板块id
	private String col; // 文章id

	private String type; // 板块类型

	private String categoryId; // 版块id
	private int noteId; // 贴子id
	private int pageNo; // 页码

	// 系统消息
	private String content; // 提醒内容
	private String href; // 链接地址 打开网页
	private String pic; // 图片url地址
	private String param; // 推送参数

	public PushBo() {
	}

	PushBo(JSONObject jsonObject) {
		parseJson(jsonObject);
	}

	/**
	 * @return the content
	 */
	public String getContent() {
		return content;
	}

	/**
	 * @param content
	 *            the content to set
	 */
	public void setContent(String content) {
		this.content = content;
	}

	/**
	 * @return the categoryId
	 */
	public String getCategoryId() {
		return categoryId;
	}

	/**
	 * @param categoryId
	 *            the categoryId to set
	 */
	public void setCategoryId(String categoryId) {
		this.categoryId = categoryId;
	}

	/**
	 * @return the noteId
	 */
	public int getNoteId() {
		return noteId;
	}

	/**
	 * @param noteId
	 *            the noteId to set
	 */
	public void setNoteId(int noteId) {
		this.noteId = noteId;
	}

	/**
	 * @return the remindType
	 */
	public int getRemindType() {
		return remindType;
	}

	/**
	 * @param remindType
	 *            the remindType to set
	 */
	public void setRemindType(int remindType) {
		this.remindType = remindType;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * 图片url地址
	 */
	public String getImageUrl() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public void setParam(String param) {
		this.param = param;
	}

	/**
	 * 方法描述：根据jsonObject初始化，按提醒类型读取对应字段
	 * 
	 * @param jsonObject
	 */
	private void parseJson(JSONObject jsonObject) {
		// A missing type gives -1, which matches no branch below, so only the common fields are
		// filled.
		remindType = JsonBeans.optInt(jsonObject, "remindType", -1);

		// Each branch fills only its own fields; for example, remindType 6 fills content and href
		// while categoryId stays null and noteId stays 0.
		if (remindType == 2) {
			chnId = JsonBeans.optString(jsonObject, "chnId", "");
			col = JsonBeans.optString(jsonObject, "col", "");
		}

		if (remindType == 3) {
			type = JsonBeans.optString(jsonObject, "type", "");
		}

		// Same reads as parseNoteTarget: a missing noteId gives -1 and a missing pageNo gives 1.
		if (remindType == 4) {
			categoryId = JsonBeans.optString(jsonObject, "categoryId", "");
			noteId = JsonBeans.optInt(jsonObject, "noteId", -1);
			pageNo = JsonBeans.optInt(jsonObject, "pageNo", 1);
		}

		if (remindType == 6) {
			content = JsonBeans.optString(jsonObject, "content", "");
			href = JsonBeans.optString(jsonObject, "href", "");
		}

		// Only this type fills pic, which getImageUrl returns; for other types getImageUrl gives
		// null unless setPic was called.
		if (remindType == 7) {
			parseNoteTarget(jsonObject);
			content = JsonBeans.optString(jsonObject, "content", "");
			pic = JsonBeans.optString(jsonObject, "pic", "");
		}

		remindId = JsonBeans.optInt(jsonObject, "remindId", 0);
		title = JsonBeans.optString(jsonObject, "title", "");
		pushDate = JsonBeans.optString(jsonObject, "pushDate", "");
		// A missing pushHour and a missing status both read as -1.
		pushHour = JsonBeans.optInt(jsonObject, "pushHour", -1);

		status = JsonBeans.optInt(jsonObject, "status", -1);
	}

	/**
	 * 方法描述：解析贴子目标参数（版块id、贴子id、页码）
	 * 
	 * @param jsonObject
	 */
	private void parseNoteTarget(JSONObject jsonObject) {
		categoryId = JsonBeans.optString(jsonObject, "categoryId", "");
		noteId = JsonBeans.optInt(jsonObject, "noteId", -1);
		pageNo = JsonBeans.optInt(jsonObject, "pageNo", 1);
	}
}
