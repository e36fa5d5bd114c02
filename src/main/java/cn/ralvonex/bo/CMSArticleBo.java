/*
 * Article entry on CommonNoteBase that carries CMS metadata: creation time, category, links, note
 * and picture references, summary, author name, blog and post ids, and an app id. readJson reads
 * the base fields first and then its own. writeJson writes the base fields and then only those
 * string fields that are non-empty. Most strings default to null when absent, but blogId, appId
 * and userName default to empty and postId defaults to 0.
 */
package cn.ralvonex.bo;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import cn.ralvonex.util.JsonBeans;

public class CMSArticleBo extends CommonNoteBase {
    
    private static final long serialVersionUID = -8162635881013444707L;
    
    public static final EntityParser CREATOR = new CMSArticleBoParser();
    
    private String createTime;
    
    private String categoryName;
    
    private String sourceLink;
    
    private String articleLink;
    
    private String categoryId;
    
    private String noteId;
    
    private String picIndex;
    
    private String articleSummary;
    
    private String userName;
    
    private String blogId;
    
    private int postId;
    
    private String appId;
    
    public CMSArticleBo() {
        
    }
    
    public CMSArticleBo(final JSONObject jsonObject) throws JSONException {
        readJson(jsonObject);
    }
    
    @Override
    public void readJson(final JSONObject jsonObject) throws JSONException {
        super.readJson(jsonObject);
        createTime = JsonBeans.optString(jsonObject, "createTime", (String) null);
        // sourceName wins whenever that key exists; categoryName is read only when sourceName is
        // absent. Both end up in the same field.
        if (jsonObject.has("sourceName")) {
            categoryName = JsonBeans.optString(jsonObject, "sourceName", (String) null);
        } else {
            categoryName = JsonBeans.optString(jsonObject, "categoryName", (String) null);
        }
        sourceLink = JsonBeans.optString(jsonObject, "sourceLink", (String) null);
        articleLink = JsonBeans.optString(jsonObject, "articleLink", (String) null);
        categoryId = JsonBeans.optString(jsonObject, "categoryId", (String) null);
        noteId = JsonBeans.optString(jsonObject, "noteId", (String) null);
        picIndex = JsonBeans.optString(jsonObject, "picIndex", (String) null);
        articleSummary = JsonBeans.optString(jsonObject, "articleSummary", (String) null);
        // These three are read here but not written by writeJson, so a written article read back
        // gets "", 0 and "" for them.
        blogId = JsonBeans.optString(jsonObject, "blogId", "");
        postId = JsonBeans.optInt(jsonObject, "postId", 0);
        appId = JsonBeans.optString(jsonObject, "appId", "");
        userName = JsonBeans.optString(jsonObject, "userName", "");
    }
    
    @Override
    public void writeJson(final JSONObject jsonObject) throws JSONException {
        super.writeJson(jsonObject);
        // Null or empty values write no key, so the defaults in readJson apply when the output is
        // read back. The category is always written under "categoryName", even if it was read from
        // "sourceName".
        putIfNotEmpty("createTime", createTime, jsonObject);
        putIfNotEmpty("categoryName", categoryName, jsonObject);
        putIfNotEmpty("sourceLink", sourceLink, jsonObject);
        putIfNotEmpty("articleLink", articleLink, jsonObject);
        putIfNotEmpty("categoryId", categoryId, jsonObject);
        putIfNotEmpty("noteId", noteId, jsonObject);
        putIfNotEmpty("picIndex", picIndex, jsonObject);
        putIfNotEmpty("articleSummary", articleSummary, jsonObject);
        putIfNotEmpty("userName", userName, jsonObject);
    }

    /**
     * Puts only when both the value and the name are non-empty (TextUtils.isEmpty treats null as
     * empty) and the target exists; otherwise it does nothing and throws nothing.
     */
    private void putIfNotEmpty(final String name, final String value, final JSONObject jsonObject) throws JSONException {
        if (!TextUtils.isEmpty(value) && !TextUtils.isEmpty(name) && jsonObject != null) {
            jsonObject.put(name, value);
        }
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getCategoryId() {
        return categoryId;
    }
    
    public String getNoteId() {
        return noteId;
    }

    public String getPicIndex() {
        return picIndex;
    }

    public String getArticleSummary() {
        return articleSummary;
    }

    public String getUserName() {
        return userName;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getArticleLink() {
        return articleLink;
    }

    public String getBlogId() {
        return blogId;
    }

    public int getPostId() {
        return postId;
    }

    /**
     * "bbs" for a note, "blog" for a blog post
     */
    public String getAppId() {
        return appId;
    }
}
