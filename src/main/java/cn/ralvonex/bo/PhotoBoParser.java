/*
 * Turns a JSONObject into a PhotoBo; parse simply forwards to parseEntity.
 */
package cn.ralvonex.bo;

import org.json.JSONObject;

final class PhotoBoParser implements EntityParser {

    @Override
    public Entity parse(JSONObject json) {
        return parseEntity(json);
    }

    public Entity parseEntity(JSONObject json) {
        return new PhotoBo(json);
    }

}
