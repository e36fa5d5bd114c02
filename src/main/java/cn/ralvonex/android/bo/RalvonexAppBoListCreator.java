/*
 * createFromJson hands its argument to create, so both entry points give the same result and let a
 * JSONException pass to the caller.
 */
package cn.ralvonex.android.bo;

import cn.ralvonex.bo.Entity;
import cn.ralvonex.bo.EntityCreator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds a RalvonexAppBoList from one JSON object.
 */
final class RalvonexAppBoListCreator implements EntityCreator {
    @Override
    public Object createFromJson(JSONObject object) throws JSONException {
        return create(object);
    }

    public Entity create(JSONObject object) throws JSONException {
        return new RalvonexAppBoList(object);
    }
}
