/*
 * Fetches JSON from the server over HTTP or HTTPS and turns the reply into a ClientRecvObject that
 * holds a success flag, a code, an optional message and the parsed data. Each public fetch method
 * calls a transport helper: get, post, postLogin, or the HttpsClientUtils calls. It maps a null
 * body to clientRecvObjectConnectError, hands any text to a parse method, and maps a JSONException
 * to clientRecvObjectDataParseError. Most parse methods share one envelope: an integer success
 * field equal to 1, an optional code and message, and a data member. Data becomes a single object,
 * a paged EntityBoList or a list of Entity. The plain HTTP helpers share state through
 * UserConfigurationUtils, flipping the setCTWapHolder flag and re-reading the proxy when a request
 * through one fixed proxy address fails.
 */
package cn.ralvonex.network;

import android.content.Context;
import android.text.TextUtils;

import cn.ralvonex.bo.ClientRecvObject;
import cn.ralvonex.bo.Entity;
import cn.ralvonex.bo.EntityBoList;
import cn.ralvonex.bo.JsonCreator;
import cn.ralvonex.bo.JsonCreatorEx;
import cn.ralvonex.config.UserConfigurationUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 接口数据获取的通用方法
 * 
 */
public class TyClientDataUtils {

    private final static String TAG = "TyClientDataUtils";

    // ///////////////////////////////////
    // 前置的连接方法
    // ///////////////////////////////////

    /**
     * 连接并获得数据，包括处理代理的问题，连不通的问题
     * 
     * @param context
     * @param serverurl
     * @param cookie
     * @return
     */

    private static String get(Context context, String serverurl, String cookie) {
        // Convenience form for callers that have no content flag; it forwards false to the
        // four-argument get, which does the proxy lookup and the single retry.
        return get(context, serverurl, cookie, false);
    }

    /**
     * The isCtrlContent argument is accepted here but is not read anywhere in the body below.
     */
    private static String get(Context context, String serverurl, String cookie, boolean isCtrlContent) {
        // The proxy is read fresh from configuration on every call, so a flag changed by an
        // earlier call changes what is used here.
        String proxy = UserConfigurationUtils.getConnectProxy(context);
        String content = HttpClientUtils.doHttpGet(context, serverurl, proxy, cookie);
        // The retry runs only when three things hold: the first attempt returned null, a proxy was
        // configured, and it equals this exact literal address. Any other failure returns null at
        // once, and callers treat that as a connection error.
        if (content == null && proxy != null && proxy.equals("10.0.0.200")) {
            // The holder flag is set before the proxy is re-read, so the retry below uses whatever
            // proxy the configuration returns once the flag is on.
            UserConfigurationUtils.setCTWapHolder(true);
            proxy = UserConfigurationUtils.getConnectProxy(context);
            content = HttpClientUtils.doHttpGet(context, serverurl, proxy, cookie);
            // When the retry also fails, the flag is put back to false so later calls start from
            // the earlier setting. When the retry succeeds, the flag stays true for all later
            // requests.
            if (content == null) {
                UserConfigurationUtils.setCTWapHolder(false);
            }
        }
        // Null here means both attempts failed, or the first failed without meeting the retry
        // condition.
        return content;
    }

    /**
     * 提交数据，包括处理代理的问题，连不通的问题
     * 
     * @param context
     * @param serverurl
     * @param postParams
     * @return
     */

    private static String post(Context context, String serverurl, Map<String, String> headParams, Map<String, String> postParams) {
        // Same proxy lookup, single retry and flag handling as get. The header and body maps are
        // passed through unchanged on both attempts, so the retry sends exactly the same request.
        String proxy = UserConfigurationUtils.getConnectProxy(context);
        String content = HttpClientUtils.doHttpPost(context, serverurl, proxy, headParams, postParams);
        // A null body triggers the retry only for the one literal proxy address. The holder flag
        // is left true if the second attempt succeeds and reset to false if it fails.
        if (content == null && proxy != null && proxy.equals("10.0.0.200")) {
            UserConfigurationUtils.setCTWapHolder(true);
            proxy = UserConfigurationUtils.getConnectProxy(context);
            content = HttpClientUtils.doHttpPost(context, serverurl, proxy, headParams, postParams);
            if (content == null) {
                UserConfigurationUtils.setCTWapHolder(false);
            }
        }
        return content;
    }

    /**
     * Login variant of post that calls doHttpPostforLogin instead of doHttpPost. It keeps the same
     * one-retry rule for the fixed proxy address and the same holder-flag reset when the retry
     * fails.
     */
    private static String postLogin(Context context, String serverurl, Map<String, String> headParams, Map<String, String> postParams) {
        String proxy = UserConfigurationUtils.getConnectProxy(context);
        String content = HttpClientUtils.doHttpPostforLogin(context, serverurl, proxy, headParams, postParams);
        if (content == null && proxy != null && proxy.equals("10.0.0.200")) {
            UserConfigurationUtils.setCTWapHolder(true);
            proxy = UserConfigurationUtils.getConnectProxy(context);
            content = HttpClientUtils.doHttpPostforLogin(context, serverurl, proxy, headParams, postParams);
            if (content == null) {
                UserConfigurationUtils.setCTWapHolder(false);
            }
        }
        return content;
    }

