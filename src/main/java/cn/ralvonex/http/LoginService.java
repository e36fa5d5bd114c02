/*
 * Builds request URLs from the configured base URL for password login, third-party login and
 * captcha loading, and passes them to ApiClient with the matching response parser. login and
 * loginWithUser send their fields in a parameter map, adding only non-empty values.
 * thirdPartyLogin puts its values in the query string instead. Captcha loading goes through
 * requestObject with the UserRegCode parser.
 */
package cn.ralvonex.http;

import android.content.Context;
import android.text.TextUtils;

import cn.ralvonex.bo.ApiResult;
import cn.ralvonex.bo.JsonParser;
import cn.ralvonex.bo.User;
import cn.ralvonex.bo.UserRegCode;
import cn.ralvonex.config.SettingsCache;
import cn.ralvonex.util.UrlCodec;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * title:用户登录服务类
 */
public class LoginService {

  private static JsonParser<List<String>> stringListParser = new StringListParser();

  public static ApiResult login(Context context, String userName, String passWord, String vcode,
          String vkey, User oldUser) {
    // The path is appended directly, so the configured base URL must end with a separator.
    StringBuilder sb = new StringBuilder(SettingsCache.getConfig(context).getBaseUrl())
            .append("ssl/login.do");
    Map<String, String> parameters = new HashMap<String, String>();
    // Each field is sent only when non-empty, so loginWithUser's empty vcode and vkey never reach
    // the request.
    if (!TextUtils.isEmpty(userName)) {
      parameters.put("userName", userName);
    }

    if (!TextUtils.isEmpty(passWord)) {
      parameters.put("password", passWord);
    }

    if (!TextUtils.isEmpty(vcode)) {
      parameters.put("vcode", vcode);
    }
    if (!TextUtils.isEmpty(vkey)) {
      parameters.put("vkey", vkey);
    }
    // With an old user, its non-empty login key is sent to be refreshed, and its cookie is put
    // even when null.
    if (oldUser != null) {
      String key = oldUser.getLoginKey();
      if (!TextUtils.isEmpty(key)) { // 刷新key
        parameters.put("key", key);
      }
      parameters.put("loginCookie", oldUser.getCookie());
    }

    // User.userParser reads the response, so a successful result carries a User as its data.
    return ApiClient.requestWithCookie(context, sb.toString(), null, parameters, User.userParser,
            null);
  }
  
  public static ApiResult thirdPartyLogin(Context context,String access_token,long expires_in,String openid,String snsType)
  {

	    StringBuilder sb = new StringBuilder(SettingsCache.getConfig(context).getBaseUrl())
	            .append("ssl/thirdLogin.do");
	    
	    //reuquest params
	    
	    HashMap<String, String> parameters = new HashMap<String, String>();
	    
	    //request url
	    StringBuilder url = sb.append("?");
	    // All values travel in the query string and the parameters map stays empty; the token and
	    // openid are URL-encoded, while snsType is appended as given.
	    url.append("accessToken=").append(UrlCodec.urlEncode(access_token));
	    // expires_in minus the current time in milliseconds, divided by 1000; an expires_in
	    // 3,600,000 ms ahead of now gives 3600.
	    long days = (expires_in-System.currentTimeMillis())/1000l;
	    url.append("&expiresIn=").append(days);
	    url.append("&openId=").append(UrlCodec.urlEncode(openid));
	    url.append("&appId=").append(snsType);
	    return ApiClient.requestWithCookie(context, url.toString(),null, parameters, User.userParser, null);
	  
  }


  public static ApiResult loginWithUser(Context context, String userName, String passWord,
          User oldUser) {
    // Because login drops empty vcode and vkey, only the credentials and the old user's key and
    // cookie are sent.
    return login(context, userName, passWord, "", "", oldUser);
  }

  public static ApiResult loadCaptcha(Context context) {
    return loadCaptchaWithSid(context, "");
  }

  public static ApiResult loadCaptchaWithSid(Context context, String sid) {
    StringBuilder sb = new StringBuilder(SettingsCache.getConfig(context).getBaseUrl());
    sb.append("ssl/imageCode.do?");
    // With an empty sid, the URL ends in a bare "?".
    if (!TextUtils.isEmpty(sid)) {
      final String sidEncode = UrlCodec.urlEncode(sid);
      sb.append("__sid=").append(sidEncode);
    }
    return ApiClient.requestObject(context, sb.toString(), (String) null, UserRegCode.regCodeParser);
  }

}
