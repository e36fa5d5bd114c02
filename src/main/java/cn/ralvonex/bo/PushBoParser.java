/*
 * Turns a JSONObject into a PushBo; parse simply forwards to parseEntity.
 */
package cn.ralvonex.bo;

import org.json.JSONObject;

final class PushBoParser implements EntityParser {

    @Override
    public Entity parse(JSONObject json) {
        return parseEntity(json);
    }

    public Entity parseEntity(JSONObject json) {
        return new PushBo(json);
    }

}