    /**
     * Takes the request URL or the response body at every fetch, but its body is empty, so those
     * calls have no effect.
     */
    private static void logContentInfo(String content) {

    }

    // ///////////////////////////////////
    // 获取返回的结果数据
    // ///////////////////////////////////

    /**
     * 通过HTTP请求结果，获得具体的结果数据
     * 
     * @param context
     * @param serverurl
     * @param cookie
     * @param jc
     * @return
     */
    public static <T> ClientRecvObject getServerData(Context context, String serverurl, String cookie, JsonCreator<T> jc) {
        // Forwards false for the content flag, so this form behaves like the five-argument
        // getServerData.
        return getServerData(context, serverurl, cookie, jc, false);
    }

    /**
     * 通过HTTP请求结果，获得具体的结果数据
     * 
     * @param context
     * @param serverurl
     * @param cookie
     * @param jc
     * @return
     */
    public static <T> ClientRecvObject getServerDataEx(Context context, String serverurl, String cookie, JsonCreatorEx.EntityJsonCreator<T> jc, T extData) {
        // Same flow as getServerData, but parses with a JsonCreatorEx creator and passes extData
        // to it. Null content becomes the shared connect-error object, and a JSONException becomes
        // the shared parse-error object. Any other result comes from the parser.
        ClientRecvObject cro = null;
        String content = get(context, serverurl, cookie);
        logContentInfo(serverurl);
        if (content != null) {
            logContentInfo(content);
            try {
                // extData is handed unchanged to the creator's createFromJSONObject together with
                // the data object.
                cro = parseResultData(content, jc, extData);
            } catch (JSONException e) {
                e.printStackTrace();
                cro = ClientRecvObject.clientRecvObjectDataParseError;
            }
        } else {
            cro = ClientRecvObject.clientRecvObjectConnectError;
        }
        return cro;
    }

    /**
     * 通过HTTP请求结果，获得具体的结果数据
     * 
     * @param context
     * @param serverurl
     * @param cookie
     * @param jc
     * @return
     */
    public static <T> ClientRecvObject getServerData(Context context, String serverurl, String cookie, JsonCreator<T> jc, boolean isCtrlContent) {
        ClientRecvObject cro = null;
        // The flag is passed on to get; the result is then parsed with the single-object envelope
        // rule of parseResultData.
        String content = get(context, serverurl, cookie, isCtrlContent);
        logContentInfo(serverurl);
        if (content != null) {
            logContentInfo(content);
            try {
                // A missing success field, or data that is not an object, makes the parser throw
                // JSONException, which the catch below turns into the parse-error result.
                cro = parseResultData(content, jc);
            } catch (JSONException e) {
                e.printStackTrace();
                cro = ClientRecvObject.clientRecvObjectDataParseError;
            }
        } else {
            cro = ClientRecvObject.clientRecvObjectConnectError;
        }
        return cro;
    }

    /**
     * 通过HTTPS请求结果，获得具体的结果数据
     * 
     * @param context
     * @param serverurl
     * @param cookie
     * @param jc
     * @return
     */

    public static <T> ClientRecvObject getHttpsServerData(Context context, String serverurl, String cookie, JsonCreator<T> jc) {
        ClientRecvObject cro = null;
        // HTTPS requests go straight through HttpsClientUtils.get, so the proxy lookup and the
        // holder-flag retry of the private get helper do not apply.
        String content = HttpsClientUtils.get(context, serverurl, cookie);
        logContentInfo(serverurl);
        if (content != null) {
            logContentInfo(content);
            try {
                cro = parseResultData(content, jc);
            } catch (JSONException e) {
                e.printStackTrace();
                cro = ClientRecvObject.clientRecvObjectDataParseError;
            }
        } else {
            cro = ClientRecvObject.clientRecvObjectConnectError;
        }
        return cro;
    }

    /**
     * 通过HTTPS请求结果，获得具体的结果数据
     * 
     * @param context
     * @param serverurl
     * @param cookie
     * @return
     */

    public static ClientRecvObject getHttpsServerData(Context context, String serverurl, String cookie, JsonCreator.EntityJsonCreator jc) {
        ClientRecvObject cro = null;
        // Same HTTPS flow as the generic overload above, taking a raw EntityJsonCreator. The
        // response is parsed into a single data object, not a list.
        String content = HttpsClientUtils.get(context, serverurl, cookie);
        logContentInfo(serverurl);
        if (content != null) {
            logContentInfo(content);
            try {
                cro = parseResultData(content, jc);
            } catch (JSONException e) {
                e.printStackTrace();
                cro = ClientRecvObject.clientRecvObjectDataParseError;
            }
        } else {
            cro = ClientRecvObject.clientRecvObjectConnectError;
        }
        return cro;
    }

