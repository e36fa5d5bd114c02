/*
 * Builds and sends the client's user-account HTTP requests: login, logout, online checks,
 * registration, verification codes, activation, profile reads and updates, avatar lookup,
 * mobile-number identity and quick-registration renaming. Each method starts from the service base
 * URL given by ConfigurationFactory, appends one of the relative path constants and its query
 * parameters, and passes the URL to TyClientDataUtils with an optional session cookie and an
 * entity creator that parses the reply into a ClientRecvObject. Many requests carry a cstr field:
 * an MD5 of selected request fields concatenated in a fixed order, followed by UserEncryptUtil's
 * check string. Passwords are encrypted with CompressEncrypt and go in the POST parameter map, not
 * the URL. After a successful login or registration, the encrypted password is stored on the
 * returned User so that login(Context, User) can send it again later.
 */
package cn.ralvonex.network;

import android.content.Context;
import android.text.TextUtils;

import cn.ralvonex.bo.BBSUserInfo;
import cn.ralvonex.bo.CityBo;
import cn.ralvonex.bo.ClientRecvObject;
import cn.ralvonex.bo.FastRegisterUser;
import cn.ralvonex.bo.JsonCreator;
import cn.ralvonex.bo.MainAccountBo;
import cn.ralvonex.bo.MobileMainUidBo;
import cn.ralvonex.bo.Register;
import cn.ralvonex.bo.SimpleStringParse;
import cn.ralvonex.bo.RalvonexUserBo;
import cn.ralvonex.bo.User;
import cn.ralvonex.bo.UserAccount;
import cn.ralvonex.bo.UserInfoBo;
import cn.ralvonex.bo.UserRegCode;
import cn.ralvonex.config.ConfigurationFactory;
import cn.ralvonex.user.UserEncryptUtil;
import cn.ralvonex.util.CompressEncrypt;
import cn.ralvonex.util.MD5Util;
import cn.ralvonex.util.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserConnector {

    /**
     * Some paths end in "?" and their methods begin with a bare "name=" parameter, while the
     * others get "?name=" from their method. If a constant's trailing "?" is changed, the matching
     * method's first append must change with it.
     */
    private static final String USER_LOGIN = "userStand/login";
    private static final String USER_LOGINOPEN = "userStand/loginOpen";
    private static final String USER_LOGOUT = "userStand/logout?";
    private static final String USER_ISONLINE = "userStand/isOnline?";
    private static final String USER_IS_ONLINEEX = "userStand/isOnlineEx";
    private static final String USER_REG = "userStand/regStand";
    private static final String USER_REGNEW = "userStand/register?";
    private static final String USER_REGCODE = "userStand/createMobileValidateCode";
    private static final String USER_ISREG = "userStand/isReg";
    private static final String USER_GETSUGGESTNAME = "userStand/getSuggestUserName";
    private static final String USER_UPDATE = "userStand/updateUserInfo";
    private static final String USER_USERINFO_BYID = "userStand/userInfo";
    private static final String USER_CITY = "focusStand/regCity";
    private static final String USER_ISACTIVE = "userStand/isActiveUser";
    private static final String USER_USERINFO_BYNAME = "userStand/userName";
    private static final String USER_HASAVATAR = "headerImg/selectMulti";
    private static final String USER_ACTIVE = "userStand/active";//用户手机号注册激活接口
    private static final String USER_ACTIVEEMAIL = "userStand/activeEmail";//用户邮箱注册激活接口
    private static final String USER_REG_PICTURECODE = "proxy/validateCode/createWirelessValidateCode";//获取注册图形验证码url
    private static final String USER_REG_CHECKPICTURECODE = "proxy/validateCode/checkValidateCode?";//校验注册图形验证码url
    private static final String USER_GET_MOBILE_MAIN_UID = "proxy/mobileIdentity/getMobileMainUid?";
    private static final String USER_SET_MOBILE_MAIN_UID = "proxy/mobileIdentity/setMobileMainUid?";
    private static final String USER_GET_USER_BY_MOBILE = "proxy/mobileIdentity/getUsersByMobile?";
    private static final String USER_VERIFY_MOBILE_VALIDATE_CODE = "proxy/mobileIdentity/verifyMobileValidateCode?";
    private static final String USER_IS_FAST_REGISTER = "proxy/user/easyRegUser?";//判断是否为快速注册用户接口
    private static final String USER_CHANGE_FAST_REGISTER_NAME = "proxy/user/userReName?";//替换快速注册的用户名

    /**
     * Parses the avatar lookup reply. Each key of the JSON object is taken as a user id, and a key
     * is kept only when its value is the int 1, so {"12":1,"34":0} yields ["12"]. An empty object
     * gives null names() and therefore an empty list. A value that cannot be read as an int makes
     * getInt throw JSONException.
     */
    private static JsonCreator<List<String>> userIdListJsonCreator = new JsonCreator<List<String>>() {
        @Override
        public List<String> createFromJSONObject(JSONObject jsonObject) throws JSONException {
            JSONArray ja = jsonObject.names();
            List<String> userIds = new ArrayList<String>();
            if (ja != null && ja.length() > 0) {
                int len = ja.length();
                for (int i = 0; i < len; i++) {
                    String name = ja.getString(i);
                    int status = jsonObject.getInt(name);
                    if (status == 1) {
                        // ja.getString(i) is the same string as name, so each kept entry is the
                        // JSON key itself.
                        userIds.add(ja.getString(i));
                    }
                }
            }
            return userIds;
        }
    };

    /**
     * Password login with an optional image captcha. The user name is URL-encoded, but key and
     * code are appended as given. The encrypted password travels only in the POST body under
     * "passWord".
     */
    public static ClientRecvObject login(Context context, String userName, String password, String imgCode, String key) {
        StringBuilder url = new StringBuilder(ConfigurationFactory.getSetting(context).getServiceUrl());
        url.append(USER_LOGIN);
        String encryptPwd = CompressEncrypt.encrypthexstring(password);

        Map<String, String> params = new HashMap<String, String>();
        url.append("?userName=").append(Utils.encodeURL(userName));
        params.put("passWord", encryptPwd);
        // The captcha pair is sent only when both values are non-empty. Passing one without the
        // other is treated the same as passing neither.
        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(imgCode)) {
            url.append("&key=").append(key);
            url.append("&code=").append(imgCode);
        }

        // No cookie is sent, because this request is what creates the session.
        ClientRecvObject clientRecvObject = TyClientDataUtils.postDataforLogin(context, url.toString(), null,
                params, User.ENTITY_CREATOR);
        // On success the parsed data is cast to User, which matches the User.ENTITY_CREATOR passed
        // above. The stored value is the encrypted password, not the plain text, so login(Context,
        // User) can resend it without encrypting it again.
        if (clientRecvObject != null && clientRecvObject.isSuccess()) {
            User user = (User) clientRecvObject.getClientData();
            user.setPassword(encryptPwd);
        }
        return clientRecvObject;
    }

    public static ClientRecvObject login(Context context, String userName, String password) {
        // Empty strings fail the isEmpty checks, so this overload never sends captcha parameters.
        return login(context, userName, password, "", "");
    }

    /**
     * Third-party token login. The server checks the request through cstr, which hashes
     * accesstoken, userId, userName, expires and type in that order. That order is not the order
     * of the query parameters. Only userName is URL-encoded, and the params map is sent empty.
     */
    public static ClientRecvObject loginOpen(Context context, String accesstoken, String expires, String userId, String userName, String type) {
        StringBuilder url = new StringBuilder(ConfigurationFactory.getSetting(context).getServiceUrl());
        url.append(USER_LOGINOPEN);

        // cstr=MD5(accessToken+userId+userName+expireTime+type+USER_CHECK_STRING)
        String md5str = accesstoken + userId + userName + expires + type;
        // The check string is always appended last, after the request fields, in every cstr hash
        // in this class.
        String cstr = MD5Util.MD5((md5str + UserEncryptUtil.getUserCheckString()));
        Map<String, String> params = new HashMap<String, String>();

        url.append("?userName=").append(Utils.encodeURL(userName));
        url.append("&accessToken=").append(accesstoken);
        url.append("&expireTime=").append(expires);
        url.append("&userId=").append(userId);
        url.append("&type=").append(type);
        url.append("&cstr=").append(cstr);

        return TyClientDataUtils
                .postDataforLogin(context, url.toString(), null, params, User.ENTITY_CREATOR);
    }

    /**
     * The id comes from user.getLoginId(), and the user's cookie identifies the session being
     * closed.
     */
    public static ClientRecvObject logout(Context context, User user) {
        StringBuilder url = new StringBuilder(ConfigurationFactory.getSetting(context).getServiceUrl());
        url.append(USER_LOGOUT);
        url.append("userId=").append(user.getLoginId());
        String cookie = user == null ? null : user.getCookie();
        return TyClientDataUtils.postDataFromServer(context, url.toString(), cookie, null, null);
    }

    public static ClientRecvObject isUserOnline(Context context, int userId, User user) {
        StringBuilder url = new StringBuilder(ConfigurationFactory.getSetting(context).getServiceUrl());
        url.append(USER_ISONLINE);
        url.append("userId=").append(userId);
        String cookie = user == null ? null : user.getCookie();
        // SimpleStringParse is given the field name "isOnline", which selects the value to extract
        // from the reply.
        return TyClientDataUtils.getServerDataEx(context, url.toString(), cookie, SimpleStringParse.ENTITY_CREATOR,
                "isOnline");
    }

    /**
     * Sends no user id, so the result depends only on the cookie, and user must be non-null.
     */
    public static ClientRecvObject isUserOnlineEx(Context context, User user) {
        StringBuilder url = new StringBuilder(ConfigurationFactory.getSetting(context).getServiceUrl());
        url.append(USER_IS_ONLINEEX);
        return TyClientDataUtils.getServerDataEx(context, url.toString(), user.getCookie(),
                SimpleStringParse.ENTITY_CREATOR, "isOnline");
    }

    /**
     * 注册老接口
     */
    @Deprecated
    public static ClientRecvObject register(Context context, String userName, String password, String mobileNo, String validateCode) {
        // The hash uses the encrypted password, not the plain one, so the server must compare it
        // against the same encrypted value sent as "passWord".
        StringBuilder url = new StringBuilder(ConfigurationFactory.getSetting(context).getServiceUrl());
        url.append(USER_REG);
        String encryptPwd = CompressEncrypt.encrypthexstring(password);

        // cstr=MD5(userName+passWord+mobileNo+validateCode+USER_CHECK_STRING)
        String md5str = userName + encryptPwd + mobileNo + validateCode;
        String cstr = MD5Util.MD5((md5str + UserEncryptUtil.getUserCheckString()));
        Map<String, String> params = new HashMap<String, String>();

        url.append("?userName=").append(Utils.encodeURL(userName));
        params.put("passWord", encryptPwd);
        url.append("&mobileNo=").append(mobileNo);
        url.append("&validateCode=").append(validateCode);
        url.append("&cstr=").append(cstr);
        ClientRecvObject clientRecvObject = TyClientDataUtils.postDataFromServer(context, url.toString(), null, params,
                User.ENTITY_CREATOR);

        if (clientRecvObject != null && clientRecvObject.isSuccess()) {
            User user = (User) clientRecvObject.getClientData();
            user.setPassword(encryptPwd);
        }
        return clientRecvObject;
    }

    /**
     * 老版本注册调用，注册新接口，无图形验证码版本
     */
    @Deprecated
    public static ClientRecvObject regNew(Context context, String userName, String password, String mobile, String validateCode) {
        // Passes null key and picture code, and the key == null test in regWithOptionalParams then
        // leaves the captcha parameters out.
        return regNew(context, userName, password, mobile, validateCode, null, null);
    }

    public static ClientRecvObject regNew(Context context, String userName, String password, String mobileNo, String validateCode,
            String pictureCode, String key) {
        // Registration with a chosen user name is tagged with operType "MobileAdmitReg", while
        // fastRegister uses "MobileEasyReg" on the same endpoint.
        return regWithOptionalParams(context, userName, password, mobileNo, validateCode, pictureCode, key, "MobileAdmitReg");
    }

    /**
     * Shared body of regNew and fastRegister. USER_REGNEW already ends in "?", so the first
     * parameter, mobile, has no separator. Unlike register, the password is posted under the
     * lowercase key "password".
     */
    private static ClientRecvObject regWithOptionalParams(Context context, String userName, String password, String mobileNo,
            String validateCode, String pictureCode, String key, String operType) {
        StringBuilder url = new StringBuilder(ConfigurationFactory.getSetting(context).getServiceUrl());
        url.append(USER_REGNEW);
        String encryptPwd = CompressEncrypt.encrypthexstring(password);

        // cstr=MD5(userName+password+mobile+validateCode+USER_CHECK_STRING)
        String md5str = userName + encryptPwd + mobileNo + validateCode;
        String cstr = MD5Util.MD5((md5str + UserEncryptUtil.getUserCheckString()));
        Map<String, String> params = new HashMap<String, String>();

        url.append("mobile=").append(mobileNo);
        if (!TextUtils.isEmpty(userName)) {
            url.append("&userName=").append(Utils.encodeURL(userName));
        }
        params.put("password", encryptPwd);
        url.append("&validateCode=").append(validateCode);
        // Only key is tested here, unlike login, which requires both the key and the code to be
        // non-empty.
        if (key != null) {
            url.append("&code=").append(pictureCode);
            url.append("&key=").append(key);
        }
        url.append("&cstr=").append(cstr);
        // operType is appended after cstr and is not part of the hash input.
        url.append("&operType=").append(operType);

        ClientRecvObject clientRecvObject = TyClientDataUtils.postDataFromServer(context, url.toString(), null, params,
                User.ENTITY_CREATOR);

        if (clientRecvObject != null && clientRecvObject.isSuccess()) {
            User user = (User) clientRecvObject.getClientData();
            user.setPassword(encryptPwd);
        }
        return clientRecvObject;
    }

    /**
     * Requests an SMS code for a mobile number and user name. The hash input is mobileNo followed
     * by userName, matching the order of the parameters.
     */
    public static ClientRecvObject getRegCode(Context context, String mobileNo, String userName) {
        StringBuilder url = new StringBuilder(ConfigurationFactory.getSetting(context).getServiceUrl());
        url.append(USER_REGCODE);

        // cstr=MD5(mobileNo+userName+USER_CHECK_STRING)
        String md5str = mobileNo + userName;
        String cstr = MD5Util.MD5((md5str + UserEncryptUtil.getUserCheckString()));

        url.append("?mobileNo=").append(mobileNo);
        url.append("&userName=").append(Utils.encodeURL(userName));
        url.append("&cstr=").append(cstr);
        return TyClientDataUtils.getServerData(context, url.toString(), null);
    }

    /**
     * Same request without a user name, so the hash covers mobileNo alone.
     */
    public static ClientRecvObject getRegCode(Context context, String mobileNo) {
        StringBuilder url = new StringBuilder(ConfigurationFactory.getSetting(context).getServiceUrl());
        url.append(USER_REGCODE);

        // cstr=MD5(mobileNo+USER_CHECK_STRING)
        String md5str = mobileNo;
        String cstr = MD5Util.MD5((md5str + UserEncryptUtil.getUserCheckString()));

        url.append("?mobileNo=").append(mobileNo);
        url.append("&cstr=").append(cstr);
        return TyClientDataUtils.getServerData(context, url.toString(), null);
    }

    /**
     * No entity creator is given, so the caller receives whatever TyClientDataUtils produces by
     * default for this reply.
     */
    public static ClientRecvObject checkName(Context context, String userName) {
        StringBuilder url = new StringBuilder(ConfigurationFactory.getSetting(context).getServiceUrl());
        url.append(USER_ISREG);
        url.append("?userName=").append(Utils.encodeURL(userName));
        return TyClientDataUtils.getServerData(context, url.toString(), null);
    }

    public static ClientRecvObject getSuggestName(Context context, String userName) {
        StringBuilder url = new StringBuilder(ConfigurationFactory.getSetting(context).getServiceUrl());
        url.append(USER_GETSUGGESTNAME);
        url.append("?userName=").append(Utils.encodeURL(userName));
        // The reply field "suggestUserName" is extracted as a plain string.
        return TyClientDataUtils.getServerDataEx(context, url.toString(), null, SimpleStringParse.ENTITY_CREATOR,
                "suggestUserName");
    }

    /**
     * All profile fields, including cstr, go in the POST body and none go in the URL. The hash
     * order is sex, birthday, province, city, aboutMe, and aboutMe is sent under the key
     * "describe". A null getter result is concatenated as the text "null" in the hash input.
     */
    public static ClientRecvObject updateUserInfo(Context context, RalvonexUserBo userbo, User user) {
        StringBuilder url = new StringBuilder(ConfigurationFactory.getSetting(context).getServiceUrl());
        url.append(USER_UPDATE);

        String md5str = userbo.getSex() + userbo.getBirthday() + userbo.getProvince() + userbo.getCity() + userbo.getAboutMe();
        String cstr = MD5Util.MD5((md5str + UserEncryptUtil.getUserCheckString()));

        Map<String, String> params = new HashMap<String, String>();
        params.put("sex", userbo.getSex());
        params.put("birthday", userbo.getBirthday());
        params.put("province", userbo.getProvince());
        params.put("city", userbo.getCity());
        params.put("describe", userbo.getAboutMe());
        params.put("cstr", cstr);

        return TyClientDataUtils.postDataFromServer(context, url.toString(), user.getCookie(), params, null);
    }

    /**
     * Lookup by numeric id needs no cookie and parses into UserInfoBo.
     */
    public static ClientRecvObject getUserInfo(Context context, int userId) {
        StringBuilder url = new StringBuilder(ConfigurationFactory.getSetting(context).getServiceUrl());
        url.append(USER_USERINFO_BYID);
        url.append("?userId=").append(userId);
        return TyClientDataUtils.getServerData(context, url.toString(), null, UserInfoBo.ENTITY_CREATOR);
    }

    /**
     * Lookup by name sends the caller's cookie and parses a different type, BBSUserInfo, so user
     * must be non-null.
     */
    public static ClientRecvObject getUserInfo(Context context, String userName, User user) {
        StringBuilder url = new StringBuilder(ConfigurationFactory.getSetting(context).getServiceUrl());
        url.append(USER_USERINFO_BYNAME);
        url.append("?userName=").append(Utils.encodeURL(userName));
        return TyClientDataUtils.getServerData(context, url.toString(), user.getCookie(), BBSUserInfo.ENTITY_CREATOR);
    }

    /**
     * Activates an account registered by mobile number. The int userId is concatenated as decimal
     * text, so userName "ab", userId 7 and mobileNo "555" hash as "ab7555" plus the check string.
     */
    public static ClientRecvObject active(Context context, int userId, String userName, String mobileNo) {
        StringBuilder url = new StringBuilder(ConfigurationFactory.getSetting(context).getServiceUrl());
        url.append(USER_ACTIVE);

        // cstr=MD5(userName+userId+mobileNo+USER_CHECK_STRING)
        String md5str = userName + userId + mobileNo;
        String cstr = MD5Util.MD5((md5str + UserEncryptUtil.getUserCheckString()));
        Map<String, String> params = new HashMap<String, String>();

        url.append("?userName=").append(Utils.encodeURL(userName));
        url.append("&userId=").append(userId);
        url.append("&mobileNo=").append(mobileNo);
        url.append("&cstr=").append(cstr);

        return TyClientDataUtils.postDataFromServer(context, url.toString(), null, params, Register.ENTITY_CREATOR);
    }

    /**
     * Same scheme as active, with email in place of the mobile number. The email is appended
     * without URL encoding.
     */
    public static ClientRecvObject activeEmail(Context context, int userId, String userName, String email) {
        StringBuilder url = new StringBuilder(ConfigurationFactory.getSetting(context).getServiceUrl());
        url.append(USER_ACTIVEEMAIL);

        // cstr=MD5(userName+userId+email+USER_CHECK_STRING)
        String md5str = userName + userId + email;
        String cstr = MD5Util.MD5((md5str + UserEncryptUtil.getUserCheckString()));
        Map<String, String> params = new HashMap<String, String>();

        url.append("?userName=").append(Utils.encodeURL(userName));
        url.append("&userId=").append(userId);
        url.append("&email=").append(email);
        url.append("&cstr=").append(cstr);

        return TyClientDataUtils.postDataFromServer(context, url.toString(), null, params, Register.ENTITY_CREATOR);
    }

    public static ClientRecvObject isActive(Context context, int userId) {
        StringBuilder url = new StringBuilder(ConfigurationFactory.getSetting(context).getServiceUrl());
        url.append(USER_ISACTIVE);
        url.append("?userId=").append(userId);
        return TyClientDataUtils.getServerData(context, url.toString(), null);
    }

    /**
     * Takes no parameters and returns the city data parsed by CityBo.
     */
    public static ClientRecvObject getCity(Context context) {
        StringBuilder url = new StringBuilder(ConfigurationFactory.getSetting(context).getServiceUrl());
        url.append(USER_CITY);
        return TyClientDataUtils.getServerData(context, url.toString(), null, CityBo.ENTITY_CREATOR);
    }

    /**
     * 获取用户注册时的图形验证码
     */
    public static ClientRecvObject getRegPictureCode(Context context) {
        // Fetches a captcha image record parsed into UserRegCode. Its key and the code the user
        // types are what login, regNew and checkPictureCode send as "key" and "code".
        StringBuilder url = new StringBuilder(ConfigurationFactory.getSetting(context).getServiceUrl());
        url.append(USER_REG_PICTURECODE);
        return TyClientDataUtils.getServerData(context, url.toString(), null, UserRegCode.ENTITY_CREATOR);
    }

    /**
     * 验证注册时图片验证码
     */
    public static ClientRecvObject checkPictureCode(Context context, String validateCode, String key) {
        // Neither value is URL-encoded, and no entity creator is passed, so only the result status
        // is parsed for the caller.
        StringBuilder url = new StringBuilder(ConfigurationFactory.getSetting(context).getServiceUrl());
        url.append(USER_REG_CHECKPICTURECODE);
        url.append("code=").append(validateCode);
        url.append("&key=").append(key);
        return TyClientDataUtils.getServerData(context, url.toString(), null, null);
    }

    /**
     * Logs in again with stored credentials. user.getPassword() is expected to hold the encrypted
     * password saved by an earlier login or registration, so it is posted as is. Missing input
     * returns the shared clientRecvObjectParamError constant without sending any request. This
     * path never sends a captcha.
     */
    public static ClientRecvObject login(Context context, User user) {
        ClientRecvObject clientRecvObject;
        if (user == null || TextUtils.isEmpty(user.getUserName()) || TextUtils.isEmpty(user.getPassword())) {
            clientRecvObject = ClientRecvObject.clientRecvObjectParamError;
        } else {
            String userName = user.getUserName();
            String encryptPwd = user.getPassword();

            StringBuilder url = new StringBuilder(ConfigurationFactory.getSetting(context).getServiceUrl());
            url.append(USER_LOGIN);
            Map<String, String> params = new HashMap<String, String>();
            url.append("?userName=").append(Utils.encodeURL(userName));
            params.put("passWord", encryptPwd);
            clientRecvObject = TyClientDataUtils.postDataforLogin(context, url.toString(), null, params, User.ENTITY_CREATOR);
            if (clientRecvObject != null && clientRecvObject.isSuccess()) {
                User u = (User) clientRecvObject.getClientData();
                u.setPassword(encryptPwd);
            }
        }
        return clientRecvObject;
    }

    /**
     * Asks which of the given users have an avatar. A null or empty list returns the param-error
     * constant without a request.
     */
    public static ClientRecvObject checkAvatarExists(Context context, List<String> userIds) {
        ClientRecvObject cro;
        if (userIds == null || userIds.size() == 0) {
            cro = ClientRecvObject.clientRecvObjectParamError;
        } else {
            StringBuilder url = new StringBuilder(ConfigurationFactory.getSetting(context).getServiceUrl());
            url.append(USER_HASAVATAR);
            url.append("?userIds=");
            // Ids are joined with commas and no encoding, so ["12","34"] becomes userIds=12,34.
            // The reply is filtered by userIdListJsonCreator down to the ids whose value is 1.
            for (int i = 0; i < userIds.size(); i++) {
                if (i > 0) {
                    url.append(",");
                }
                url.append(userIds.get(i));
            }
            cro = TyClientDataUtils.getServerData(context, url.toString(), null, userIdListJsonCreator);
        }
        return cro;
    }

    /**
     * Reads the main account id bound to a mobile number, using the caller's cookie.
     */
    public static ClientRecvObject getMobileMainUid(Context context, String mobile, User user) {
        StringBuilder url = new StringBuilder(ConfigurationFactory.getSetting(context).getServiceUrl());
        url.append(USER_GET_MOBILE_MAIN_UID);
        url.append("mobile=").append(mobile);
        return TyClientDataUtils.getServerData(context, url.toString(), user.getCookie(), MobileMainUidBo.ENTITY_CREATOR);
    }

    /**
     * Sends the update as a GET request with the user id in the query string and parses the reply
     * as MainAccountBo.
     */
    public static ClientRecvObject setMobileMainUid(Context context, String userId, User user) {
        StringBuilder url = new StringBuilder(ConfigurationFactory.getSetting(context).getServiceUrl());
        url.append(USER_SET_MOBILE_MAIN_UID);
        url.append("userId=").append(userId);
        return TyClientDataUtils.getServerData(context, url.toString(), user.getCookie(), MainAccountBo.ENTITY_CREATOR);

    }

    /**
     * getEntityList is used here so the reply is parsed as a list of UserAccount entries rather
     * than as a single object.
     */
    public static ClientRecvObject getUserAccountByMobileNumber(Context context, String mobile, User user) {
        StringBuilder url = new StringBuilder(ConfigurationFactory.getSetting(context).getServiceUrl());
        url.append(USER_GET_USER_BY_MOBILE);
        url.append("mobile=").append(mobile);
        return TyClientDataUtils.getEntityList(context, url.toString(), user.getCookie(), UserAccount.ENTITY_CREATOR);
    }

    /**
     * Checks an SMS code for a mobile number without a cookie or entity creator.
     */
    public static ClientRecvObject verifySMSValidateCode(Context context, String mobile, String validateCode) {
        StringBuilder url = new StringBuilder(ConfigurationFactory.getSetting(context).getServiceUrl());
        url.append(USER_VERIFY_MOBILE_VALIDATE_CODE);
        url.append("mobile=").append(mobile);
        url.append("&validateCode=").append(validateCode);
        return TyClientDataUtils.getServerData(context, url.toString(), null);
    }

    /**
     * The parameter order differs from regNew: key comes before pictureCode here. They are passed
     * on in regWithOptionalParams' order, and the user name is empty, so the server assigns one.
     */
    public static ClientRecvObject fastRegister(Context context, String mobile, String validateCode, String password, String key,
            String pictureCode) {
        String operType = "MobileEasyReg";
        return regWithOptionalParams(context, "", password, mobile, validateCode, pictureCode, key, operType);
    }

    /**
     * Returns null, not the param-error constant, when both identifiers are empty, so callers must
     * handle a null result.
     */
    public static ClientRecvObject isFastRegisterUser(Context context, String userId, String userName) {
        ClientRecvObject clientRecvObject = null;
        if (!(TextUtils.isEmpty(userId) && TextUtils.isEmpty(userName))) {
            StringBuilder url = new StringBuilder(ConfigurationFactory.getSetting(context).getServiceUrl());
            url.append(USER_IS_FAST_REGISTER);
            // When both identifiers are given, userId takes precedence and userName is not sent.
            if (!TextUtils.isEmpty(userId)) {
                url.append("userId=").append(userId);
            } else {
                url.append("userName=").append(Utils.encodeURL(userName));
            }
            clientRecvObject = TyClientDataUtils.getServerData(context, url.toString(), FastRegisterUser.ENTITY_CREATOR);
        }
        return clientRecvObject;
    }

    /**
     * 替换快速注册用户名;
     * 
     * @return 返回替换结果。
     */
    public static ClientRecvObject changeFastRegisterUserName(Context context, User user, String newName) {
        // Renames a quick-registered account using the caller's session cookie.
        StringBuilder url = new StringBuilder(ConfigurationFactory.getSetting(context).getServiceUrl());
        url.append(USER_CHANGE_FAST_REGISTER_NAME);
        url.append("newName=").append(Utils.encodeURL(newName));

        ClientRecvObject result = TyClientDataUtils.getServerData(context, url.toString(), user.getCookie(), User.ENTITY_CREATOR);

        // On success the caller's User object is updated in place with the new name and cookie, so
        // the session it holds stays usable. Each field is replaced only when the reply's value is
        // non-empty, otherwise the old value is kept. The instanceof test also rules out a null
        // result.
        if (result != null && result.isSuccess()) {
            Object obj = result.getClientData();
            if (obj != null && obj instanceof User) {
                User newUser = (User) obj;
                if (!TextUtils.isEmpty(newUser.getUserName())) {
                    user.setUserName(newUser.getUserName());
                }
                if (!TextUtils.isEmpty(newUser.getCookie())) {
                    user.setCookie(newUser.getCookie());
                }
            }
        }
        return result;
    }

}
