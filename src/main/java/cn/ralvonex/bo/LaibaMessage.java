/*
 * Adds two int ids, a blog id and a post id, to the CommonNoteBase note fields. Its JSON
 * constructor calls the parse method inherited from CommonNoteBase.
 */
package cn.ralvonex.bo;

import org.json.JSONException;
import org.json.JSONObject;

public final class LaibaMessage extends CommonNoteBase {
    private static final long serialVersionUID = 1L;
    private int _blogid;
    private int _postid;

    public LaibaMessage() {
        super();
    }

    public LaibaMessage(JSONObject jsonObject) throws JSONException {
        parse(jsonObject);
    }

    public void setBlogid(int blogid) {
        this._blogid = blogid;
    }

    /**
     * The article id is stored in _postid, so setArticleid and getArticleid use that field under a
     * different name.
     */
    public void setArticleid(int articleid) {
        this._postid = articleid;
    }

    public int getBlogid() {
        return _blogid;
    }

    public int getArticleid() {
        return _postid;
    }
}
