/*
 * Holds one page of the user's articles parsed from JSON: three next-id values and a list of
 * entities. ENTITY_CREATOR is the JSON entry point. It calls the private constructor, which runs
 * parse to reset every field and then fill it from the object. Each element of the list array goes
 * through ForumNote.ENTITY_CREATOR, so a list built from JSON holds ForumNote instances.
 */
package cn.ralvonex.bo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的文章列表的实体
 */
public final class MyArticleList extends Entity {
    private static final long serialVersionUID = 1L;

    /**
     * parse sets each of these three ids to -1 when its key is missing or JSON null, so -1 marks a
     * value the server did not send.
     */
    private int publicNextId;
    private int techNextId;
    private int cityNextId;

    public int getPublicNextId() {
        return publicNextId;
    }

    public void setPublicNextId(final int publicNextId) {
        this.publicNextId = publicNextId;
    }

    public int getTechNextId() {
        return techNextId;
    }

    public void setTechNextId(final int techNextId) {
        this.techNextId = techNextId;
    }

    public int getCityNextId() {
        return cityNextId;
    }

    public void setCityNextId(final int cityNextId) {
        this.cityNextId = cityNextId;
    }

    /**
     * Null when built from JSON without a list key or with a null value there; an empty array
     * gives an empty list instead.
     */
    private List<Entity> list;

    public List<Entity> getList() {
        return list;
    }

    public void setList(final List<Entity> list) {
        this.list = list;
    }

    public static final JsonCreator.EntityJsonCreator ENTITY_CREATOR = new JsonCreator.EntityJsonCreator() {

        @Override
        public Entity createFromJSONObject(final JSONObject jsonObject) throws JSONException {
            return new MyArticleList(jsonObject);
        }

    };

    public MyArticleList() {

    }

    private MyArticleList(final JSONObject jsonObject) throws JSONException {
        parse(jsonObject);
    }

    private void parse(final JSONObject jsonObject) throws JSONException {
        // Reset first, so a key missing from the JSON yields -1 rather than the int default of 0.
        publicNextId = -1;
        techNextId = -1;
        cityNextId = -1;
        if (!jsonObject.isNull("publicNextId")) {
            this.publicNextId = jsonObject.getInt("publicNextId");
        }
        if (!jsonObject.isNull("techNextId")) {
            this.techNextId = jsonObject.getInt("techNextId");
        }
        if (!jsonObject.isNull("cityNextId")) {
            this.cityNextId = jsonObject.getInt("cityNextId");
        }
        list = null;
        // A missing key or JSON null returns here with list still null.
        if (!jsonObject.has("list") || jsonObject.isNull("list")) {
            return;
        }
        final JSONArray articleArray = jsonObject.getJSONArray("list");
        if (articleArray != null) {
            list = new ArrayList<Entity>();
            for (int i = 0; i < articleArray.length(); i++) {
                final JSONObject articleObject = articleArray.getJSONObject(i);
                // getJSONObject throws JSONException for a non-object element, which aborts the
                // whole parse; the cast relies on ForumNote's creator returning a ForumNote.
                final ForumNote myArticle = (ForumNote) ForumNote.ENTITY_CREATOR.createFromJSONObject(articleObject);
                list.add(myArticle);
            }
        }
    }
}
