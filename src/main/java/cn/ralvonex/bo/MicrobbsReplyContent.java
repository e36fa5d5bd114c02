/*
 * Reads only the floor number of a reply from JSON through ENTITY_CREATOR; every other key of the
 * object is ignored.
 */
package cn.ralvonex.bo;

import cn.ralvonex.util.JsonBeans;

import org.json.JSONObject;

/**
 * 从属于某贴且独立展示的一条回复: it opens the note at its floor (stepIndex).
 */
public class MicrobbsReplyContent extends Entity {

    private static final long serialVersionUID = 1L;

    public static final JsonCreator.EntityJsonCreator ENTITY_CREATOR = new JsonCreator.EntityJsonCreator() {
        @Override
        public Entity createFromJSONObject(JSONObject json) {
            return new MicrobbsReplyContent(json);
        }
    };

    private final int stepIndex;

    MicrobbsReplyContent(JSONObject json) {
        // 0 is passed as the fallback, the same value the getter documents for an unknown floor.
        stepIndex = JsonBeans.optInt(json, "stepIndex", 0);
    }

    /**
     * 楼层, 0 when unknown
     */
    public int getStepIndex() {
        return stepIndex;
    }
}
