package cn.ralvonex.app.network;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

abstract class Entity implements Comparable<Object>,Serializable {

	/**
	 * Returns 0 for the same instance. Null gives -1; other objects are ordered by identity hash code.
	 */
	public int compareTo(Object another) {
		if (this == another) {
			return 0;
		} else if (another == null) {
			return -1;
		} else {
			return Integer.compare(System.identityHashCode(this), System.identityHashCode(another));
		}
	}

	public abstract void parse(JSONObject json) throws JSONException;
}
