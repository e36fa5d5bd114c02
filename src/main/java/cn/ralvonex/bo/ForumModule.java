/*
 * Describes a forum board or category and builds it from JSON with several possible key layouts.
 * fromJson takes the id and the name from the first key present among alternative names, and the
 * type through ModuleTypeEnum.fromString. The other fields are set only through setters. Equality
 * and hashing use the id alone, so modules with the same id are equal whatever their names.
 */
package cn.ralvonex.bo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 版内容
 * 
 */
public class ForumModule extends Entity {
    private static final long serialVersionUID = 1L;
    public static final EntityParser FORUM_MODULE_PARSER = new ForumModuleParser();
    /**
     * Hands JSON to the package-private constructor, so code outside this package can build
     * modules from JSON through this shared creator.
     */
    public static final JsonCreator.EntityJsonCreator ENTITY_CREATOR = new JsonCreator.EntityJsonCreator() {
        @Override
        public Entity createFromJSONObject(JSONObject json) throws JSONException {
            return new ForumModule(json);
        }
    };
    private String id;
    private String name;
    private ModuleTypeEnum type;
    private String source;
    /**
     * Every new instance starts with "N", including JSON-built ones, because fromJson does not set
     * this field.
     */
    private String collectType = "N";
    private int iconResId; // 列表展示小图标
    private boolean microbbsType; // 是否为微吧
    private String channelName; // 频道名称
    private int channelId; // 频道ID
    private int historyType;

    public ForumModule(final String id, final String name) {
        this.id = id;
        this.name = name;
    }

    public ForumModule() {
    }

    ForumModule(final JSONObject json) throws JSONException {
        fromJson(json);
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    protected void fromJson(final JSONObject json) throws JSONException {
        // Keys are tried in the order id, categoryId, itemId. For example,
        // {"categoryId":"12","itemId":"7"} gives id "12". If none is present, id is null and
        // equals falls back to identity.
        if (json.has("id")) {
            id = json.getString("id");
        } else if (json.has("categoryId")) {
            id = json.getString("categoryId");
        } else if (json.has("itemId")) {
            id = json.getString("itemId");
        } else {
            id = null;
        }
        // Name keys are tried in the order name, categoryName, n, itemName. If none is present,
        // name is null.
        if (json.has("name")) {
            name = json.getString("name");
        } else if (json.has("categoryName")) {
            name = json.getString("categoryName");
        } else if (json.has("n")) {
            name = json.getString("n");
        } else if (json.has("itemName")) {
            name = json.getString("itemName");
        } else {
            name = null;
        }
        // Without a type key, type is null. This also clears any type set earlier.
        if (json.has("type")) {
            type = ModuleTypeEnum.fromString(json.getString("type"));
        } else {
            type = null;
        }
    }

    /**
     * Subclasses read their own JSON here; a plain module reads its base fields.
     */
    protected void parse(final JSONObject json) throws JSONException {
        fromJson(json);
    }

    public ModuleTypeEnum getType() {
        return type;
    }

    public void setType(ModuleTypeEnum type) {
        this.type = type;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getCollectType() {
        return collectType;
    }

    public void setCollectType(String collectType) {
        this.collectType = collectType;
    }

    public int getIconResId() {
        return iconResId;
    }

    public void setIconResId(int iconResId) {
        this.iconResId = iconResId;
    }

    public boolean isMicrobbsType() {
        return microbbsType;
    }

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public int getChannelId() {
        return channelId;
    }

    public void setChannelId(int channelId) {
        this.channelId = channelId;
    }

    public int getHistoryType() {
        return historyType;
    }

    public void setHistoryType(int historyType) {
        this.historyType = historyType;
    }

    @Override
    public boolean equals(Object obj) {
        boolean ret = false;
        // The same instance is always equal. Otherwise this id must be non-null and equal to the
        // other's id, so a module with a null id equals only itself.
        if (this == obj) {
            ret = true;
        } else if (id != null && obj instanceof ForumModule) {
            ret = id.equals(((ForumModule) obj).id);
        }
        return ret;
    }

    @Override
    public int hashCode() {
        // A null id hashes to 0. Modules that are equal share a non-null id, so their hashes
        // match.
        return id == null ? 0 : id.hashCode();
    }

    public void setMicrobbsType(boolean isMicroBBS) {
        microbbsType = isMicroBBS;
    }

}
