/*
 * Holds one ad record read from a flat JSON object: ids, type, image source and size, click URL, a
 * value under "sid" and an array of impression report URLs. The static factory parses JSON into an
 * instance. readJson fills the fields and writeJson writes them back under the same keys, so a
 * read followed by a write gives back the same record.
 */
package cn.ralvonex.android.advertisement.bo;

import cn.ralvonex.bo.EntityParser;
import cn.ralvonex.util.JsonBeans;

import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdTyBo extends AdvertiseBaseBo {
	public final static EntityParser factory = new AdTyBoCreator();
	// adtype
	private int _type;
	// 广告的id
	private String _id;
	// 广告上报的id
	private String _adid;
	// 广告图片地址
	private String _src;
	// 广告点击跳转的url
	private String _curl;
	// 广告图片的宽度
	private String _width;
	// 广告图片的高度
	private String _height;
	/**
	 * Read from and written to the "sid" key, not "ads".
	 */
	private String _ads;
	// 广告的上报地址
	private String[] _imp;

	public AdTyBo() {

	}

	public AdTyBo(JSONObject jsonObject) throws JSONException {
		readJson(jsonObject);
	}

	@Override
	public void readJson(JSONObject jsonObject) throws JSONException {
		this._id = JsonBeans.optString(jsonObject, "id", "");
		this._adid = JsonBeans.optString(jsonObject, "adid", "");
		this._type = JsonBeans.optInt(jsonObject, "type", 0);
		this._src = JsonBeans.optString(jsonObject, "src", "");
		this._curl = JsonBeans.optString(jsonObject, "curl", "");
		this._width = JsonBeans.optString(jsonObject, "w", "");
		this._height = JsonBeans.optString(jsonObject, "h", "");
		this._ads = JsonBeans.optString(jsonObject, "sid", "");
		// Each element of "imp" must be a JSON string, since it is cast directly. When the key is
		// missing or the array is empty, _imp stays null for a new instance.
		if (jsonObject != null && jsonObject.has("imp")) {
			JSONArray ja = jsonObject.getJSONArray("imp");
			if (ja != null) {
				int length = ja.length();
				if (length > 0) {
					_imp = new String[length];
					for (int i = 0; i < length; i++) {
						_imp[i] = (String) ja.get(i);
					}
				}
			}

		}

	}

	@Override
	public void writeJson(JSONObject jsonObject) throws JSONException {
		jsonObject.put("id", _id);
		jsonObject.put("adid", _adid);
		jsonObject.put("type", _type);
		jsonObject.put("src", _src);
		jsonObject.put("curl", _curl);
		jsonObject.put("w", _width);
		jsonObject.put("h", _height);
		jsonObject.put("sid", _ads);
		// A null _imp is passed as null, which org.json treats as removing the "imp" key.
		jsonObject.put("imp", _imp == null ? null : new JSONArray(Arrays.asList(_imp)));
	}

	public String getId() {
		return _id;
	}

	public String getAdid() {
		return _adid;
	}

	/**
	 * 获取图片资源的下载地址
	 */
	public String getSrc() {
		return _src;
	}

	public String getCurl() {
		return _curl;
	}

	/**
	 * 直接使用这个数组进行信息上报就可以了
	 */
	public String[] getImp() {
		// Returns the internal array itself, so changes made by the caller alter this object.
		return _imp;
	}

}
