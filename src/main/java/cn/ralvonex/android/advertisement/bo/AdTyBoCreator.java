/*
 * Package-private parser behind AdTyBo.factory: parse and create both build a new AdTyBo from the
 * given JSON object.
 */
package cn.ralvonex.android.advertisement.bo;

import cn.ralvonex.bo.Entity;
import cn.ralvonex.bo.EntityParser;

import org.json.JSONException;
import org.json.JSONObject;

final class AdTyBoCreator implements EntityParser {
	@Override
	public Entity parse(JSONObject jsonObject) throws JSONException {
		return create(jsonObject);
	}

	public Entity create(JSONObject jsonObject) throws JSONException {
		return new AdTyBo(jsonObject);
	}
}
