/*
 * Extends ForumNote for a user's own articles with a required time string and an optional module
 * name and channel type from JSON. Two instances are equal when note id and category match.
 * Sorting goes by parsed time, newest first, using one shared date format.
 */
package cn.ralvonex.android.bo;

import cn.ralvonex.bo.ForumNote;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的文章
 * 
 */
public class MyArticle extends ForumNote {

    /**
     * These are the values expected in channelType, but parse stores whatever string the server
     * sends without checking it against them.
     */
    public static final String ARTICLE_CHANNELTYPE_TECH = "tech";

    public static final String ARTICLE_CHANNELTYPE_CITY = "city";

    public static final String ARTICLE_CHANNELTYPE_PUBLIC = "public";

    /**
     * Static and shared by every instance, so compareTo and isParsable read times in exactly the
     * same pattern.
     */
    private static final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    private String _time;

    private String _moduleName;

    /**
     * Not set by parse. Only the overriding setter changes it, so it starts false.
     */
    private boolean needtoCheckNote;

    private String channelType;

    public MyArticle() {
    }

    public MyArticle(JSONObject data) throws JSONException {
        parse(data);
    }

    public String getTime() {
        return _time;
    }

    public String getModuleName() {
        return _moduleName;
    }

    public boolean getNeedtoCheckNote() {
        return needtoCheckNote;
    }

    public String getChannelType() {
        return channelType;
    }

    public void setTime(String time) {
        this._time = time;
    }

    public void setModuleName(String name) {
        this._moduleName = name;
    }

    @Override
    public void setNeedtoCheckNote(boolean needtoCheckNote) {
        this.needtoCheckNote = needtoCheckNote;
    }

    public void setChannelType(String type) {
        this.channelType = type;
    }

    @Override
    public void parse(JSONObject data) throws JSONException {
        super.parse(data);
        _time = data.getString("time");
        // isNull is true both for an absent key and for JSON null, so these optional fields keep
        // their previous value in either case instead of throwing.
        if (!data.isNull("moduleName")) {
            _moduleName = data.getString("moduleName");
        }
        if (!data.isNull("channelType")) {
            channelType = data.getString("channelType");
        }
    }

    @Override
    public boolean equals(Object object) {
        boolean result = false;
        if (this == object) {
            result = true;
        } else {
            if (object instanceof MyArticle) {
                MyArticle myArticle = (MyArticle) object;
                // Equality ignores time, module and channel: note id and category alone decide it.
                if (this._noteId == myArticle._noteId && this._categoryId.equals(myArticle._categoryId)) {
                    result = true;
                } else {
                    result = false;
                }
            } else {
                result = false;
            }
        }
        return result;
    }

    /**
     * Sorts newer times first because the argument's time is compared against this one. A
     * non-MyArticle gives -1, and a time that fails to parse sorts after every parsed time.
     */
    @Override
    public int compareTo(Object object) {
        int i = 0;

        if (this == object) {
            return 0;
        }

        if (!(object instanceof MyArticle)) {
            return -1;
        }

        MyArticle another = (MyArticle) object;
        try {
            Date thisTime = sdf.parse(_time);
            Date anotherTime = sdf.parse(another._time);
            i = anotherTime.compareTo(thisTime);
        } catch (ParseException e) {
            e.printStackTrace();
            // This is the fallback when either time fails to parse. If this time is unreadable and
            // the argument's is readable, the result is 0 + 1 = 1; the reverse gives -1 + 0 = -1;
            // both unreadable give 0.
            i = (isParsable(_time) ? -1 : 0) + (isParsable(another._time) ? 1 : 0);
        }

        return i;
    }

    private static boolean isParsable(String time) {
        try {
            sdf.parse(time);
            return true;
        } catch (ParseException e) {
            return false;
        }
    }

}
