/*
 * Holds one column article entry and converts it to and from JSON. readJson fills every field
 * through JsonBeans with 0 or "" as defaults, strips HTML entities from the title, and keeps the
 * url field under the JSON key xinzhiUrl. writeJson puts the same keys back, so a read followed by
 * a write keeps the values, apart from the title clean-up. Neither JSON method calls the
 * CommonNoteBase versions, so inherited fields such as summary and author are not read or written
 * by them.
 */
package cn.ralvonex.bo;

import org.json.JSONException;
import org.json.JSONObject;

import cn.ralvonex.util.JsonBeans;

public class Column extends CommonNoteBase {

	private static final long serialVersionUID = -8960508436965676318L;
	public static final EntityParser COLUMN_PARSER = new ColumnParser();
    private int sectionId;
    private int articleId;
    private String title;
    private String headerPic;
    private String smallHeaderPic;
    private String honor;
    private String authorName;
    private String authorSummary;
    private String url;
    private String articleSummary;
    private String publishTime;
    
    public Column() {
    }
    
    /**
     * The parser-facing constructor reads straight from JSON. The public no-arg constructor leaves
     * every field at its Java default: null strings and zero ids.
     */
    Column(final JSONObject json) {
        readJson(json);
    }

    public int getSectionId() {
        return sectionId;
    }
    
    public void setSectionId(int sectionId) {
        this.sectionId = sectionId;
    }

    public int getArticleId() {
        return articleId;
    }

    public void setArticleId(int articleId) {
        this.articleId = articleId;
    }

    /**
     * getTitle and setTitle use this class's own title field in place of the base class's _title,
     * so the base value stays unused through these accessors.
     */
    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public void setTitle(String title) {
        this.title = title;
    }

    public String getHeaderPic() {
        return headerPic;
    }

    public void setHeaderPic(String headerPic) {
        this.headerPic = headerPic;
    }

    public String getHonor() {
        return honor;
    }

    public void setHonor(String honor) {
        this.honor = honor;
    }

    public String getAuthorName() {
        return authorName;
    }

    public void setAuthorName(String authorName) {
        this.authorName = authorName;
    }

    public String getAuthorSummary() {
        return authorSummary;
    }

    public void setAuthorSummary(String authorSummary) {
        this.authorSummary = authorSummary;
    }

    public String getArticleSummary() {
        return articleSummary;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getPublishTime() {
        return publishTime;
    }

    public void setPublishTime(String publishTime) {
        this.publishTime = publishTime;
    }

    /**
     * This override declares no JSONException. Absent keys take the defaults passed to JsonBeans,
     * 0 or "", so missing data does not abort the read.
     */
    @Override
    public void readJson(JSONObject json) {
        sectionId = JsonBeans.optInt(json, "sectionId", 0);
        articleId = JsonBeans.optInt(json, "articleId", 0);
        title = JsonBeans.optString(json, "title", "");
        // Removes literal "&#8203;", turns "&nbsp;" into a space, then "&#38;" into "&". Because
        // "&#38;" is replaced last, a title holding "&#38;nbsp;" ends up with the text "&nbsp;",
        // not a space.
        title = title.replaceAll("&#8203;","").replaceAll("&nbsp;", " ").replaceAll("&#38;", "&");
        headerPic = JsonBeans.optString(json, "headerPic", "");
        smallHeaderPic = JsonBeans.optString(json, "smallHeaderPic", "");
        honor = JsonBeans.optString(json, "honor", "");
        authorName = JsonBeans.optString(json, "authorName", "");
        authorSummary = JsonBeans.optString(json, "authorSummary", "");
        // The url field maps to the JSON key xinzhiUrl both here and in writeJson. Renaming it on
        // one side only breaks round-tripping.
        url = JsonBeans.optString(json, "xinzhiUrl", "");
        articleSummary = JsonBeans.optString(json, "articleSummary", "");
        publishTime = JsonBeans.optString(json, "publishTime", "");
    }

    /**
     * Every field is written, including empty strings. The base writeJson is not called, so the
     * base author and authorId keys are not produced here.
     */
    @Override
    public void writeJson(JSONObject json) throws JSONException {
        json.put("sectionId", sectionId);
        json.put("articleId", articleId);
        json.put("title", title);
        json.put("headerPic", headerPic);
        json.put("smallHeaderPic", smallHeaderPic);
        json.put("honor", honor);
        json.put("authorName", authorName);
        json.put("authorSummary", authorSummary);
        json.put("xinzhiUrl", url);
        json.put("articleSummary", articleSummary);
        json.put("publishTime", publishTime);
    }

}
