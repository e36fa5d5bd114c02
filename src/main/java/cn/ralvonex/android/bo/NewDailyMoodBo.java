/*
 * Reads the daily mood entry from a JSON object: author, title and the dailyCreateTime string.
 * That string is kept both as a parsed Date and trimmed to its date part for display. Instances
 * come from CREATOR or the JSON constructor, which run readJson once.
 */
package cn.ralvonex.android.bo;

import android.text.TextUtils;

import cn.ralvonex.bo.Entity;
import cn.ralvonex.bo.EntityParser;
import cn.ralvonex.util.DateUtil;
import cn.ralvonex.util.JsonBeans;

import java.util.Date;

import org.json.JSONObject;

public class NewDailyMoodBo extends Entity {
    public static final EntityParser CREATOR = new NewDailyMoodBoCreator();
    private static final long serialVersionUID = 8336179457518884379L;

    private Date serverTime;
    private String author;// 心情作者
    private String createTime;// 心情创建时间
    private String dailyTitle;// 每日故事标题
    private String tag;
    private String total;

    public NewDailyMoodBo() {
    }

    /**
     * 构造函数
     *
     * @param jsonObject 参数
     */
    public NewDailyMoodBo(JSONObject jsonObject) {
        readJson(jsonObject);
    }

    public void readJson(JSONObject jsonObject) {

        String serverTimeStr = JsonBeans.optString(jsonObject, "dailyCreateTime", (String) null);
        // An absent or empty dailyCreateTime clears both time fields.
        if (TextUtils.isEmpty(serverTimeStr)) {
            serverTime = null;
            createTime = null;
        } else {
            serverTime = DateUtil.parseDate(serverTimeStr);
            // Cuts three characters before the first colon. For text shaped yyyy-MM-dd HH:mm:ss
            // the colon is at index 13, so the first 10 characters remain. A non-empty value with
            // no colon gives an end index of -4, and substring throws.
            createTime = serverTimeStr.substring(0, serverTimeStr.indexOf(":") - 3);
        }
        // A missing author or title stays null.
        author = JsonBeans.optString(jsonObject, "dailyAuthor", (String) null);
        dailyTitle = JsonBeans.optString(jsonObject, "dailyTitle", (String) null);
    }

    /**
     * 返回每日说的作者
     */
    public String getAuthor() {
        return author;
    }

    /**
     * 获取每日说的创建时间
     */
    public String getCreateTime() {
        return createTime;
    }

    /**
     * 获取每日说标题
     */
    public String getDailyTitle() {
        return dailyTitle;
    }

    @Override
    public String toString() {
        return "NewDailyMoodBo [serverTime=" + serverTime + ", author=" + author + ", createTime=" + createTime + ", dailyTitle=" + dailyTitle
                +
                ", tag=" + tag + ", total=" + total + ", toString()=" + super.toString() + "]";
    }

}