    /**
     * 读取一个EntityBoList对象列表，带有分页信息
     * 
     * @param context
     * @param serverurl
     * @param cookie
     * @param pageno
     * @param pagesize
     * @param jc
     * @return
     */

    public static ClientRecvObject getEntityBoList(Context context, String serverurl, String cookie, int pageno, int pagesize, JsonCreator.EntityJsonCreator jc) {
        // Passes null as the list creator, which makes parseEntityBoList fall back to
        // EntityBoList.ENTITY_CREATOR.
        return getEntityBoList(context, serverurl, cookie, pageno, pagesize, jc, null);
    }

    /**
     * 读取一个EntityBoList对象列表，带有分页信息
     * 
     * @param context
     * @param serverurl
     * @param cookie
     * @param pageno
     * @param pagesize
     * @param jc
     * @param entityBoListCreator
     *            EntityBoList的转化方法，为null时使用EntityBoList.ENTITY_CREATOR
     * @return
     */

    public static ClientRecvObject getEntityBoList(Context context, String serverurl, String cookie, int pageno, int pagesize, JsonCreator.EntityJsonCreator jc,
            JsonCreator.EntityJsonCreator entityBoListCreator) {
        ClientRecvObject cro = null;
        // A page size of zero or less returns clientRecvObjectParamError before any network call.
        // This also keeps the page-count division in parseEntityBoList from dividing by zero.
        if (pagesize <= 0) {
            cro = ClientRecvObject.clientRecvObjectParamError;
        } else {
            String content = get(context, serverurl, cookie);
            logContentInfo(serverurl);
            if (content != null) {
                logContentInfo(content);
                try {
                    // pageno is not checked and is stored on the list as given; pagesize is only
                    // used to work out the page count.
                    cro = parseEntityBoList(content, pageno, pagesize, jc, entityBoListCreator);
                } catch (JSONException e) {
                    e.printStackTrace();
                    cro = ClientRecvObject.clientRecvObjectDataParseError;
                }
            } else {
                cro = ClientRecvObject.clientRecvObjectConnectError;
            }
        }
        return cro;
    }

    /**
     * 读取一个对象列表
     * 
     * @param context
     * @param serverurl
     * @param cookie
     * @param jc
     * @return
     */

    public static ClientRecvObject getEntityList(Context context, String serverurl, String cookie, JsonCreator.EntityJsonCreator jc) {
        ClientRecvObject cro = null;
        // GET with the given cookie, then parseEntityList, which collects the first recognised
        // array under data into a List of Entity.
        String content = get(context, serverurl, cookie);
        logContentInfo(serverurl);
        if (content != null) {
            logContentInfo(content);
            try {
                cro = parseEntityList(content, jc);
            } catch (JSONException e) {
                e.printStackTrace();
                cro = ClientRecvObject.clientRecvObjectDataParseError;
            }
        } else {
            cro = ClientRecvObject.clientRecvObjectConnectError;
        }
        return cro;
    }

    public static <T> ClientRecvObject getEntityListEx(Context context, String serverurl, String cookie, JsonCreatorEx.EntityJsonCreator<T> jc, T extData) {
        // Forwards false for the content flag to the six-argument getEntityListEx.
        return getEntityListEx(context, serverurl, cookie, jc, extData, false);
    }

    /**
     * 读取一个对象列表
     * 
     * @param context
     * @param serverurl
     * @param cookie
     * @param jc
     * @return
     */
    public static <T> ClientRecvObject getEntityListEx(Context context, String serverurl, String cookie, JsonCreatorEx.EntityJsonCreator<T> jc, T extData,
            boolean isCtrlContent) {
        ClientRecvObject cro = null;
        // Unlike getEntityList, the Ex parser only looks for the list key under data, and each
        // element is built with extData.
        String content = get(context, serverurl, cookie, isCtrlContent);
        logContentInfo(serverurl);
        if (content != null) {
            logContentInfo(content);
            try {
                cro = parseEntityList(content, jc, extData);
            } catch (JSONException e) {
                e.printStackTrace();
                cro = ClientRecvObject.clientRecvObjectDataParseError;
            }
        } else {
            cro = ClientRecvObject.clientRecvObjectConnectError;
        }
        return cro;

    }

    /**
     * 读取一个对象列表，data本身为数组
     * 
     * @param context
     * @param serverurl
     * @param cookie
     * @param jc
     * @return
     */

