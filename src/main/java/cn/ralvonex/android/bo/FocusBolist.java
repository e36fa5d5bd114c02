/*
 * Builds a followed-feed list from one JSON object. The object itself is parsed as a daily-mood
 * entry, which becomes the list's first element, followed by one ForumNoteWithTag per object in
 * items. The JSON constructor runs readJson on a fresh list. createTime copies the mood entry's
 * trimmed creation time.
 */
package cn.ralvonex.android.bo;

import cn.ralvonex.bo.Entity;
import cn.ralvonex.bo.EntityParser;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 关注列表
 *
 */
public class FocusBolist extends Entity {
    public static final EntityParser CREATOR = new FocusBolistCreator();

    private static final long serialVersionUID = 6848322468300508509L;

    /**
     * 每日说
     */
    private NewDailyMoodBo mNewDailyMoodBo;

    /**
     * 获取每日说
     *
     * @return NewDailyMoodBo 每日说
     */
    public NewDailyMoodBo getNewDailyMoodBo() {
        return mNewDailyMoodBo;
    }

    /**
     * 服务器端时间
     */
    private Date serverTime;

    /**
     * 每日说创建时间
     */
    private String createTime;

    /**
     * 关注子项列表
     */
    private List<Entity> entityList = new ArrayList<Entity>();

    /**
     * 获取列表数据
     *
     * @return entityList 返回列表
     */
    public List<Entity> getEntityList() {
        return entityList;
    }

    /**
     * 构造函数
     */
    public FocusBolist() {
    }

    /**
     * 构造函数
     *
     * @param jsonObject 参数
     * @throws JSONException
     */
    public FocusBolist(JSONObject jsonObject) throws JSONException {
        this();
        readJson(jsonObject);
    }

    protected void readJson(JSONObject jsonObject) throws JSONException {
        // The whole response object, not a nested one, goes to the daily-mood parser, so its
        // daily* keys sit at the top level.
        mNewDailyMoodBo = (NewDailyMoodBo) NewDailyMoodBo.CREATOR.parse(jsonObject);
        // After the JSON constructor, index 0 of entityList is the mood entry, even when items is
        // missing.
        entityList.add(mNewDailyMoodBo);
        createTime = mNewDailyMoodBo.getCreateTime();

        JSONArray jsonArray = jsonObject.optJSONArray("items");

        // The null check in the loop condition makes a missing items array add nothing. A
        // non-object element throws JSONException from getJSONObject.
        for (int i = 0; jsonArray != null && i < jsonArray.length(); i++) {
            JSONObject objectParser = jsonArray.getJSONObject(i);
            Entity entity = ForumNoteWithTag.CREATOR.parse(objectParser);
            entityList.add(entity);
        }
    }

}
