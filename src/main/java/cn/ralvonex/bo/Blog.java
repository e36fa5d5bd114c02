/*
 * Blog post entry layered on CommonNoteBase that adds a blog id and a post id. readJson fills the
 * two ids and then lets the base class read its own fields from the same object. writeJson writes
 * the base fields first and then the ids, always under camelCase keys. compareTo refines the base
 * ordering by the two ids.
 */
package cn.ralvonex.bo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 博文
 *
 */
public final class Blog extends CommonNoteBase {
    private static final long serialVersionUID = 1L;

    public static final EntityParser CREATOR = new BlogParser();
    
    private int _blogid;

    /**
     * 文章id（博客专用）
     */
    private int _postid;

    /**
     * 构造函数
     */
    public Blog() {
    }

    /**
     * 构造函数（Json对象）
     * 
     * @param itemObj
     */
    Blog(final JSONObject itemObj) throws JSONException {
        readJson(itemObj);
    }

    public void setBlogId(final int value) {
        this._blogid = value;
    }

    public void setPostId(final int value) {
        this._postid = value;
    }

    public int getBlogId() {
        return _blogid;
    }

    public int getPostId() {
        return _postid;
    }

    /**
     * 读取Json对象
     * 
     * @param itemObj
     * @throws org.json.JSONException
     */
    @Override
    public void readJson(final JSONObject itemObj) throws JSONException {
        // Each id accepts two spellings. The camelCase key wins when both are present, and a JSON
        // null or a missing key gives 0. Example: {"blogid": 5, "articleid": 9} gives blog 5, post
        // 9.
        if (itemObj.has("blogId")) {
            _blogid = itemObj.isNull("blogId") ? 0 : itemObj.getInt("blogId");
        } else if (itemObj.has("blogid")) {
            _blogid = itemObj.isNull("blogid") ? 0 : itemObj.getInt("blogid");
        } else {
            _blogid = 0;
        }
        if (itemObj.has("postId")) {
            _postid = itemObj.isNull("postId") ? 0 : itemObj.getInt("postId");
        } else if (itemObj.has("articleid")) {
            _postid = itemObj.isNull("articleid") ? 0 : itemObj.getInt("articleid");
        } else {
            _postid = 0;
        }
        // The base fields are read after the ids, from the same object.
        super.readJson(itemObj);
    }

    /**
     * 写入到Json对象
     * 
     * @param itemObj
     * @throws org.json.JSONException
     */
    @Override
    public void writeJson(final JSONObject itemObj) throws JSONException {
        super.writeJson(itemObj);
        // Written under the camelCase keys only, so a written blog read back always takes the
        // first branch of each check in readJson.
        itemObj.put("blogId", this._blogid);
        itemObj.put("postId", this._postid);
    }

    @Override
    public int compareTo(final Object another) {
        // A zero from the base comparison is returned unchanged; the ids only matter when it is
        // non-zero. Blogs order by blog id, then by post id.
        int retVal = super.compareTo(another);
        if (retVal != 0) {
            if (another instanceof Blog) {
                Blog o = (Blog) another;
                // Reset to 0 so that equal blog and post ids report equality. Example: blog 3 post
                // 7 against blog 3 post 9 gives -1, and against blog 2 it gives 1.
                retVal = 0;
                if (_blogid > o._blogid || _blogid == o._blogid && _postid > o._postid) {
                    retVal = 1;
                } else if (_blogid < o._blogid || _blogid == o._blogid && _postid < o._postid) {
                    retVal = -1;
                }
            } else {
                // This blog sorts before any object that is not a Blog.
                retVal = -1;
            }
        }
        return retVal;
    }
}