    public static ClientRecvObject getEntityListwithArrayinData(Context context, String serverurl, String cookie, JsonCreator.EntityJsonCreator jc) {
        ClientRecvObject cro = null;
        // Used when the data member itself is a JSON array rather than an object wrapping one. If
        // the server sends an object, the parse fails and this returns the parse-error result.
        String content = get(context, serverurl, cookie);
        logContentInfo(serverurl);
        if (content != null) {
            logContentInfo(content);
            try {
                cro = parseEntityListwithArrayinData(content, jc);
            } catch (JSONException e) {
                e.printStackTrace();
                cro = ClientRecvObject.clientRecvObjectDataParseError;
            }
        } else {
            cro = ClientRecvObject.clientRecvObjectConnectError;
        }
        return cro;
    }

    /**
     * 读取一个单个帖子中的结果
     * 
     * @param context
     * @param serverurl
     * @param cookie
     * @param jc
     * @return
     */

    public static ClientRecvObject getNoteContent(Context context, String serverurl, String cookie, JsonCreator.EntityJsonCreator jc) {
        ClientRecvObject cro = null;
        // Parses data as one object through the creator. Whitespace-only content is also treated
        // as empty here, unlike in the other parsers.
        String content = get(context, serverurl, cookie);
        logContentInfo(serverurl);
        if (content != null) {
            logContentInfo(content);
            try {
                cro = parseNoteContent(content, jc);
            } catch (JSONException e) {
                e.printStackTrace();
                cro = ClientRecvObject.clientRecvObjectDataParseError;
            }
        } else {
            cro = ClientRecvObject.clientRecvObjectConnectError;
        }
        return cro;
    }

    /**
     * 提交数据到服务器端，并获取服务器结果数据对象
     * 
     * @param context
     * @param postParams
     * @return
     */

    public static ClientRecvObject postDataFromServer(Context context, String serverurl, String cookie, Map<String, String> postParams,
            JsonCreator.EntityJsonCreator jc) {
        // A fresh header map is built on every call; callers cannot add their own headers through
        // this method.
        Map<String, String> headParams = new HashMap<String, String>();
        // A non-null cookie is sent both as a Cookie header and as a Cookie form field. When
        // postParams is supplied, this adds the entry into the caller's own map, so the caller
        // sees it afterwards.
        if (cookie != null) {
            headParams.put("Cookie", cookie);
            if (postParams == null) {
                // A map is created only when a cookie must be added. With a null cookie, a null
                // postParams is passed to post unchanged.
                postParams = new HashMap<String, String>();
            }
            postParams.put("Cookie", cookie);
        }
        ClientRecvObject cro = null;
        // Goes through the private post helper, so a null body via the fixed proxy address gets
        // the one retry.
        String content = post(context, serverurl, headParams, postParams);
        logContentInfo(serverurl);
        if (content != null) {
            logContentInfo(content);
            try {
                cro = parseResultData(content, jc);
            } catch (JSONException e) {
                e.printStackTrace();
                cro = ClientRecvObject.clientRecvObjectDataParseError;
            }
        } else {
            cro = ClientRecvObject.clientRecvObjectConnectError;
        }
        return cro;
    }

    /**
     * 提交数据到服务端，并获取对象列表
     * 
     * @param context
     * @param serverurl
     * @param cookie
     * @param postParams
     * @param jc
     * @return
     */
    public static ClientRecvObject postEntityList(Context context, String serverurl, String cookie, Map<String, String> postParams, JsonCreator.EntityJsonCreator jc) {
        // Same cookie placement as postDataFromServer: header plus form field, writing into the
        // caller's map when one is given.
        Map<String, String> headParams = new HashMap<String, String>();
        if (cookie != null) {
            headParams.put("Cookie", cookie);
            if (postParams == null) {
                postParams = new HashMap<String, String>();
            }
            postParams.put("Cookie", cookie);
        }
        ClientRecvObject cro = null;
        String content = post(context, serverurl, headParams, postParams);
        logContentInfo(serverurl);
        if (content != null) {
            logContentInfo(content);
            try {
                // Parsed with the multi-key list rule, so the result's client data is a List of
                // Entity, possibly empty.
                cro = parseEntityList(content, jc);
            } catch (JSONException e) {
                e.printStackTrace();
                cro = ClientRecvObject.clientRecvObjectDataParseError;
            }
        } else {
            cro = ClientRecvObject.clientRecvObjectConnectError;
        }
        return cro;
    }

    /**
     * 通过HTTPS方式提交数据到服务端
     * 
     * @param context
     * @param serverurl
     * @param cookie
     * @param postParams
     * @param jc
     * @return
     */
    public static ClientRecvObject postDataFromHttpsServer(Context context, String serverurl, String cookie, Map<String, String> postParams,
            JsonCreator.EntityJsonCreator jc) {
        // The header map stays empty; the cookie is handed to HttpsClientUtils.post as its own
        // argument and is not added to postParams here.
        Map<String, String> headParams = new HashMap<String, String>();

        ClientRecvObject cro = null;
        // No proxy lookup or retry on this path; a single null result becomes the connect-error
        // object.
        String content = HttpsClientUtils.post(context, serverurl, cookie, headParams, postParams);
        logContentInfo(serverurl);
        if (content != null) {
            logContentInfo(content);
            try {
                cro = parseResultData(content, jc);
            } catch (JSONException e) {
                e.printStackTrace();
                cro = ClientRecvObject.clientRecvObjectDataParseError;
            }
        } else {
            cro = ClientRecvObject.clientRecvObjectConnectError;
        }
        return cro;
    }

