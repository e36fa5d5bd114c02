package cn.ralvonex.app.network;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

abstract class Entity implements Comparable<Object>,Serializable {

	/**
	 * Returns 0 only for the same instance. Any other object, including null, gives -1.
	 */
	public int compareTo(Object paramObject) {
		if (this == paramObject) {
			return 0;
		} else {
			return -1;
		}
	}

	public abstract void parse(JSONObject paramJSONObject) throws JSONException;
}
