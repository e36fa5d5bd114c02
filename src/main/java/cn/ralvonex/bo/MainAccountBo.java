/*
 * Wraps the mobile number of a main account. ENTITY_CREATOR hands a JSON object to the JSON
 * constructor, which reads only the "mobile" key with an empty-string default and ignores every
 * other key.
 */
package cn.ralvonex.bo;

import cn.ralvonex.util.JSONUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 主账号信息
 *
 */
public class MainAccountBo extends Entity {

    private static final long serialVersionUID = -2983231149650653471L;
    public static final JsonCreator.EntityJsonCreator ENTITY_CREATOR = new JsonCreator.EntityJsonCreator() {
        @Override
        public Entity createFromJSONObject(final JSONObject jsonData) throws JSONException {
            return new MainAccountBo(jsonData);
        }
    };

    private String mobile;

    public MainAccountBo() {
        super();
    }

    /**
     * Unlike the factory method, this constructor declares no JSONException, so a caller building
     * it directly needs no try block.
     */
    public MainAccountBo(final JSONObject jsonData) {
        this.mobile = JSONUtil.getString(jsonData, "mobile", "");
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(final String mobile) {
        this.mobile = mobile;
    }

}