    /**
     * 通过HTTPS方式提交数据到服务端
     * 
     * @param context
     * @param serverurl
     * @param cookie
     * @param postParams
     * @param jc
     * @return
     */
    public static ClientRecvObject postHttpsEntityList(Context context, String serverurl, String cookie, Map<String, String> postParams,
            JsonCreator.EntityJsonCreator jc) {
        // Same HTTPS post as postDataFromHttpsServer, but the reply is parsed as a list of Entity
        // through parseEntityList.
        Map<String, String> headParams = new HashMap<String, String>();

        ClientRecvObject cro = null;
        String content = HttpsClientUtils.post(context, serverurl, cookie, headParams, postParams);
        logContentInfo(serverurl);
        if (content != null) {
            logContentInfo(content);
            try {
                cro = parseEntityList(content, jc);
            } catch (JSONException e) {
                e.printStackTrace();
                cro = ClientRecvObject.clientRecvObjectDataParseError;
            }
        } else {
            cro = ClientRecvObject.clientRecvObjectConnectError;
        }
        return cro;
    }

    /**
     * 提交登录数据到服务器端，并获取服务器结果数据对象
     * 
     * @param context
     * @param postParams
     * @return
     */

    public static ClientRecvObject postDataforLogin(Context context, String serverurl, String cookie, Map<String, String> postParams,
            JsonCreator.EntityJsonCreator jc) {
        // For login the cookie goes only into the header; postParams is neither created nor
        // changed here.
        Map<String, String> headParams = new HashMap<String, String>();
        if (cookie != null) {
            headParams.put("Cookie", cookie);
        }
        ClientRecvObject cro = null;
        // Uses postLogin, which calls doHttpPostforLogin and retries once through the fixed proxy
        // address on a null body.
        String content = postLogin(context, serverurl, headParams, postParams);
        logContentInfo(serverurl);
        if (content != null) {
            logContentInfo(content);
            try {
                cro = parseResultData(content, jc);
            } catch (JSONException e) {
                e.printStackTrace();
                cro = ClientRecvObject.clientRecvObjectDataParseError;
            }
        } else {
            cro = ClientRecvObject.clientRecvObjectConnectError;
        }
        return cro;
    }

    // ///////////////////////////////////
    // 获得JSON的转化工作
    // ///////////////////////////////////

    public static <T> ClientRecvObject parseResultData(String content, JsonCreator<T> jc) throws JSONException {
        // Returns one of three kinds of result. Empty text gets the shared not-enough-data object.
        // A well-formed envelope gets a new ClientRecvObject, and a success without data gets the
        // shared parse-error object.
        ClientRecvObject cro;
        // TextUtils.isEmpty is true for null or a zero-length string only; a body of spaces goes
        // on to the JSON parser and throws.
        if (TextUtils.isEmpty(content)) {
            cro = ClientRecvObject.clientRecvObjectDataNoEnough;
        } else {
            JSONObject jsonResult = new JSONObject(content);
            // getInt throws JSONException when success is missing or not numeric, so such a reply
            // reaches callers as a parse error. Only the value 1 counts as success; for example 0
            // or 2 both give false.
            boolean success = (jsonResult.getInt("success") == 1);
            // code is optional and defaults to 0; for example, {"success":1,"data":{}} yields
            // success true with code 0.
            int code = jsonResult.optInt("code", 0);
            cro = new ClientRecvObject(success, code);
            if (jsonResult.has("message")) {
                // The message is kept on failures too, so a reply of {"success":0,"message":"m"}
                // returns success false with message m and no client data.
                cro.setMessage(jsonResult.getString("message"));
            }
            if (success) {
                // A successful reply without data replaces the object built above with the shared
                // parse-error object, so its code and message are dropped.
                if (!jsonResult.has("data")) {
                    cro = ClientRecvObject.clientRecvObjectDataParseError;
                } else {
                    // data must be a JSON object; an array or a plain value throws JSONException
                    // here.
                    JSONObject jsonData = jsonResult.getJSONObject("data");
                    if (jc != null) {
                        // With a creator, the client data is the creator's typed result; without
                        // one, the raw data JSONObject is stored as is.
                        T cliectData = jc.createFromJSONObject(jsonData);
                        cro.setClientData(cliectData);
                    } else {
                        cro.setClientData(jsonData);
                    }

                }
            }
        }
        return cro;
    }

