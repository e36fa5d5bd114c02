/*
 * Carries the validate code returned by user registration, filled from JSON through ENTITY_CREATOR
 * and the private constructor.
 */
package cn.ralvonex.bo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注册用户返回的信息
 */
public final class Register extends Entity {

    private String validateCode;

    public static final JsonCreator.EntityJsonCreator ENTITY_CREATOR = new JsonCreator.EntityJsonCreator() {
        @Override
        public Entity createFromJSONObject(final JSONObject jsonObject) throws JSONException {
            return new Register(jsonObject);
        }
    };

    public Register() {

    }

    private Register(final JSONObject jsonObject) throws JSONException {
        parse(jsonObject);
    }

    public String getValidateCode() {
        return validateCode;
    }

    public void setValidateCode(final String validateCode) {
        this.validateCode = validateCode;
    }

    private void parse(final JSONObject jsonObject) throws JSONException {
        // A missing or JSON-null key leaves validateCode null, not an empty string; otherwise
        // getString reads the value.
        if (!jsonObject.has("validateCode") || jsonObject.isNull("validateCode")) {
            this.validateCode = null;
            return;
        }

        this.validateCode = jsonObject.getString("validateCode");
    }
}
