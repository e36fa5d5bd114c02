/*
 * Keeps the small, middle and large addresses of one picture, set directly or read from a JSON
 * object with the keys s, m and l. toImageTag turns the largest available address into an
 * [imgstart] ... [imgend] string.
 */
package cn.ralvonex.bo;

import android.text.TextUtils;

import org.json.JSONObject;

import cn.ralvonex.util.JsonBeans;

/**
 * 图片数据类<br>
 * <b>功能：</b>保存图片数据类<br>
 */
public final class PhotoBo extends Entity {

	/** 版本序列号 **/
	private static final long serialVersionUID = 1L;
	/** 外部序列化器 **/
	public static final EntityParser CREATOR = new PhotoBoParser();
	
	/** 图片id **/
	private String id;

	/** 小图地址 **/
	private String smallurl;

	/** 中图地址 **/
	private String middleurl;

	/** 高清大图地址 **/
	private String largeurl;

	public PhotoBo() {
	}

	/**
	 * Leaves id null, since only parseJson sets it.
	 */
	public PhotoBo(String smallUrl, String middleUrl, String largeUrl) {
		smallurl = smallUrl;
		middleurl = middleUrl;
		largeurl = largeUrl;
	}

	protected PhotoBo(JSONObject jsonObject) {
		parseJson(jsonObject);
	}

	public String getMiddleUrl() {
		return middleurl;
	}

	public void setMiddleurl(String middleurl) {
		this.middleurl = middleurl;
	}

	public String getSmallUrl() {
		return smallurl;
	}

	public void setSmallUrl(String smallurl) {
		this.smallurl = smallurl;
	}

	public String getLargeUrl() {
		return largeurl;
	}

	public void setLargeUrl(String largeurl) {
		this.largeurl = largeurl;
	}

	/**
	 * The thumbnail shown for an uploaded picture: the small one.
	 */
	public String getImageUrl() {
		return smallurl;
	}

	/**
	 * Uses the largest non-empty address. With large empty and middle "m.jpg", the result is
	 * [imgstart]m.jpg[imgend]; with all three empty, it is [imgstart][imgend].
	 */
	public String toImageTag() {
		StringBuilder buf = new StringBuilder("[imgstart]");
		if (!TextUtils.isEmpty(largeurl))
			buf.append(largeurl);
		else if (!TextUtils.isEmpty(middleurl))
			buf.append(middleurl);
		else if (!TextUtils.isEmpty(smallurl))
			buf.append(smallurl);

		return buf.append("[imgend]").toString();
	}

	/**
	 * 方法描述： 根据jsonObject 进行初始化
	 * 
	 * @param jsonObject
	 */
	protected void parseJson(JSONObject jsonObject) {
		// Missing keys become empty text, which toImageTag treats as absent.
		id = JsonBeans.optString(jsonObject, "id", "");
		smallurl = JsonBeans.optString(jsonObject, "s", "");
		largeurl = JsonBeans.optString(jsonObject, "l", "");
		middleurl = JsonBeans.optString(jsonObject, "m", "");
	}

}