    /**
     * Same envelope rules as the single-creator parseResultData. The only difference is that the
     * data object and extData are both handed to the JsonCreatorEx creator.
     */
    public static <T> ClientRecvObject parseResultData(String content, JsonCreatorEx.EntityJsonCreator<T> jc, T extData) throws JSONException {
        ClientRecvObject cro;
        if (TextUtils.isEmpty(content)) {
            cro = ClientRecvObject.clientRecvObjectDataNoEnough;
        } else {
            JSONObject jsonResult = new JSONObject(content);
            // As in the other parsers, a missing or non-numeric success field throws, and only the
            // value 1 is treated as success.
            boolean success = (jsonResult.getInt("success") == 1);
            int code = jsonResult.optInt("code", 0);
            cro = new ClientRecvObject(success, code);
            if (jsonResult.has("message")) {
                cro.setMessage(jsonResult.getString("message"));
            }
            if (success) {
                if (!jsonResult.has("data")) {
                    cro = ClientRecvObject.clientRecvObjectDataParseError;
                } else {
                    JSONObject jsonData = jsonResult.getJSONObject("data");
                    if (jc != null) {
                        Object cliectData = jc.createFromJSONObject(jsonData, extData);
                        cro.setClientData(cliectData);
                    } else {
                        // A null creator stores the raw data JSONObject, and extData is then not
                        // used at all.
                        cro.setClientData(jsonData);
                    }

                }
            }
        }
        return cro;
    }

    /**
     * Builds a paged EntityBoList from the data object. It then sets the page index and page
     * count, then fills the list from the first array it finds under data.
     */
    private static ClientRecvObject parseEntityBoList(String content, int pageno, int pagesize, JsonCreator.EntityJsonCreator jc, JsonCreator.EntityJsonCreator entityBoListCreator)
            throws JSONException {
        ClientRecvObject cro;
        if (TextUtils.isEmpty(content)) {
            cro = ClientRecvObject.clientRecvObjectDataNoEnough;
        } else {
            JSONObject jsonResult = new JSONObject(content);
            boolean success = (jsonResult.getInt("success") == 1);
            int code = jsonResult.optInt("code", 0);
            cro = new ClientRecvObject(success, code);
            if (jsonResult.has("message")) {
                cro.setMessage(jsonResult.getString("message"));
            }
            if (success) {
                if (!jsonResult.has("data")) {
                    cro = ClientRecvObject.clientRecvObjectDataParseError;
                } else {
                    JSONObject jsonData = jsonResult.getJSONObject("data");
                    EntityBoList tbl = null;
                    if (entityBoListCreator != null) {
                        // The object returned by either creator is cast to EntityBoList; if it is
                        // some other type the cast throws ClassCastException, which callers do not
                        // catch.
                        tbl = (EntityBoList) entityBoListCreator.createFromJSONObject(jsonData);
                    } else {
                        tbl = (EntityBoList) EntityBoList.ENTITY_CREATOR.createFromJSONObject(jsonData);
                    }
                    // The page index is the caller's pageno, not a value read from the reply.
                    tbl.setPageIndex(pageno);
                    // The page count is set only when the list reports a positive total; with a
                    // total of 0 it keeps whatever the creator set.
                    if (tbl.getTotal() > 0) {
                        // Ceiling division. For example, a total of 45 with pagesize 20 gives 45 /
                        // 20 = 2 with remainder 5, so the count becomes 3. A total of 40 gives
                        // exactly 2.
                        int pageCount = tbl.getTotal() / pagesize;
                        if (tbl.getTotal() % pagesize != 0) {
                            pageCount++;
                        }
                        tbl.setPageCount(pageCount);
                    }
                    JSONArray jarray = null;
                    // Keys are tried in the order list, items, user, and the first key present
                    // wins. If its value is not an array, optJSONArray returns null and no entries
                    // are added, even if a later key holds an array.
                    if (jsonData.has("list")) {
                        jarray = jsonData.optJSONArray("list");
                    } else if (jsonData.has("items")) {
                        jarray = jsonData.optJSONArray("items");
                    } else if (jsonData.has("user")) {
                        jarray = jsonData.optJSONArray("user");
                    }
                    // With no array, an empty array or a null item creator, the list keeps only
                    // what the list creator put into it.
                    if ((jarray != null) && (jarray.length() > 0) && (jc != null)) {
                        for (int i = 0; i < jarray.length(); i++) {
                            JSONObject tblObject = jarray.getJSONObject(i);
                            @SuppressWarnings({ "rawtypes", "unchecked" })
                            Entity bo = jc.createFromJSONObject(tblObject);
                            // Each item is appended to the list object's own entity list, after
                            // anything the list creator already placed there.
                            tbl.getEntityList().add(bo);
                        }
                    }
                    cro.setClientData(tbl);

                }
            }
        }
        return cro;
    }

