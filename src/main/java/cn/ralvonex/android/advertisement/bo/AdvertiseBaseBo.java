/*
 * Common base for ad records: empty readJson and writeJson defaults that subclasses override, plus
 * a local picture file name that is set from outside and kept out of the JSON.
 */
package cn.ralvonex.android.advertisement.bo;

import cn.ralvonex.bo.Entity;
import cn.ralvonex.bo.JsonSerializable;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class AdvertiseBaseBo extends Entity implements
		JsonSerializable {

	@Override
	public void readJson(JSONObject jsonObject) throws JSONException {

	}

	@Override
	public void writeJson(JSONObject jsonObject) throws JSONException {

	}

	private String _localPicFileName;

	public void setLocalPicFileName(String localPicFileName) {
		this._localPicFileName = localPicFileName;
	}

	public String getLocalPicFileName() {
		return _localPicFileName;
	}

}
