/*
 * Describes an available app version read from a JSONObject: version code and name, download URL,
 * size, tips and channel details. Instances come from VersionBoParser, reached through
 * versionParser or ENTITY_CREATOR; the no-argument constructor leaves every field at its default.
 */
package cn.ralvonex.bo;

import org.json.JSONException;
import org.json.JSONObject;

public final class VersionBo extends Entity {

    public static final EntityParser versionParser = new VersionBoParser();
    /**
     * The same parser for the network/* stack.
     */
    public static final JsonCreator.EntityJsonCreator ENTITY_CREATOR = new JsonCreator.EntityJsonCreator() {
        @Override
        public Entity createFromJSONObject(JSONObject json) throws JSONException {
            return versionParser.parse(json);
        }
    };

    private String os;
    /**
     * 升级类型
     */
    private int upType;

    /**
     * 渠道打包标识
     */
    private String chCode;

    /**
     * 版本提示信息
     */
    private String tips;

    /**
     * 渠道
     */
    private String channel;

    /**
     * 完整性校验
     */
    private String checkCode;
    private String vcode;
    private String vname;
    private String softUrl;
    private int size;

    public String getVcode() {
        return vcode;
    }

    public String getVname() {
        return vname;
    }

    public String getSoftUrl() {
        return softUrl;
    }

    public String getTips() {
        return tips;
    }

    public int getSize() {
        return size;
    }

    public VersionBo() {

    }

    VersionBo(final JSONObject json) throws JSONException {
        readJson(json);
    }

    /**
     * Every key is required: getString and getInt throw JSONException on a missing key, aborting
     * construction. Two keys differ from the field names: url fills softUrl and mdCode fills
     * checkCode. os, upType, chCode, channel and checkCode are stored but have no getters here.
     */
    protected void readJson(final JSONObject json) throws JSONException {
        vcode = json.getString("vcode");
        vname = json.getString("vname");
        os = json.getString("os");
        softUrl = json.getString("url");
        upType = json.getInt("upType");
        chCode = json.getString("chCode");
        tips = json.getString("tips");
        size = json.getInt("size");
        channel = json.getString("channel");
        checkCode = json.getString("mdCode");
    }

}