    /**
     * Collects entities from an array under data into a new List of Entity. The client data is
     * always a list, which may be empty, whenever the reply succeeds and has data.
     */
    private static ClientRecvObject parseEntityList(String content, JsonCreator.EntityJsonCreator jc) throws JSONException {
        ClientRecvObject cro;
        if (TextUtils.isEmpty(content)) {
            cro = ClientRecvObject.clientRecvObjectDataNoEnough;
        } else {
            JSONObject jsonResult = new JSONObject(content);
            boolean success = (jsonResult.getInt("success") == 1);
            int code = jsonResult.optInt("code", 0);
            cro = new ClientRecvObject(success, code);
            if (jsonResult.has("message")) {
                cro.setMessage(jsonResult.getString("message"));
            }
            if (success) {
                if (!jsonResult.has("data")) {
                    cro = ClientRecvObject.clientRecvObjectDataParseError;
                } else {
                    JSONObject jsonData = jsonResult.getJSONObject("data");

                    JSONArray jarray = null;
                    // Keys are checked in the order list, items, user, rows, item; only the first
                    // key present is read. A non-array value under that key yields an empty list.
                    if (jsonData.has("list")) {
                        jarray = jsonData.optJSONArray("list");
                    } else if (jsonData.has("items")) {
                        jarray = jsonData.optJSONArray("items");
                    } else if (jsonData.has("user")) {
                        jarray = jsonData.optJSONArray("user");
                    } else if (jsonData.has("rows")) {
                        jarray = jsonData.optJSONArray("rows");
                    } else if (jsonData.has("item")) {
                        jarray = jsonData.optJSONArray("item");
                    }
                    // A fresh list is stored even when no array was found, so callers get an empty
                    // list rather than no data on a successful reply.
                    List<Entity> entityList = new ArrayList<Entity>();
                    if ((jarray != null) && (jarray.length() > 0)) {
                        for (int i = 0; i < jarray.length(); i++) {
                            // getJSONObject throws when an array element is not an object, which
                            // fails the whole parse rather than skipping that element.
                            JSONObject tblObject = jarray.getJSONObject(i);
                            @SuppressWarnings({ "rawtypes", "unchecked" })
                            Entity bo = jc.createFromJSONObject(tblObject);
                            entityList.add(bo);
                        }
                    }
                    cro.setClientData(entityList);

                }
            }
        }
        return cro;
    }

    /**
     * JsonCreatorEx variant of parseEntityList that only reads the list key under data. It passes
     * extData to the creator for each element.
     */
    private static <T> ClientRecvObject parseEntityList(String content, JsonCreatorEx.EntityJsonCreator<T> jc, T extData) throws JSONException {
        ClientRecvObject cro;
        if (TextUtils.isEmpty(content)) {
            cro = ClientRecvObject.clientRecvObjectDataNoEnough;
        } else {
            JSONObject jsonResult = new JSONObject(content);
            boolean success = (jsonResult.getInt("success") == 1);
            int code = jsonResult.optInt("code", 0);
            cro = new ClientRecvObject(success, code);
            if (jsonResult.has("message")) {
                cro.setMessage(jsonResult.getString("message"));
            }
            if (success) {
                if (!jsonResult.has("data")) {
                    cro = ClientRecvObject.clientRecvObjectDataParseError;
                } else {
                    JSONObject jsonData = jsonResult.getJSONObject("data");

                    JSONArray jarray = null;
                    // Unlike the other list parser, the keys items, user, rows and item are not
                    // tried here, so a reply using them gives an empty list.
                    if (jsonData.has("list")) {
                        jarray = jsonData.optJSONArray("list");
                    }
                    List<Entity> entityList = new ArrayList<Entity>();
                    if ((jarray != null) && (jarray.length() > 0)) {
                        for (int i = 0; i < jarray.length(); i++) {
                            JSONObject tblObject = jarray.getJSONObject(i);
                            // extData is the same object for every element; it is passed unchanged
                            // to each createFromJSONObject call.
                            Entity bo = jc.createFromJSONObject(tblObject, extData);
                            entityList.add(bo);
                        }
                    }
                    cro.setClientData(entityList);

                }
            }
        }
        return cro;
    }

    /**
     * 解析data本身为数组的对象列表
     * 
     * @param content
     * @param jc
     * @return
     * @throws JSONException
     */

