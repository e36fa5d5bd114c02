/*
 * Followed-list item extending ForumNote with its own id, title, content, image, link, creation
 * data, ordering and click count. readJson reads the ForumNote part first and then these keys from
 * the same object.
 */
package cn.ralvonex.bo;

import org.json.JSONException;
import org.json.JSONObject;

public class CareListInfoBo extends ForumNote {

    private static final long serialVersionUID = -119597605160955583L;

    public static final EntityParser CREATOR = new CareListInfoBoParser();

    // 主键
    private int id;

    /**
     * 内容
     */
    private String content;

    /**
     * 标记
     */
    private String mark;

    /**
     * 标题
     */
    private String title;

    /**
     * 图片地址
     */
    private String imgUrl;

    /**
     * 是否在内容中显示地址
     */
    private String showUrlInContent;

    /**
     * 创建人
     */
    private String createUser;

    /**
     * 访问地址
     */
    private String articleLink;

    /**
     * 创建时间
     */
    private String createTime;

    /**
     * 排序
     */
    private int orderNum;

    /**
     * 创建人id
     */
    private int createUserId;

    /**
     * 帖子id
     */
    private String bbsId;

    /**
     * 帖子主键
     */
    private String itemId;

    /**
     * 点击数，默认 0
     */
    private int clickNum;

    public CareListInfoBo() {

    }

    public CareListInfoBo(final JSONObject jsonObject) throws JSONException {
        readJson(jsonObject);
    }

    /**
     * getId, getContent, getTitle and setTitle are overridden to use this class's own fields, so
     * callers going through ForumNote get the values read here.
     */
    @Override
    public int getId() {
        return id;
    }

    @Override
    public String getContent() {
        return content;
    }

    @Override
    public String getTitle() {
        return title;
    }

    /**
     * Changes only the title field that getTitle returns; the value is not written back to JSON by
     * anything shown here.
     */
    @Override
    public void setTitle(String title) {
        this.title = title;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getArticleLink() {
        return articleLink;
    }

    public int getClickNum() {
        return clickNum;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getBbsId() {
        return bbsId;
    }

    public String getItemId() {
        return itemId;
    }

    @Override
    public void readJson(final JSONObject jsonObject) throws JSONException {
        super.readJson(jsonObject);
        // Missing keys give 0 for the ints and empty strings for the text fields, except
        // showUrlInContent, which stays null.
        id = jsonObject.optInt("id", 0);
        content = jsonObject.optString("content", "");
        mark = jsonObject.optString("mark", "");
        title = jsonObject.optString("title", "");
        imgUrl = jsonObject.optString("imgUrl", "");
        showUrlInContent = jsonObject.optString("showUrlInContent", null);
        createUser = jsonObject.optString("createUser", "");
        articleLink = jsonObject.optString("articleLink", "");
        createTime = jsonObject.optString("createTime", "");
        orderNum = jsonObject.optInt("orderNum", 0);
        createUserId = jsonObject.optInt("createUserId", 0);
        // bbsId and itemId are read as strings; a numeric JSON value comes back as its decimal
        // text.
        bbsId = jsonObject.optString("bbsId", "");
        itemId = jsonObject.optString("itemId", "");
        clickNum = jsonObject.optInt("clickNum", 0);
    }
}
