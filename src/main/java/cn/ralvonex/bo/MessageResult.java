/*
 * Result of a message request holding an id, a creation date and, for media messages, a message
 * object. All three factories share one parse path. ENTITY_CREATOR reads only id and createDate.
 * PICTURE_ENTITY_CREATOR and AUDIO_ENTITY_CREATOR pass a flag that also builds messageObject from
 * the same JSON object.
 */
package cn.ralvonex.bo;

import cn.ralvonex.util.JSONUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageResult extends Entity {
    public final static JsonCreator.EntityJsonCreator ENTITY_CREATOR = new JsonCreator.EntityJsonCreator() {
        @Override
        public Entity createFromJSONObject(JSONObject jsonData) throws JSONException {
            return new MessageResult(jsonData);
        }
    };

    /**
     * Passes flag 2, which makes parse build a MessageBo.MessagePicture from the whole JSON
     * object.
     */
    public final static JsonCreator.EntityJsonCreator PICTURE_ENTITY_CREATOR = new JsonCreator.EntityJsonCreator() {
        @Override
        public Entity createFromJSONObject(JSONObject jsonData) throws JSONException {
            return new MessageResult(2, jsonData);
        }
    };

    /**
     * Passes flag 4, which makes parse build a MessageBo.MessageVoice from the whole JSON object.
     */
    public final static JsonCreator.EntityJsonCreator AUDIO_ENTITY_CREATOR = new JsonCreator.EntityJsonCreator() {
        @Override
        public Entity createFromJSONObject(JSONObject jsonData) throws JSONException {
            return new MessageResult(4, jsonData);
        }
    };

    private MessageBo.MesageObject messageObject;
    private String id;
    private String createDate;

    public MessageResult() {
        super();
    }

    private MessageResult(JSONObject jsonData) throws JSONException {
        this.parse(jsonData);
    }

    private MessageResult(int medialFlag, JSONObject jsonData) throws JSONException {
        this.parse(medialFlag, jsonData);
    }

    public MessageBo.MesageObject getMessageObject() {
        return messageObject;
    }

    public void setMessageObject(MessageBo.MesageObject messageObject) {
        this.messageObject = messageObject;
    }

    public String getId() {
        return id;
    }

    public void setId(final String id) {
        this.id = id;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    /**
     * Both fields are read with an empty-string default, so a missing id yields "" rather than an
     * exception.
     */
    private void parse(JSONObject jo) throws JSONException {
        id = JSONUtil.getString(jo, "id", "");
        createDate = JSONUtil.getString(jo, "createDate", "");
    }

    // mediaFlag: 2 = picture, 4 = audio
    private void parse(int mediaFlag, JSONObject jsonData) throws JSONException {
        // Runs the plain parse first, so id and createDate are set whatever the flag. Any flag
        // other than 2 or 4 leaves messageObject null, just as the ENTITY_CREATOR path does.
        this.parse(jsonData);
        if (mediaFlag == 2) {
            messageObject = new MessageBo.MessagePicture(jsonData);
        } else if (mediaFlag == 4) {
            messageObject = new MessageBo.MessageVoice(jsonData);
        }
    }

}