    private static ClientRecvObject parseEntityListwithArrayinData(String content, JsonCreator.EntityJsonCreator jc) throws JSONException {
        // Handles replies whose data member is itself an array, and returns a List of Entity built
        // element by element.
        ClientRecvObject cro;
        if (TextUtils.isEmpty(content)) {
            cro = ClientRecvObject.clientRecvObjectDataNoEnough;
        } else {
            JSONObject jsonResult = new JSONObject(content);
            boolean success = (jsonResult.getInt("success") == 1);
            int code = jsonResult.optInt("code", 0);
            cro = new ClientRecvObject(success, code);
            if (jsonResult.has("message")) {
                cro.setMessage(jsonResult.getString("message"));
            }
            if (success) {
                if (!jsonResult.has("data")) {
                    cro = ClientRecvObject.clientRecvObjectDataParseError;
                } else {
                    List<Entity> entityList = new ArrayList<Entity>();
                    // getJSONArray throws when data is an object or other non-array value, which
                    // callers turn into the parse-error result.
                    JSONArray jarray = jsonResult.getJSONArray("data");
                    // A null creator or an empty array leaves the list empty, and the empty list
                    // is still stored as client data.
                    if ((jarray != null) && (jarray.length() > 0) && (jc != null)) {
                        for (int i = 0; i < jarray.length(); i++) {
                            JSONObject tblObject = jarray.getJSONObject(i);
                            @SuppressWarnings({ "rawtypes", "unchecked" })
                            Entity bo = jc.createFromJSONObject(tblObject);
                            entityList.add(bo);
                        }
                    }
                    cro.setClientData(entityList);

                }
            }
        }
        return cro;
    }

    private static ClientRecvObject parseNoteContent(String content, JsonCreator.EntityJsonCreator jc) throws JSONException {
        ClientRecvObject cro;
        // The trimmed-length check also treats whitespace-only text as not enough data, where the
        // other parsers would hand it to JSONObject and throw.
        if (content == null || content.trim().length() == 0) {
            cro = ClientRecvObject.clientRecvObjectDataNoEnough;
        } else {
            JSONObject jsonResult = new JSONObject(content);
            boolean success = (jsonResult.getInt("success") == 1);
            int code = jsonResult.optInt("code", 0);
            cro = new ClientRecvObject(success, code);
            if (jsonResult.has("message")) {
                cro.setMessage(jsonResult.getString("message"));
            }
            if (success) {
                if (!jsonResult.has("data")) {
                    cro = ClientRecvObject.clientRecvObjectDataParseError;
                } else {
                    // data must be an object; the creator's single Entity becomes the client data.
                    JSONObject jsonData = jsonResult.getJSONObject("data");
                    @SuppressWarnings({ "rawtypes", "unchecked" })
                    Entity list = jc.createFromJSONObject(jsonData);
                    cro.setClientData(list);
                }
            }
        }
        return cro;
    }

    // ///////////////////////////////////
    // 后续的其他函数的方法
    // ///////////////////////////////////

    /**
     * 通过HTTP请求结果，获得具体的结果数据
     * 
     * @param context
     * @param serverurl
     * @param jc
     * @return
     */
    public static ClientRecvObject getServerData(Context context, String serverurl, JsonCreator.EntityJsonCreator jc) {

        // Forwards a null cookie, so the request is sent without one.
        return getServerData(context, serverurl, null, jc);
    }

    public static <T> ClientRecvObject getServerData(Context context, String serverurl, JsonCreator<T> jc) {

        // Generic form of the no-cookie getServerData, forwarding null for the cookie.
        return getServerData(context, serverurl, null, jc);

    }

    /**
     * 读取一个对象列表
     * 
     * @param context
     * @param serverurl
     * @param jc
     * @return
     */
    public static ClientRecvObject getEntityList(Context context, String serverurl, JsonCreator.EntityJsonCreator jc) {
        // Forwards a null cookie to the cookie-taking getEntityList.
        return getEntityList(context, serverurl, null, jc);
    }

    public static <T> ClientRecvObject getServerDataWithoutFlag(Context context, String serverurl, String cookie, JsonCreator<T> jc) {
        // Same GET, connect-error and parse-error handling as getServerData, but the reply is read
        // without the success/code envelope.
        ClientRecvObject cro = null;
        String content = get(context, serverurl, cookie);
        logContentInfo(serverurl);
        if (content != null) {
            logContentInfo(content);
            try {
                cro = parseResultDataWithoutFlag(content, jc);
            } catch (JSONException e) {
                e.printStackTrace();
                cro = ClientRecvObject.clientRecvObjectDataParseError;
            }
        } else {
            cro = ClientRecvObject.clientRecvObjectConnectError;
        }
        return cro;
    }

    /**
     * Treats the whole body as the data object: there is no success field, code, message or data
     * member to check.
     */
    public static <T> ClientRecvObject parseResultDataWithoutFlag(String content, JsonCreator<T> jc) throws JSONException {
        ClientRecvObject cro;
        if (TextUtils.isEmpty(content)) {
            cro = ClientRecvObject.clientRecvObjectDataNoEnough;
        } else {
            // The body must be a JSON object; an array or invalid text throws JSONException to the
            // caller.
            JSONObject jsonData = new JSONObject(content);
            // Built with the no-argument constructor, so success and code are whatever that
            // constructor sets; nothing from the body changes them.
            cro = new ClientRecvObject();
            if (jc != null) {
                T cliectData = jc.createFromJSONObject(jsonData);
                // With a creator the typed result is stored; with a null creator the parsed
                // JSONObject is stored directly.
                cro.setClientData(cliectData);
            } else {
                cro.setClientData(jsonData);
            }

        }
        return cro;
    }
}
