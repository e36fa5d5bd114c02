package cn.ralvonex.android.bo;

import android.graphics.drawable.Drawable;

import cn.ralvonex.bo.Entity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 广告信息
 * 
 */
public final class Advertisement extends Entity {

    private static final long serialVersionUID = 1L;

    private int relation;

    private int services;

    /**
     * Never filled by parsing; only setPic assigns it.
     */
    private Drawable pic;

    private String href;

    private String targetCode;

    private String url;

    public Advertisement() {
    }

    /**
     * Throws JSONException if any of href, relation, services, targetCode or url is missing, so no
     * half-built object is returned.
     */
    public Advertisement(JSONObject data) throws JSONException {
        parse(data);

    }

    /**
     * 解析数据
     * 
     * @param data
     * @throws JSONException
     */
    private void parse(JSONObject data) throws JSONException {
        // All five keys are required. getString and getInt throw rather than default, and a JSON
        // null href fails here too.
        href = data.getString("href");
        relation = data.getInt("relation");
        services = data.getInt("services");
        targetCode = data.getString("targetCode");
        url = data.getString("url");
    }

    public void parse(JSONArray jsArray) throws JSONException {
    }

    /**
     * @return the relation
     */
    public int getRelation() {
        return relation;
    }

    /**
     * @param relation the relation to set
     */
    public void setRelation(int relation) {
        this.relation = relation;
    }

    /**
     * @return the services
     */
    public int getServices() {
        return services;
    }

    /**
     * @param services the services to set
     */
    public void setServices(int services) {
        this.services = services;
    }

    /**
     * @return the pic
     */
    public Drawable getPic() {
        return pic;
    }

    /**
     * @param pic the pic to set
     */
    public void setPic(Drawable pic) {
        this.pic = pic;
    }

    /**
     * @return the href
     */
    public String getHref() {
        return href;
    }

    /**
     * @param href the href to set
     */
    public void setHref(String href) {
        this.href = href;
    }

    /**
     * @return the targetCode
     */
    public String getTargetCode() {
        return targetCode;
    }

    /**
     * @param targetCode the targetCode to set
     */
    public void setTargetCode(String targetCode) {
        this.targetCode = targetCode;
    }

    /**
     * @return the url
     */
    public String getUrl() {
        return url;
    }

    /**
     * @param url the url to set
     */
    public void setUrl(String url) {
        this.url = url;
    }

}
