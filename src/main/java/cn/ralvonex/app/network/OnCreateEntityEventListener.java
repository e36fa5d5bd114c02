/*
 * Callback that turns the "data" JSON object of a server reply into an Entity.
 */
package cn.ralvonex.app.network;

import org.json.JSONException;
import org.json.JSONObject;

interface OnCreateEntityEventListener {

	Entity onCreateEntity(JSONObject jsonObject) throws JSONException;
}
