/*
 * Holds one ad from the "ads" array: an ad id plus a nested "creative" object. That object carries
 * a type, a target URL, arrays of show and click report URLs, and an "image" object with url,
 * width and height. readJson flattens this nesting into fields, and writeJson rebuilds it, using
 * toJsonArray for the URL arrays.
 */
package cn.ralvonex.android.advertisement.bo;

import cn.ralvonex.bo.EntityParser;
import cn.ralvonex.util.JsonBeans;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdXmyyOneAdBo extends AdvertiseBaseBo {

	public static final EntityParser factory = new AdXmyyOneAdBoCreator();
	private String _ad_id;
	private String _creative_type;
	private String _target_url;// 广告跳转URL
	private String[] _show_url;// 广告展示上报URL
	private String[] _click_url;// 广告点击上报URL
	private String _url;// 广告图片链接
	private String _width;
	private String _height;

	public AdXmyyOneAdBo() {

	}

	public AdXmyyOneAdBo(JSONObject jsonObject) throws JSONException {
		readJson(jsonObject);
	}

	@Override
	public void readJson(JSONObject jsonObject) throws JSONException {
		this._ad_id = JsonBeans.optString(jsonObject, "ad_id", "");

		// jsonObject must not be null here. When "creative" is absent, every field except _ad_id
		// stays null.
		if (jsonObject.has("creative")) {
			JSONObject json = jsonObject.getJSONObject("creative");

			this._creative_type = JsonBeans.optString(json, "creative_type", "");
			this._target_url = JsonBeans.optString(json, "target_url", "");

			JSONArray ja;
			if (json.has("show_url")) {
				ja = json.getJSONArray("show_url");
				if (ja != null) {
					int length = ja.length();
					if (length > 0) {
						_show_url = new String[length];
						for (int i = 0; i < length; i++) {
							// For example, a show_url of ["a","b"] yields a two-element array; an
							// empty array leaves _show_url null.
							_show_url[i] = ja.getString(i);
						}
					}
				}
			}

			if (json.has("click_url")) {
				ja = json.getJSONArray("click_url");
				if (ja != null) {
					int length = ja.length();
					if (length > 0) {
						_click_url = new String[length];
						for (int i = 0; i < length; i++) {
							_click_url[i] = ja.getString(i);
						}
					}
				}
			}

			if (json.has("image")) {
				JSONObject js = json.getJSONObject("image");
				this._url = JsonBeans.optString(js, "url", "");
				this._width = JsonBeans.optString(js, "width", "");
				this._height = JsonBeans.optString(js, "height", "");
			}
		}
	}

	@Override
	public void writeJson(JSONObject jsonObject) throws JSONException {
		jsonObject.put("ad_id", _ad_id);

		// The creative and image objects are always written, even when readJson saw no "creative".
		// Null fields then drop their keys, which gives "image": {}.
		JSONObject jsonImg = new JSONObject();
		jsonImg.put("url", _url);
		jsonImg.put("width", _width);
		jsonImg.put("height", _height);

		JSONObject jsonCreative = new JSONObject();
		jsonCreative.put("image", jsonImg);
		jsonCreative.put("creative_type", _creative_type);
		jsonCreative.put("target_url", _target_url);
		jsonCreative.put("show_url", toJsonArray(_show_url));
		jsonCreative.put("click_url", toJsonArray(_click_url));

		jsonObject.put("creative", jsonCreative);

	}

	/**
	 * Returns null for a null array so that the caller's put omits the key; otherwise copies the
	 * elements in order.
	 */
	private static JSONArray toJsonArray(String[] values) {
		if (values == null) {
			return null;
		}
		JSONArray ja = new JSONArray();
		for (String value : values) {
			ja.put(value);
		}
		return ja;
	}

	public String getAdId() {
		return _ad_id;
	}

	public String getTargetUrl() {
		return _target_url;
	}

	/**
	 * Returns the internal array itself, so changes made by the caller alter this object.
	 */
	public String[] getShowUrls() {
		return _show_url;
	}

	public String[] getClickUrls() {
		return _click_url;
	}

	public String getUrl() {
		return _url;
	}

}
