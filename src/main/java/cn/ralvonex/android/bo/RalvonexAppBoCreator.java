package cn.ralvonex.android.bo;

import cn.ralvonex.bo.Entity;
import cn.ralvonex.bo.EntityCreator;

import org.json.JSONObject;

/**
 * Builds a RalvonexAppBo from one JSON object and does no parsing of its own.
 */
final class RalvonexAppBoCreator implements EntityCreator {

    @Override
    public Object createFromJson(JSONObject jsonObject) {

        // Delegates to create so both entry points build the same type.
        return create(jsonObject);
    }

    public Entity create(JSONObject object) {
        return new RalvonexAppBo(object);
    }
}
