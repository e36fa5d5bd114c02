/*
 * Holds one app entry (name, author, summary, version, icon picture, link and tag), read from JSON
 * by a private parse method that the JSON constructor calls. CREATOR wraps that constructor and is
 * used by RalvonexAppBoList for each item.
 */
package cn.ralvonex.android.bo;

import cn.ralvonex.bo.Entity;
import cn.ralvonex.bo.EntityParser;
import cn.ralvonex.util.JsonBeans;

import org.json.JSONObject;

public class RalvonexAppBo extends Entity {
    /**
     * RalvonexAppBo 类型创建者
     *
     */
    public static final EntityParser CREATOR = new RalvonexAppBoCreator();
    private static final long serialVersionUID = 6551776959253545734L;
    private String pic;// 头像
    private String url;// 跳转路径
    private String appName;
    private String tag;
    private String appVersion;
    private String createTime;
    private String modifyTime;
    private String summary;
    private String author;
    private String publishTime;

    public RalvonexAppBo() {

    }
    /**
     * 构造函数
     * 
     * @param jsonObject
     */
    public RalvonexAppBo(JSONObject jsonObject) {
        // Calls the private parse rather than an overridable readJson, so subclasses cannot change
        // this step.
        parse(jsonObject);
    }

	/**
	 * @return the appName
	 */
	public String getAppName() {
		return appName;
	}

	/**
	 * @return the summary
	 */
	public String getSummary() {
		return summary;
	}

	/**
	 * @return the appVersion
	 */
	public String getAppVersion() {
		return appVersion;
	}
	
	public String getPic() {
		return pic;
	}
	public String getUrl(){
		return url;
	}

	private void parse(JSONObject jsonObject) {
		// Each of the seven keys read here is given an empty-string default.
		appName = JsonBeans.optString(jsonObject, "appName", "");
		author = JsonBeans.optString(jsonObject, "author", "");
		summary = JsonBeans.optString(jsonObject, "summary", "");
		appVersion = JsonBeans.optString(jsonObject, "appVersion", "");
		pic = JsonBeans.optString(jsonObject, "pic", "");
		url=JsonBeans.optString(jsonObject, "url", "");
		tag = JsonBeans.optString(jsonObject, "tag", "");
	}

}
