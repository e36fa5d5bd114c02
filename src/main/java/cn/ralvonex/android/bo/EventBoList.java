/*
 * Parses an event list response. An optional currentTime string becomes serverTime, and each
 * object of the items array is parsed in order into a ForumNote entity. The protected JSON
 * constructor, reached through CREATOR's creator, runs readJson once on a fresh empty list.
 */
package cn.ralvonex.android.bo;

import android.text.TextUtils;

import cn.ralvonex.bo.Entity;
import cn.ralvonex.bo.EntityParser;
import cn.ralvonex.bo.ForumNote;
import cn.ralvonex.util.DateUtil;
import cn.ralvonex.util.JsonBeans;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 活动bo列表
 * 
 */
public class EventBoList extends Entity {

	/**
	 * EventBoList类型
	 */
	public static final EntityParser CREATOR = new EventBoListCreator();
	private static final long serialVersionUID = 1L;
	/**
	 * 服务器端时间
	 */
	private Date serverTime;
	/**
	 * entity列表
	 */
	private final List<Entity> entityList = new ArrayList<Entity>();

	/**
	 * 构造函数
	 */
	public EventBoList() {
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
	protected EventBoList(JSONObject jsonObject) throws JSONException {
		this();
		readJson(jsonObject);
	}

	/**
	 * @return the serverTime
	 */
	public Date getServerTime() {
		return serverTime;
	}

	/**
	 * @return the entityList
	 */
	public List<Entity> getEntityList() {
		return entityList;
	}

	protected void readJson(JSONObject jsonObject) throws JSONException {
		String serverTimeStr = JsonBeans.optString(jsonObject, "currentTime", (String) null);
		// An absent or empty currentTime leaves serverTime null instead of handing an empty string
		// to DateUtil.
		if (TextUtils.isEmpty(serverTimeStr)) {
			serverTime = null;
		} else {
			serverTime = DateUtil.parseDate(serverTimeStr);
		}
		JSONArray jsonArray = jsonObject.optJSONArray("items");
		if (jsonArray != null && jsonArray.length() > 0) {
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject objectParser = jsonArray.getJSONObject(i);
				// Every element must be a JSON object; otherwise getJSONObject throws
				// JSONException, which propagates out of the constructor.
				Entity entity = ForumNote.parser.parse(objectParser);
				entityList.add(entity);
			}
		} else {
			// A missing or empty items array empties the list. When items is present, entries are
			// appended to whatever the list already holds.
			entityList.clear();
		}
	}
}
