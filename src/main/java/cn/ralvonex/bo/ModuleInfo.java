/*
 * Extends ForumModule with a module's description, counters, creation time, icon, permission level
 * and type. ENTITY_CREATOR calls the private JSON constructor, which runs this class's parse after
 * super(). parse stores id and name through the inherited setters and keeps the remaining fields
 * here. It maps snake_case keys such as member_counter, reply_count and first_letter onto those
 * fields.
 */
package cn.ralvonex.bo;

import android.text.TextUtils;

import cn.ralvonex.util.JSONUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 模块基本信息
 */
public class ModuleInfo extends ForumModule {
    private static final long serialVersionUID = 1L;
    /**
     * 打开板块
     */
    public static final int PERMISSION_OPEN = 1;
    /**
     * 半开板块
     */
    public static final int PERMISSION_HALFOPEN = 2;
    /**
     * 秘密模块
     */
    public static final int PERMISSION_SERECT = 3;

    /**
     * The only way from JSON to a ModuleInfo outside this class, since the JSON constructor is
     * private.
     */
    public static final JsonCreator.EntityJsonCreator ENTITY_CREATOR = new JsonCreator.EntityJsonCreator() {
        @Override
        public Entity createFromJSONObject(JSONObject jsonData) throws JSONException {
            return new ModuleInfo(jsonData);
        }
    };

    private String desc;
    private String firstLetter;
    private String createTime;
    private int memberCount;
    /**
     * Not read by parse, so it stays null on parsed instances until setPosition is called.
     */
    private String position;
    /**
     * Compared with the PERMISSION_ constants 1 to 3. A missing key leaves the default 0, which
     * matches none of them.
     */
    private int permission;
    private String iconImageUrl;
    private int articleCount;
    private int replyCount;
    private ModuleTypeEnum moduleType;
    /**
     * Raw string from the permission_status key, stored separately from the numeric permission.
     */
    private String permissionStatus;

    public ModuleInfo() {
        super();
    }

    private ModuleInfo(JSONObject jsonObject) throws JSONException {
        super();
        this.parse(jsonObject);
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getFirstLetter() {
        return firstLetter;
    }

    public void setFirstLetter(String firstLetter) {
        this.firstLetter = firstLetter;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public int getMemberCount() {
        return memberCount;
    }

    public void setMemberCount(int memberCount) {
        this.memberCount = memberCount;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public int getPermission() {
        return permission;
    }

    public void setPermission(int permission) {
        this.permission = permission;
    }

    public String getIconImageUrl() {
        return iconImageUrl;
    }

    public void setIconImageUrl(String iconImageUrl) {
        this.iconImageUrl = iconImageUrl;
    }

    public int getArticleCount() {
        return articleCount;
    }

    public void setArticleCount(int articleCount) {
        this.articleCount = articleCount;
    }

    public int getReplyCount() {
        return replyCount;
    }

    public void setReplyCount(int replyCount) {
        this.replyCount = replyCount;
    }

    public ModuleTypeEnum getModuleType() {
        return moduleType;
    }

    public void setModuleType(ModuleTypeEnum moduleType) {
        this.moduleType = moduleType;
    }

    public String getPermissionStatus() {
        return permissionStatus;
    }

    public void setPermissionStatus(String permissionStatus) {
        this.permissionStatus = permissionStatus;
    }

    /**
     * Overrides the inherited parse, so the JSON constructor fills the inherited id and name as
     * well as the fields declared here. id is read as a string, not as an int. "describe" fills
     * desc and "pic" fills iconImageUrl.
     */
    @Override
    protected void parse(JSONObject jsonObject) throws JSONException {
        super.setId(JSONUtil.getString(jsonObject, "id", ""));
        super.setName(JSONUtil.getString(jsonObject, "name", ""));
        // The "type" string is converted by ModuleTypeEnum.fromString and is passed an empty string when
        // the key is missing.
        moduleType = ModuleTypeEnum.fromString(JSONUtil.getString(jsonObject, "type", ""));
        permission = JSONUtil.getInt(jsonObject, "permission", 0);
        permissionStatus = JSONUtil.getString(jsonObject, "permission_status", "");

        desc = JSONUtil.getString(jsonObject, "describe", "");
        replyCount = JSONUtil.getInt(jsonObject, "reply_count", 0);
        memberCount = JSONUtil.getInt(jsonObject, "member_counter", 0);
        articleCount = JSONUtil.getInt(jsonObject, "article_count", 0);
        createTime = JSONUtil.getString(jsonObject, "create_time", "");
        // Keeps at most the first 19 characters of create_time: a 23-character value is cut to 19,
        // and a value of 19 characters or fewer is left whole. TextUtils.isEmpty skips null or
        // empty strings before substring is called.
        if (!TextUtils.isEmpty(createTime) && createTime.length() > 19) {
            createTime = createTime.substring(0, 19);
        }
        iconImageUrl = JSONUtil.getString(jsonObject, "pic", "");
        firstLetter = JSONUtil.getString(jsonObject, "first_letter", "");
    }
}
