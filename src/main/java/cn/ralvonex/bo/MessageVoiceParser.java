/*
 * Creates the nested MessageBo.MessageVoice entity from a JSONObject; parse forwards to
 * parseEntity without declaring JSONException.
 */
package cn.ralvonex.bo;

import org.json.JSONObject;

final class MessageVoiceParser implements EntityParser{

    @Override
    public Entity parse(JSONObject json) {
        return parseEntity(json);
    }

    public Entity parseEntity(JSONObject json) {
        return new MessageBo.MessageVoice(json);
    }

}
