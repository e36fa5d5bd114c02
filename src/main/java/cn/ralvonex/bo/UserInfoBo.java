/*
 * Holds a user's profile, filled either through setters or by parsing JSON through ENTITY_CREATOR,
 * which passes the whole object to the private constructor and so to parse. parse reads the scalar
 * fields from a nested "userInfo" object and the duty entries from a "duty" array that sits beside
 * it. getDuty folds the duty list into one display string. When "userInfo" is absent nothing is
 * read, so strings stay null and numbers 0, unlike the empty-string and zero defaults used when
 * only single keys are missing.
 */
package cn.ralvonex.bo;

import cn.ralvonex.util.HtmlUtils;
import cn.ralvonex.util.JSONUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * User's info(个人资料)
 */
public final class UserInfoBo extends Entity {
    private static final long serialVersionUID = 1L;
    /**
     * Json解析器
     */
    public static final JsonCreator.EntityJsonCreator ENTITY_CREATOR = new JsonCreator.EntityJsonCreator() {
        public Entity createFromJSONObject(final JSONObject data) throws JSONException {
            return new UserInfoBo(data);
        }
    };
    private int userId;
    private String userName;
    private String loginTime;
    private int loginCount;
    private int score;
    private int level;
    /**
     * Stays null unless parsed JSON carried a "duty" array or setDutyList was called, so callers
     * of getDutyList must handle null.
     */
    private List<UserDuty> dutyList;
    private String regDate;
    private String intr;
    private String sex;
    private String city;
    private String province;
    private String birthday;

    public UserInfoBo() {
        
    }
    
    private UserInfoBo(final JSONObject data) throws JSONException {
        parse(data);
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(final int userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(final String userName) {
        this.userName = userName;
    }

    public String getLoginTime() {
        return loginTime;
    }

    public void setLoginTime(final String loginTime) {
        this.loginTime = loginTime;
    }

    public int getLoginCount() {
        return loginCount;
    }

    public void setLoginCount(final int loginCount) {
        this.loginCount = loginCount;
    }

    public int getScore() {
        return score;
    }

    public void setScore(final int score) {
        this.score = score;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(final int level) {
        this.level = level;
    }

    /**
     * 返回用户的职务列表，建议使用getDuty()直接返回用户的职务。
     *
     * @return 用户的职务列表。
     */
    public List<UserDuty> getDutyList() {
        return dutyList;
    }

    /**
     * 直接返回用户的职务。
     *
     * @return 用户的职务
     */
    public String getDuty() {
        // Joins every entry as its name immediately followed by its duty, with "; " between
        // entries but not after the last one; entries ("A","x") and ("B","y") give "Ax; By". A
        // null or empty list gives "".
        final StringBuilder duty = new StringBuilder("");
        if ((dutyList != null) && !dutyList.isEmpty()) {
            int count = 0;
            for (final UserDuty userDuty : dutyList) {
                duty.append(userDuty.getName() + userDuty.getDuty());
                if (count < (dutyList.size() - 1)) {
                    duty.append("; ");
                }
                count++;
            }
        }
        return duty.toString();
    }

    public void setDutyList(final List<UserDuty> dutyList) {
        this.dutyList = dutyList;
    }

    public String getRegDate() {
        return regDate;
    }

    public void setRegDate(final String regDate) {
        this.regDate = regDate;
    }

    public String getIntr() {
        return intr;
    }

    public void setIntr(final String intr) {
        this.intr = intr;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(final String sex) {
        this.sex = sex;
    }

    public String getCity() {
        return city;
    }

    public void setCity(final String city) {
        this.city = city;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(final String province) {
        this.province = province;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(final String birthday) {
        this.birthday = birthday;
    }

    /**
     * 解析Json数据
     *
     * @param data Json对象
     * @throws org.json.JSONException Json解析异常
     */
    private void parse(final JSONObject data) throws JSONException {
        // Only a "userInfo" key triggers parsing; without it even the "duty" array is ignored.
        if (data.has("userInfo")) {
            final JSONObject js = data.getJSONObject("userInfo");
            userId = JSONUtil.getInt(js, "userId", 0);
            userName = JSONUtil.getString(js, "userName", "");
            // Of all the fields, only intr goes through HtmlUtils.filterHtml before it is stored.
            intr = HtmlUtils.filterHtml(JSONUtil.getString(js, "intr", ""));
            regDate = JSONUtil.getString(js, "regDate", "");
            sex = JSONUtil.getString(js, "sex", "");
            city = JSONUtil.getString(js, "city", "");
            province = JSONUtil.getString(js, "province", "");
            birthday = JSONUtil.getString(js, "birthday", "");
            loginTime = JSONUtil.getString(js, "loginTime", "");
            loginCount = JSONUtil.getInt(js, "loginCount", 0);
            score = JSONUtil.getInt(js, "score", 0);
            level = JSONUtil.getInt(js, "level", 0);
            // The duty array is read from the outer object, not from userInfo; optJSONArray yields
            // null when the key is missing or not an array, and then dutyList is left untouched.
            final JSONArray dutyJA = data.optJSONArray("duty");
            if (dutyJA != null) {
                // Entries are appended to any list already present; on the constructor path the
                // list is always new here.
                if (dutyList == null) {
                    dutyList = new ArrayList<UserDuty>();
                }
                for (int i = 0; i < dutyJA.length(); i++) {
                    // Each element must be a JSON object; any other value makes the cast throw
                    // ClassCastException, which is not the JSONException this method declares.
                    final JSONObject jo = (JSONObject) dutyJA.get(i);
                    final UserDuty duty = new UserDuty(jo);
                    dutyList.add(duty);
                }
            }
        }
    }
}
