/*
 * Holds one advertisement record, built from a JSON object through ENTITY_CREATOR and written back
 * with toJson. parse reads the core keys strictly, so a missing one throws, and reads the other
 * keys with fallbacks or swallowed exceptions. It then moves any "versionCode=" and "packageName="
 * entries found inside content into their own fields and strips them from content. mType is never
 * read from JSON; it keeps the default unless a caller such as AdvertisementList sets it. The pic
 * drawable is only set and read through accessors and is never serialised.
 */
package cn.ralvonex.bo;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import cn.ralvonex.util.JSONUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class Advertisement extends Entity {

    /**
     * AdvertisementList assigns NEWER or QUIT when it parses the combined in-app key; every other
     * path leaves DEFAULT.
     */
    public static final int Advertisement_TYPE_DEFAULT = 0;//默认类型
    public static final int Advertisement_TYPE_NEWER = 1;//新手广告
    public static final int Advertisement_TYPE_QUIT = 2;//退出广告

    private static final long serialVersionUID = 1L;
    /**
     * The JSON constructor is private, so list parsers build instances only through this factory.
     */
    public static final JsonCreator.EntityJsonCreator ENTITY_CREATOR = new JsonCreator.EntityJsonCreator() {
        @Override
        public Entity createFromJSONObject(JSONObject json) throws JSONException {
            return new Advertisement(json);
        }
    };

    /**
     * 关联类型
     */
    private int relation;
    /**
     * 服务类型
     */
    private int services;
    /**
     * 广告图片
     */
    private Drawable pic;
    /**
     * 广告图片链接地址
     */
    private String href;
    /**
     * 服务目标code
     */
    private String targetCode;
    /**
     * 过渡网页地址
     */
    private String url;
    /**
     * 本地缓存文件名
     */
    private String localFileName;
    /**
     * 文字描述
     */
    private String title;
    /**
     * After parse this no longer holds the embedded "versionCode=...," and "packageName=...,"
     * pieces.
     */
    private String content;
    /**
     * 版本号
     */
    private String versionCode;
    /**
     * 包路径
     */
    private String packageName;
    /**
     * 广告类型（默认、新手、退出）
     */
    private int mType = Advertisement_TYPE_DEFAULT;

    /**
     * Leaves every field at its Java default for building by setters.
     */
    public Advertisement() {
    }

    private Advertisement(JSONObject json) throws JSONException {
        parse(json);

    }

    /**
     * Order matters: values from the separate JSON keys are read first, so values embedded in
     * content, read afterwards, override them.
     */
    private void parse(JSONObject json) throws JSONException {
        // These five keys use the strict getters, which throw JSONException when a key is absent,
        // so the whole construction fails.
        href = json.getString("href");
        relation = json.getInt("relation");
        services = json.getInt("services");
        targetCode = json.getString("targetCode");
        url = json.getString("url");
        title = JSONUtil.getString(json, "title", "");
        content = JSONUtil.getString(json, "content", "");

        // An absent key leaves the field null, and toJson then omits it.
        try {
            versionCode = json.getString("versionCode");
        } catch (JSONException e) {
        }
        try {
            packageName = json.getString("packageName");
        } catch (JSONException e) {
        }
        // content字段如果存在版本和包名信息则进行分离
        if (!TextUtils.isEmpty(content)) {
            try {
                // Example: content "versionCode=12,packageName=a.b,Hello" gives start 0 and end
                // 14, so versionCode is "12" and content becomes "packageName=a.b,Hello"; the next
                // block then yields packageName "a.b" and content "Hello".
                int start = content.indexOf("versionCode=");
                if (start != -1) {
                    // If no comma follows the value, end is -1 and substring throws; the catch
                    // prints the trace and keeps the values already set.
                    int end = content.indexOf(",", start);
                    versionCode = content.substring(start + "versionCode=".length(), end);
                    // replace removes every occurrence of that exact "key=value," text, not only
                    // the first.
                    content = content.replace("versionCode=" + versionCode + ",", "");
                }
                start = content.indexOf("packageName=");
                if (start != -1) {
                    int end = content.indexOf(",", start);
                    packageName = content.substring(start + "packageName=".length(), end);
                    content = content.replace("packageName=" + packageName + ",", "");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // An absent key leaves localFileName null, so it is omitted on output.
        try {//兼容
            localFileName = json.getString("localFileName");
        } catch (JSONException e) {
        }
    }

    public void parse(JSONArray json) throws JSONException {

    }

    public int getRelation() {
        return relation;
    }

    public void setRelation(int relation) {
        this.relation = relation;
    }

    public int getServices() {
        return services;
    }

    public void setServices(int services) {
        this.services = services;
    }

    public Drawable getPic() {
        return pic;
    }

    public void setPic(Drawable pic) {
        this.pic = pic;
    }

    public String getHref() {
        return href;
    }

    public void setHref(String href) {
        this.href = href;
    }

    public String getTargetCode() {
        return targetCode;
    }

    public void setTargetCode(String targetCode) {
        this.targetCode = targetCode;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getLocalFileName() {
        return localFileName;
    }

    public void setLocalFileName(String localFileName) {
        this.localFileName = localFileName;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public int getType() {
        return mType;
    }

    public void setType(int type) {
        this.mType = type;
    }

    /**
     * Writes the keys that parse reads, so the output can be parsed again. versionCode and
     * packageName go out as separate keys rather than inside content. The three optional fields
     * are written only when non-null. pic and mType are not written.
     */
    public void toJson(JSONObject json) throws JSONException {
        json.put("href", href);
        json.put("title", title);
        json.put("content", content);
        json.put("relation", relation);
        json.put("services", services);
        json.put("targetCode", targetCode);
        json.put("url", url);
        if (localFileName != null) {
            json.put("localFileName", localFileName);
        }
        if (versionCode != null) {
            json.put("versionCode", versionCode);
        }

        if (packageName != null) {
            json.put("packageName", packageName);
        }

    }
}
