/*
 * Holds one user's profile and counters and fills them from three JSON layouts, each picked
 * through its own creator. ENTITY_CREATOR runs parse, a strict reader that throws on any missing
 * key. TWITTERUSER_CREATOR runs parseInfo, which reads counts from the top level and profile
 * fields from an optional nested "userInfo". SIMPLE_USER_CREATOR reads only the id and name.
 * parseFans and copy fill an existing instance. Each parser writes only its own subset of fields,
 * so the others keep whatever they held before, or Java defaults on a new object.
 */
package cn.ralvonex.bo;

import cn.ralvonex.util.HtmlUtils;
import cn.ralvonex.util.JSONUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class RalvonexUserBo extends Entity implements IUserIdReable {

    private static final long serialVersionUID = 1L;
    private int id;

    private String name;

    private String sex;

    private int followCount;

    private int fansCount;

    private String aboutMe;

    /**
     * Set from JSON only by parse, where it becomes true when "bFriend" equals 1; parseFans and
     * parseInfo leave it unchanged.
     */
    private boolean friend;

    private String remark;// 关注列表中备注

    private String group;// 关注列表中分组

    private String loginTime; // 上次登录时间

    private int loginCount; // 登录次数

    private int score; // 用户积分

    private int level; // 用户等级

    private String regDate;// 注册时间

    private String birthday; // 用户生日

    private String province;

    private String city;

    /**
     * Stays null until parseInfo finds a "duty" array or setDutyList is called; getDuty treats
     * null the same as an empty list.
     */
    private List<UserDuty> dutyList;

    private int friendCount;// 好友数

    private int receiveRetweetCount;// 接收的转发数

    private int sendRetweetCount;// 发出的转发数

    private int atMeCount;// @我的数

    private int twitterCount;// 发的微博数

    private int starType; // 明星类型

    private String starDesc;// 明星名

    private String starUrl;// 明星链接

    /**
     * follow, special and followEachOther are never read from JSON here; they change only through
     * their setters.
     */
    private boolean follow;

    private boolean special;

    private boolean followEachOther;

    /** 首字母 */
    private String sortLetters;

    public RalvonexUserBo() {
    }

    /**
     * Private, so the strict parse path is reached only through ENTITY_CREATOR; any missing key
     * throws JSONException out of the creator.
     */
    private RalvonexUserBo(JSONObject jsonObject) throws JSONException {
        parse(jsonObject);
    }

    public int getId() {
        return id;
    }

    /**
     * Returns the same id as getId, so users built by any of the three creators expose their id
     * through IUserIdReable.
     */
    @Override
    public int getUserId() {
        return id;
    }

    /**
     * @return 上次登录时间
     */
    public String getLoginTime() {
        return loginTime;
    }

    /**
     * 设置上次登录时间
     * 
     * @param loginTime 上次登录时间
     */
    public void setLoginTime(String loginTime) {
        this.loginTime = loginTime;
    }

    /**
     * @return 登录次数
     */
    public int getLoginCount() {
        return loginCount;
    }

    /**
     * 设置登录次数
     * 
     * @param loginCount 登录次数
     */
    public void setLoginCount(int loginCount) {
        this.loginCount = loginCount;
    }

    /**
     * @return the score
     */
    public int getScore() {
        return score;
    }

    /**
     * @param score the score to set
     */
    public void setScore(int score) {
        this.score = score;
    }

    /**
     * @return the level
     */
    public int getLevel() {
        return level;
    }

    /**
     * @param level the level to set
     */
    public void setLevel(int level) {
        this.level = level;
    }

    /**
     * 
     * @return UserDuty List
     */
    public List<UserDuty> getDutyList() {
        return dutyList;
    }

    public void setDutyList(List<UserDuty> dutyList) {
        this.dutyList = dutyList;
    }

    /**
     * 
     * @return 用户职务, 以 "; " 分隔
     */
    public String getDuty() {
        // Joins every duty as name followed directly by duty with no space, and puts "; " between
        // entries: duties ("A","x") and ("B","y") give "Ax; By". A null or empty list gives "",
        // and a null name or duty is appended as the text "null".
        StringBuilder builder = new StringBuilder("");
        if (dutyList != null && !dutyList.isEmpty()) {
            int count = 0;
            for (UserDuty userDuty : dutyList) {
                builder.append(userDuty.getName() + userDuty.getDuty());
                // count tracks the loop position so that no separator follows the last entry; with
                // one duty the test 0 < 0 fails and nothing is appended.
                if (count < dutyList.size() - 1) {
                    builder.append("; ");
                }
                count++;
            }
        }
        return builder.toString();
    }

    public String getName() {
        return name;
    }

    public String getRegDate() {
        return regDate;
    }

    public void setRegDate(String regDate) {
        this.regDate = regDate;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    /**
     * @return the friendCount
     */
    public int getFriendCount() {
        return friendCount;
    }

    public void setFriendCount(int friendCount) {
        this.friendCount = friendCount;
    }

    public int getFollowCount() {
        return followCount;
    }

    public int getFansCount() {
        return fansCount;
    }

    /**
     * @return the receiveRetweetCount
     */
    public int getReceiveRetweetCount() {
        return receiveRetweetCount;
    }

    public void setReceiveRetweetCount(int receiveRetweetCount) {
        this.receiveRetweetCount = receiveRetweetCount;
    }

    /**
     * @return the sendRetweetCount
     */
    public int getSendRetweetCount() {
        return sendRetweetCount;
    }

    public void setSendRetweetCount(int sendRetweetCount) {
        this.sendRetweetCount = sendRetweetCount;
    }

    /**
     * @return the atMeCount
     */
    public int getAtMeCount() {
        return atMeCount;
    }

    public void setAtMeCount(int atMeCount) {
        this.atMeCount = atMeCount;
    }

    public String getAboutMe() {
        return aboutMe;
    }

    public boolean isFriend() {
        return friend;
    }

    public boolean isFollow() {
        return follow;
    }

    public void setFollow(boolean follow) {
        this.follow = follow;
    }

    /**
     * @return the special
     */
    public boolean isSpecial() {
        return special;
    }

    /**
     * @return the followEachOther
     */
    public boolean isFollowEachOther() {
        return followEachOther;
    }

    /**
     * @return 关注列表中备注
     */
    public String getRemark() {
        return remark;
    }

    /**
     * @param remark 关注列表中备注
     */
    public void setRemark(String remark) {
        this.remark = remark;
    }

    /**
     * @return 关注列表中的分组
     */
    public String getGroup() {
        return group;
    }

    /**
     * @return the starType
     */
    public int getStarType() {
        return starType;
    }

    /**
     * @param starType the starType to set
     */
    public void setStarType(int starType) {
        this.starType = starType;
    }

    /**
     * @return the starUrl
     */
    public String getStarUrl() {
        return starUrl;
    }

    /**
     * @return the starDesc
     */
    public String getStarDesc() {
        return starDesc;
    }

    /**
     * @param id the id to set
     */
    public void setId(int id) {
        this.id = id;
    }

    /**
     * @param name the name to set
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * @param followCount the followCount to set
     */
    public void setFollowCount(int followCount) {
        this.followCount = followCount;
    }

    /**
     * @param fansCount the fansCount to set
     */
    public void setFansCount(int fansCount) {
        this.fansCount = fansCount;
    }

    /**
     * @param aboutMe the aboutMe to set
     */
    public void setAboutMe(String aboutMe) {
        this.aboutMe = aboutMe;
    }

    /**
     * @param friend the friend to set
     */
    public void setFriend(boolean friend) {
        this.friend = friend;
    }

    /**
     * @param special the special to set
     */
    public void setSpecial(boolean special) {
        this.special = special;
    }

    /**
     * @param followEachOther the followEachOther to set
     */
    public void setFollowEachOther(boolean followEachOther) {
        this.followEachOther = followEachOther;
    }

    /**
     * @param group 关注列表中的分组
     */
    public void setGroup(String group) {
        this.group = group;
    }

    /**
     * @param starDesc the starDesc to set
     */
    public void setStarDesc(String starDesc) {
        this.starDesc = starDesc;
    }

    /**
     * @param starUrl the starUrl to set
     */
    public void setStarUrl(String starUrl) {
        this.starUrl = starUrl;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public int getTwitterCount() {
        return twitterCount;
    }

    public void setTwitterCount(int tCount) {
        this.twitterCount = tCount;
    }

    /**
     * getInt and getString throw JSONException when a key is absent or cannot be converted, so
     * every key read here is required. aboutMe is read raw and then replaced by its
     * HtmlUtils.filterHtml result.
     */
    private void parse(JSONObject jsonObject) throws JSONException {
        this.id = jsonObject.getInt("id");
        this.name = jsonObject.getString("name");
        this.followCount = jsonObject.getInt("followCount");
        this.fansCount = jsonObject.getInt("fansCount");
        this.aboutMe = jsonObject.getString("aboutMe");
        this.aboutMe = HtmlUtils.filterHtml(aboutMe);
        // Only the value 1 counts as a friend; 0, 2 or any other integer gives false.
        this.friend = jsonObject.getInt("bFriend") == 1;
        // The JSON keys are all lowercase ("startype", "stardesc", "starurl") and differ in case
        // from the field names.
        this.starType = jsonObject.getInt("startype");
        this.starDesc = jsonObject.getString("stardesc");
        this.starUrl = jsonObject.getString("starurl");

    }

    /**
     * Reads the same keys as parse except "bFriend", so friend keeps its earlier value. That means
     * false on a new instance.
     */
    public void parseFans(JSONObject jsonObject) throws JSONException {
        this.id = jsonObject.getInt("id");
        this.name = jsonObject.getString("name");
        this.followCount = jsonObject.getInt("followCount");
        this.fansCount = jsonObject.getInt("fansCount");
        this.aboutMe = jsonObject.getString("aboutMe");
        this.aboutMe = HtmlUtils.filterHtml(aboutMe);
        this.starType = jsonObject.getInt("startype");
        this.starDesc = jsonObject.getString("stardesc");
        this.starUrl = jsonObject.getString("starurl");
    }

    /**
     * 完整的用户信息数据解析
     * 
     * @param jsonObject
     * @throws JSONException
     */
    private void parseInfo(JSONObject jsonObject) throws JSONException {
        // These three counts use strict getInt on the outer object, so a missing count throws
        // before "userInfo" is looked at.
        this.followCount = jsonObject.getInt("followCount");
        this.fansCount = jsonObject.getInt("fansCount");
        this.friendCount = jsonObject.getInt("friendCount");
        // When "userInfo" is absent, id, name and the other profile fields keep their current
        // values, which is 0 or null on a new instance.
        if (jsonObject.has("userInfo")) {
            JSONObject js = jsonObject.getJSONObject("userInfo");
            // Unlike parse, each field here passes JSONUtil a fallback argument (0 or "") instead
            // of failing on a missing key.
            this.id = JSONUtil.getInt(js, "userId", 0);
            this.name = JSONUtil.getString(js, "userName", "");
            this.aboutMe = JSONUtil.getString(js, "intr", "");
            this.aboutMe = HtmlUtils.filterHtml(aboutMe);
            this.regDate = JSONUtil.getString(js, "regDate", "");
            this.sex = JSONUtil.getString(js, "sex", "");
            this.city = JSONUtil.getString(js, "city", "");
            this.province = JSONUtil.getString(js, "province", "");
            this.birthday = JSONUtil.getString(js, "birthday", "");
            this.loginTime = JSONUtil.getString(js, "loginTime", "");
            this.loginCount = JSONUtil.getInt(js, "loginCount", 0);
            this.score = JSONUtil.getInt(js, "score", 0);
            this.level = JSONUtil.getInt(js, "level", 0);

            // optJSONArray returns null when "duty" is missing or not an array, and dutyList is
            // then left as it was.
            JSONArray dutyJA = js.optJSONArray("duty");
            if (dutyJA != null) {
                // A new list replaces any earlier one, so calling parseInfo twice does not merge
                // duties.
                dutyList = new ArrayList<UserDuty>();
                for (int i = 0; i < dutyJA.length(); i++) {
                    // The cast throws ClassCastException, not JSONException, if a duty element is
                    // not an object.
                    JSONObject jo = (JSONObject) dutyJA.get(i);
                    UserDuty duty = new UserDuty(jo);
                    dutyList.add(duty);
                }
            }
        }
    }

    /**
     * 解析简单的 TY User 信息, 只读取 userId 与 userName
     * 
     * @param jo
     */
    public void parseSimpleTyUser(JSONObject jo) {
        // The fallback id here is -1, while parseInfo uses 0 for a missing "userId".
        this.id = JSONUtil.getInt(jo, "userId", -1);
        this.name = JSONUtil.getString(jo, "userName", "");
    }

    /**
     * 从 UserInfoBo 复制用户信息
     * 
     * @param userInfoBo
     */
    public void copy(UserInfoBo userInfoBo) {
        // Copies only identity and profile fields; counts, dutyList, score and level are
        // untouched. aboutMe is taken as is, without the HtmlUtils.filterHtml step the parsers
        // apply.
        this.id = userInfoBo.getUserId();
        this.name = userInfoBo.getUserName();
        this.aboutMe = userInfoBo.getIntr();
        this.regDate = userInfoBo.getRegDate();
        this.sex = userInfoBo.getSex();
        this.city = userInfoBo.getCity();
        this.province = userInfoBo.getProvince();
        this.birthday = userInfoBo.getBirthday();
    }

    public static final JsonCreator.EntityJsonCreator ENTITY_CREATOR = new JsonCreator.EntityJsonCreator() {
        @Override
        public Entity createFromJSONObject(JSONObject jsonObject) throws JSONException {
            return new RalvonexUserBo(jsonObject);
        }
    };

    /**
     * Builds through the public no-argument constructor, so fields that parseInfo skips stay at
     * their Java defaults.
     */
    public static final JsonCreator.EntityJsonCreator TWITTERUSER_CREATOR = new JsonCreator.EntityJsonCreator() {
        @Override
        public Entity createFromJSONObject(JSONObject jsonObject) throws JSONException {
            RalvonexUserBo tu = new RalvonexUserBo();
            tu.parseInfo(jsonObject);
            return tu;
        }
    };

    /**
     * Produces a user with only id and name set; every counter stays 0 and every other string
     * stays null.
     */
    public static final JsonCreator.EntityJsonCreator SIMPLE_USER_CREATOR = new JsonCreator.EntityJsonCreator() {
        @Override
        public Entity createFromJSONObject(JSONObject jsonObject) throws JSONException {
            RalvonexUserBo tub = new RalvonexUserBo();
            tub.parseSimpleTyUser(jsonObject);
            return tub;
        }
    };

    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }
}
