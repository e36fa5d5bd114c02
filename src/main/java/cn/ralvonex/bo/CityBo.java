/*
 * Builds a province-to-city list from a JSON object. ENTITY_CREATOR calls the private constructor,
 * which runs parse in two passes. The first pass fills provinceList from the proviceList array.
 * The second pass walks that list and appends city names from the cityMap entry keyed by each
 * province code. Because the second pass iterates provinceList, cityMap entries whose codes are
 * absent from proviceList are never read. Province holds a fixed id and name plus a mutable city
 * list that parse fills in place.
 */
package cn.ralvonex.bo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class CityBo extends Entity {

    private static final long serialVersionUID = 1L;
    public static final JsonCreator.EntityJsonCreator ENTITY_CREATOR =
        new JsonCreator.EntityJsonCreator() {
            @Override
            public Entity createFromJSONObject(JSONObject data) throws JSONException {
                return new CityBo(data);
            }
        };
    private final List<Province> provinceList = new ArrayList<Province>();

    public List<Province> getProvinceList() {
        return provinceList;
    }

    public CityBo() {
    }

    private CityBo(JSONObject data) throws JSONException {
        this();
        parse(data);
    }
    /**
     * 解析Json数据
     * 
     * @param data
     * @throws JSONException
     */
    private void parse(JSONObject data) throws JSONException {
        // When called from the constructor the list is already empty; clearing keeps the result
        // limited to this one parse.
        provinceList.clear();
        // The key is spelled proviceList. If it is absent, provinceList stays empty and the
        // cityMap pass below adds nothing.
        if (data.has("proviceList")) {
            JSONArray ja = data.getJSONArray("proviceList");
            if (ja != null) {
                for (int i = 0; i < ja.length(); i++) {
                    JSONObject jo = ja.getJSONObject(i);
                    int id = jo.getInt("provinceCode");
                    Province province = new Province(id, jo.getString("provinceName"));
                    provinceList.add(province);
                }
            }
        }

        if (data.has("cityMap")) {
            JSONObject jocity = data.getJSONObject("cityMap");
            if (jocity != null) {
                int size = provinceList.size();
                for (int index = 0; index < size; index++) {
                    Province province = provinceList.get(index);
                    // The lookup key is the province code as decimal text; for example, code 11
                    // reads cityMap["11"]. With org.json, getJSONArray throws JSONException when
                    // the key is missing, so every listed province needs an entry or the whole
                    // parse fails.
                    JSONArray jscity = jocity.getJSONArray(String.valueOf(province.getId()));
                    if (jscity != null) {
                        for (int i = 0; i < jscity.length(); i++) {
                            JSONObject jo = jscity.getJSONObject(i);
                            province.getCities().add(jo.getString("cityName"));
                        }
                    }
                }
            }
        }
    }

    public static class Province implements Serializable {

        private static final long serialVersionUID = 1L;

        private final int id;
        private final String name;
        private final List<String> cities;

        public Province(int id, String name) {
            this.id = id;
            this.name = name;
            this.cities = new ArrayList<String>();
        }

        public String getName() {
            return name;
        }

        public List<String> getCities() {
            return cities;
        }

        public int getId() {
            return id;
        }
    }
}
