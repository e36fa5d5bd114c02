/*
 * Holds one module entry with a display name, icon, type, popup flag, begin and end time strings,
 * and the ids or address it points to. A JSON object becomes an instance through ENTITY_CREATOR or
 * the JSON constructor, and both run parse. toJson writes the same fields back under the same keys
 * parse reads, so the key mapping in the two methods has to stay in step when either one changes.
 */
package cn.ralvonex.bo;

import cn.ralvonex.util.JSONUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发现的板块对象
 *
 */
public class FindModule extends Entity implements JsonParsable {

    /**
     * Factory that lets generic JSON-loading code build a FindModule without naming the class, by
     * handing the object to the JSON constructor.
     */
    public static final JsonCreator.EntityJsonCreator ENTITY_CREATOR = new JsonCreator.EntityJsonCreator() {
        @Override
        public Entity createFromJSONObject(JSONObject jsonData)
                throws JSONException {
            return new FindModule(jsonData);
        }


    };

    private int id;
    private String name;

    private String iconUrl;
    private String type;
    private boolean isPopup;
    private String beginTime;
    private String endTime;
    private String categroyId;//板块id
    private int noteId;//帖子Id

    private String url;//活动地址
    private String specialId;//专题Id

    public FindModule() {
        super();
    }

    public FindModule(JSONObject jsonObject) throws JSONException {
        parse(jsonObject);
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public boolean isPopup() {
        return isPopup;
    }

    public void setPopup(boolean popup) {
        isPopup = popup;
    }

    public String getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getCategroyId() {
        return categroyId;
    }

    public void setCategroyId(String categroyId) {
        this.categroyId = categroyId;
    }

    public int getNoteId() {
        return noteId;
    }

    public void setNoteId(int noteId) {
        this.noteId = noteId;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getSpecialId() {
        return specialId;
    }

    public void setSpecialId(String specialId) {
        this.specialId = specialId;
    }

    /**
     * Reads every field with a default of 0 or an empty string passed to JSONUtil. isPopup becomes
     * true only for integers above 0, so 1 gives true while 0 or -1 give false. Three fields come
     * from keys with other names: blockId fills categroyId, articleId fills noteId and icon fills
     * iconUrl. name, categroyId, iconUrl, url and specialId are trimmed, so " 12 " is stored as
     * "12".
     */
    @Override
    public void parse(JSONObject jsonObject) throws JSONException {

        id = JSONUtil.getInt(jsonObject, "id", 0);
        type = JSONUtil.getString(jsonObject, "type", "");
        isPopup = JSONUtil.getInt(jsonObject, "isPopup", 0) > 0;
        name = JSONUtil.getString(jsonObject, "name", "");
        name = name.trim();

        beginTime = JSONUtil.getString(jsonObject, "beginTime", "");
        endTime = JSONUtil.getString(jsonObject, "endTime", "");

        categroyId = JSONUtil.getString(jsonObject, "blockId", "");
        categroyId = categroyId.trim();
        noteId = JSONUtil.getInt(jsonObject, "articleId", 0);

        iconUrl = JSONUtil.getString(jsonObject, "icon", "");
        iconUrl = iconUrl.trim();

        url = JSONUtil.getString(jsonObject, "url", "");
        url = url.trim();
        specialId = JSONUtil.getString(jsonObject, "specialId", "");
        specialId = specialId.trim();


    }

    /**
     * Puts each field under the key parse reads it from, so blockId, articleId and icon again
     * carry categroyId, noteId and iconUrl. isPopup is put as a boolean value, not as an integer.
     */
    @Override
    public void toJson(JSONObject jo) throws JSONException {
        jo.put("id", id);
        jo.put("type", type);
        jo.put("isPopup", isPopup);
        jo.put("name", name);

        jo.put("beginTime", beginTime);
        jo.put("endTime", endTime);

        jo.put("blockId", categroyId);
        jo.put("articleId", noteId);

        jo.put("icon", iconUrl);

        jo.put("url", url);
        jo.put("specialId", specialId);

    }
}
