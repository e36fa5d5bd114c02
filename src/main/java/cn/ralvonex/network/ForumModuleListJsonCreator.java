/*
 * Turns a JSON object holding named arrays of forum modules into one flat list. It reads either a
 * single key or a fixed set of keys, and tags each module with the key it came from through
 * ModuleTypeEnum.
 */
package cn.ralvonex.network;

import cn.ralvonex.bo.Entity;
import cn.ralvonex.bo.ForumModule;
import cn.ralvonex.bo.JsonCreator;
import cn.ralvonex.bo.ModuleTypeEnum;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * ForumModule json对象创建类
 */
class ForumModuleListJsonCreator implements JsonCreator.EntityListJsonCreator {

	private final String name;

	private final String[] names;

	ForumModuleListJsonCreator(String name) {
		this.name = name;
		this.names = null;
	}

	/**
	 * Keeps only names; the JSON object and list arguments are ignored.
	 */
	ForumModuleListJsonCreator(JSONObject jsonObject, String[] names, List<Entity> baseBoList) {
		this.name = null;
		this.names = names;
	}

	ForumModuleListJsonCreator() {
		name = null;
		names = new String[] { "public", "tech", "city", "travel" };
	}

	private static void addModuleToList(JSONObject jsonObject, String name, List<Entity> baseBoList) throws JSONException {
		// A missing key or a JSON null adds nothing, so absent categories leave the list shorter
		// rather than failing.
		if (jsonObject.isNull(name)) {
			return;
		}
		JSONArray array = jsonObject.getJSONArray(name);
		if (array != null) {
			for (int i = 0; i < array.length(); i++) {
				JSONObject jsonList = array.getJSONObject(i);
				ForumModule baseBo = (ForumModule) ForumModule.ENTITY_CREATOR.createFromJSONObject(jsonList);
				baseBo.setType(ModuleTypeEnum.fromString(name));
				baseBoList.add(baseBo);
			}
		}
	}

	@Override
	public List<Entity> createFromJSONObject(JSONObject jsonObject) throws JSONException {
		List<Entity> list = new ArrayList<Entity>();

		// The single name is read before the names array, and modules keep the order of their
		// arrays.
		if (name != null)
			addModuleToList(jsonObject, name, list);

		if (names != null) {
			for (int i = 0; i < names.length; i++) {
				addModuleToList(jsonObject, names[i], list);
			}
		}

		return list;
	}
}
