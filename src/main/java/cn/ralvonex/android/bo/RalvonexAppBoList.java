/*
 * Parses a response's items array into RalvonexAppBo entities, kept in array order. The protected
 * JSON constructor, used by CREATOR's creator, calls readJson, which builds the list.
 */
package cn.ralvonex.android.bo;

import cn.ralvonex.bo.Entity;
import cn.ralvonex.bo.EntityParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * RalvonexAppBoList
 */
public class RalvonexAppBoList extends Entity {
    /**
     * RalvonexAppBoList类型
     */
    public static final EntityParser CREATOR = new RalvonexAppBoListCreator();
    private static final long serialVersionUID = 3702039675603395734L;
    /**
     * entity列表
     */
    private List<Entity> entityList;

    /**
     * 构造函数
     */
    public RalvonexAppBoList() {
        // The no-argument constructor leaves entityList null until readJson runs.
        super();
    }

    /**
     * 构造函数
     * 
     * @param jsonObject
     *            参数
     * @throws JSONException
     *             可能抛出的异常
     */
    protected RalvonexAppBoList(JSONObject jsonObject) throws JSONException {
        this();
        readJson(jsonObject);
    }

    /**
     * @return the entityList
     */
    public List<Entity> getEntityList() {
        return entityList;
    }

    protected void readJson(JSONObject jsonObject) throws JSONException {
        // Each call starts a new list, so parsing twice replaces the entries rather than
        // appending, unlike EventBoList.
        entityList = new ArrayList<Entity>();
        JSONArray jsonArray = jsonObject.optJSONArray("items");
        if (jsonArray != null && jsonArray.length() > 0) {
            for (int i = 0; i < jsonArray.length(); i++) {
                // A non-object element makes getJSONObject throw JSONException, which ends the
                // parse.
                JSONObject objectParser = jsonArray.getJSONObject(i);
                // Each item is parsed as a RalvonexAppBo.
                Entity entity = RalvonexAppBo.CREATOR.parse(objectParser);
                entityList.add(entity);
            }
        } else {
            entityList.clear();
        }
    }
}
