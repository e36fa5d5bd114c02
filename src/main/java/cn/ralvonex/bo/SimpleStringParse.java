/*
 * Reads one string from a JSON object under a key given at creation time. ENTITY_CREATOR receives
 * that key together with the object and builds an instance that stores the value, or "" as the
 * fallback argument when it is absent. The public constructor stores only the key, so simpleStr
 * stays null until setSimpleStr is called.
 */
package cn.ralvonex.bo;

import cn.ralvonex.util.JSONUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 以构造时给定的 key 从 JSON 中取出一个字符串值
 */
public class SimpleStringParse extends Entity {

    private static final long serialVersionUID = 1L;
    private String key;
    private String simpleStr;

    public SimpleStringParse(String key) {
        this.key = key;
    }

    private SimpleStringParse(String key, JSONObject jo) throws JSONException {
        this.key = key;
        this.parse(jo);
    }

    public static final JsonCreatorEx.EntityJsonCreator<String> ENTITY_CREATOR = new JsonCreatorEx.EntityJsonCreator<String>() {
        @Override
        public Entity createFromJSONObject(JSONObject jo, String key) throws JSONException {
            return new SimpleStringParse(key, jo);
        }
    };

    public String getSimpleStr() {
        return simpleStr;
    }

    public void setSimpleStr(String simpleStr) {
        this.simpleStr = simpleStr;
    }

    private void parse(JSONObject jo) throws JSONException {
        // Depends on key having been set first; the private constructor assigns it before calling
        // parse for that reason.
        simpleStr = JSONUtil.getString(jo, key, "");
    }
}
