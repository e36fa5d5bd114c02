/*
 * Extends ForumNote with module name, comment and time strings read from the same JSONObject, and
 * orders articles by category and then by note id.
 */
package cn.ralvonex.android.bo;

import cn.ralvonex.bo.ForumNote;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 文章类
 * 
 * 
 */
public class Article extends ForumNote {

    private String _modulename;

    private String _comment;

    private String _time;

    public Article() {
    }

    public Article(JSONObject data) throws JSONException {
        parse(data);
    }

    public void setComment(String comment) {
        this._comment = comment;
    }

    public void setModuleName(String modulename) {
        this._modulename = modulename;
    }

    public void setTime(String time) {
        this._time = time;
    }

    public String getComment() {
        return _comment;
    }

    public String getModuleName() {
        return _modulename;
    }

    public String getTime() {
        return _time;
    }

    @Override
    public void parse(JSONObject data) throws JSONException {
        // The superclass reads its fields first. The three added keys are required, and getString
        // throws JSONException if any of them is missing.
        super.parse(data);
        _modulename = data.getString("moduleName");
        _comment = data.getString("comment");
        _time = data.getString("time");
    }

    @Override
    public int compareTo(Object object) {
        int i = 0;
        if (super.compareTo(object) == 0) {
            return 0;
        }
        if (object instanceof Article) {
            Article note = (Article) object;
            // A null category on the argument yields 1 at once; otherwise this article's category
            // compareTo decides the result.
            int result = note._categoryId == null ? 1 : _categoryId.compareTo(note._categoryId);
            if (result == 0) {
                // The same category falls back to note id, ascending: ids 7 and 3 give 1, so this
                // article sorts after the other.
                if (this._noteId > note._noteId)
                    i = 1;
                else if (this._noteId < note._noteId)
                    i = -1;
                else
                    i = 0;
            } else {
                i = result;
            }
        } else {
            // Any argument that is not an Article gives -1.
            i = -1;
        }
        return i;
    }

}
