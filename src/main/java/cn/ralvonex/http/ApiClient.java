/*
 * Sends HTTP GET and form-post requests through the configured proxy and turns the JSON replies
 * into ApiResult values. Each request method calls a private fetchString overload, which asks
 * SettingsManager for the current proxy host and makes one attempt. If that attempt yields null
 * while the proxy is one fixed address, it switches the wap-ctwap setting on and retries once. A
 * reply that is still null becomes NETWORK_ERROR; otherwise the request method hands the text to a
 * parse method, most of which expect an object with an integer "success" equal to 1 and a "data"
 * field, and maps a JSONException to PARSE_ERROR. The wap-ctwap setting is static state shared by
 * every call.
 */
package cn.ralvonex.http;

import android.content.Context;
import android.text.TextUtils;

import cn.ralvonex.bo.ApiResult;
import cn.ralvonex.bo.Entity;
import cn.ralvonex.bo.EntityParser;
import cn.ralvonex.bo.JsonParser;
import cn.ralvonex.config.SettingsManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 网络访问
 */
public class ApiClient {

    /**
     * 字符串 获取
     *
     * @param url         http 地址
     * @return 字符串
     * @see {@link #fetchString(android.content.Context, String, String, String)}
     */
    private static String fetchString(Context context, String url, String charsetName, boolean isFirstTimeConnect) {
        // Plain GET through HttpHelper.getText; connectHost is whatever SettingsManager reports
        // for the current network and may be null.
        String connectHost = SettingsManager.getCurrentProxy(context);
        String content = HttpHelper.getText(context, url, connectHost, charsetName);
        // Retries only when the first attempt returned null and the proxy is exactly this fixed
        // address; a non-null reply, even an empty one, or any other proxy is returned as is.
        if (content == null && connectHost != null && connectHost.equals("10.0.0.200")) {
            SettingsManager.setWapCtwapEnabled(true);
            // The proxy is read again after the switch, so the retry uses whatever SettingsManager
            // reports under the new setting.
            connectHost = SettingsManager.getCurrentProxy(context);
            content = HttpHelper.getText(context, url, connectHost, charsetName);
            if (content == null) {
                // The setting is turned back off only when the retry also fails; after a
                // successful retry it stays on for later requests.
                SettingsManager.setWapCtwapEnabled(false);
            }
        }
        return content;
    }

    /**
     * Same single-retry rule as the GET overload above, but both attempts go through
     * HttpHelper.getTextWithAccount with the access token.
     */
    private static String fetchString(Context context, String url, String charsetName, String accessToken) {
        String connectHost = SettingsManager.getCurrentProxy(context);
        String content = HttpHelper.getTextWithAccount(context, url, connectHost, charsetName, accessToken);
        if (content == null && connectHost != null && connectHost.equals("10.0.0.200")) {
            SettingsManager.setWapCtwapEnabled(true);
            connectHost = SettingsManager.getCurrentProxy(context);
            content = HttpHelper.getTextWithAccount(context, url, connectHost, charsetName, accessToken);
            if (content == null) {
                SettingsManager.setWapCtwapEnabled(false);
            }
        }
        return content;
    }

    /**
     * Shared GET path for requestList, requestNamedList and requestRawArray; it delegates with
     * false.
     */
    private static String fetchString(Context context, String url, String charsetName) {
        return fetchString(context, url, charsetName, false);
    }

    /**
     * Form-post version of the same retry: both attempts pass the same args and headers maps to
     * HttpHelper.postForm.
     */
    private static String fetchString(Context context, String url, Map<String, String> args, Map<String, String> headers) {
        String connectHost = SettingsManager.getCurrentProxy(context);
        String content = HttpHelper.postForm(context, url, connectHost, args, headers);
        if (content == null && connectHost != null && connectHost.equals("10.0.0.200")) {
            SettingsManager.setWapCtwapEnabled(true);
            connectHost = SettingsManager.getCurrentProxy(context);
            content = HttpHelper.postForm(context, url, connectHost, args, headers);
            if (content == null) {
                SettingsManager.setWapCtwapEnabled(false);
            }
        }
        return content;
    }

    /**
     * 请求对象
     *
     * @param url         地址
     * @param parser      解析器
     * @return 结果
     * @see {@link #requestObject(android.content.Context, String, String, cn.ralvonex.bo.JsonParser, boolean)}
     */
    public static <T> ApiResult requestObject(Context context, String url, String charsetName, JsonParser<T> parser) {
        // Passing false selects the boolean overload, whose fetch is the plain GET rather than the
        // access-token one.
        return requestObject(context, url, charsetName, parser, false);
    }

    /**
     * Has an empty body, so the calls that pass it the url and the reply do not affect the result.
     */
    private static void ignore(@SuppressWarnings("unused") String addition) {
        // 忽略
    }

    /**
     * 请求对象
     *
     * @param url         地址
     * @param parser      解析器
     * @return 结果
     */
    public static <T> ApiResult requestObject(Context context, String url, String charsetName, JsonParser<T> parser, boolean isChanged) {
        ApiResult apiResult;
        String content = fetchString(context, url, charsetName, isChanged);
        ignore(url);
        // The outcome takes one of three forms: NETWORK_ERROR when no text came back, PARSE_ERROR
        // when parseResult threw, or whatever parseResult built, which may itself be
        // EMPTY_RESPONSE or PARSE_ERROR.
        if (content != null) {
            ignore(content);
            try {
                apiResult = parseResult(content, parser);
            } catch (JSONException e) {
                e.printStackTrace();
                apiResult = ApiResult.PARSE_ERROR;
            }
        } else {
            apiResult = ApiResult.NETWORK_ERROR;
        }
        return apiResult;
    }

    /**
     * 请求对象
     *
     * @param url         地址
     * @param parser      解析器
     * @param accessToken 授权 token
     * @return 结果
     * @see {@link #requestObject(android.content.Context, String, String, cn.ralvonex.bo.JsonParser, String)}
     */
    public static <T> ApiResult requestObject(Context context, String url, String charsetName, JsonParser<T> parser, String accessToken) {
        ApiResult apiResult;
        // Same flow as the boolean overload, except the fetch goes through the access-token GET.
        String content = fetchString(context, url, charsetName, accessToken);
        ignore(url);
        if (content != null) {
            ignore(content);
            try {
                apiResult = parseResult(content, parser);
            } catch (JSONException e) {
                e.printStackTrace();
                apiResult = ApiResult.PARSE_ERROR;
            }
        } else {
            apiResult = ApiResult.NETWORK_ERROR;
        }
        return apiResult;
    }

    /**
     * 请求列表
     *
     * @param url         地址
     * @param parser      解析器
     * @return 结果
     */
    public static ApiResult requestList(Context context, String url, String charsetName, EntityParser parser) {
        ApiResult apiResult;
        // Expects data to be an object holding the array under one of several keys; parseNamedList
        // picks the key.
        String content = fetchString(context, url, charsetName);
        ignore(url);
        if (content != null) {
            ignore(content);
            try {
                apiResult = parseNamedList(content, parser);
            } catch (JSONException e) {
                e.printStackTrace();
                apiResult = ApiResult.PARSE_ERROR;
            }
        } else {
            apiResult = ApiResult.NETWORK_ERROR;
        }
        return apiResult;
    }

    /**
     * 请求列表
     *
     * @param url         地址
     * @param parser      解析器
     * @return 结果
     */
    public static ApiResult requestNamedList(Context context, String url, String charsetName, EntityParser parser) {
        ApiResult apiResult;
        // Unlike requestList, this expects data itself to be a JSON array, which parseRawArray
        // reads.
        String content = fetchString(context, url, charsetName);
        ignore(url);
        if (content != null) {
            ignore(content);
            try {
                apiResult = parseRawArray(content, parser);
            } catch (JSONException e) {
                e.printStackTrace();
                apiResult = ApiResult.PARSE_ERROR;
            }
        } else {
            apiResult = ApiResult.NETWORK_ERROR;
        }
        return apiResult;
    }

    /**
     * 请求对象
     *
     * @param url         地址
     * @param parser      解析器
     * @return 结果
     */
    public static ApiResult requestRawArray(Context context, String url, String charsetName, EntityParser parser) {
        ApiResult apiResult;
        // Expects data to be one object, which parseSingle turns into a single entity; the parser
        // must not be null.
        String content = fetchString(context, url, charsetName);
        ignore(url);
        if (content != null) {
            ignore(content);
            try {
                apiResult = parseSingle(content, parser);
            } catch (JSONException e) {
                e.printStackTrace();
                apiResult = ApiResult.PARSE_ERROR;
            }
        } else {
            apiResult = ApiResult.NETWORK_ERROR;
        }
        return apiResult;
    }

    /**
     * 带 Cookie 请求对象
     *
     * @param url    地址
     * @param cookie cookie
     * @param params 参数
     * @param parser 解析器
     * @return 结果
     */
    public static ApiResult requestWithCookie(Context context, String url, String cookie, Map<String, String> params, EntityParser parser) {
        ApiResult apiResult;
        // The cookie is copied into both maps; when params is non-null, the caller's own map gains
        // a Cookie entry.
        Map<String, String> headers = new HashMap<String, String>();
        {
            if (cookie != null) {
                headers.put("Cookie", cookie);

                if (params == null) {
                    // A null params is replaced only when a cookie has to be added; without a
                    // cookie, a null params is passed on as is.
                    params = new HashMap<String, String>();
                }
                params.put("Cookie", cookie);
            }
        }

        // headers fills the args position and params the headers position of fetchString; because
        // the cookie sits in both maps, it is sent either way.
        String content = fetchString(context, url, headers, params);
        ignore(url);

        if (content != null) {
            ignore(content);
            try {
                // The EntityParser serves as the JsonParser; with a null parser, as ServiceApi
                // passes, the raw data JSONObject becomes the result's data.
                apiResult = parseResult(content, parser);
            } catch (JSONException e) {
                e.printStackTrace();
                apiResult = ApiResult.PARSE_ERROR;
            }
        } else {
            apiResult = ApiResult.NETWORK_ERROR;
        }
        return apiResult;
    }

    /**
     * 带 Cookie 请求对象
     *
     * @param url    地址
     * @param cookie cookie
     * @param params 参数
     * @param parser 解析器
     * @return 结果
     */
    public static ApiResult requestWithCookie(Context context, String url, String cookie, Map<String, String> params, EntityParser parser, String csrf) {
        ApiResult apiResult;

        Map<String, String> headers = new HashMap<String, String>();
        {
            if (cookie != null) {
                headers.put("Cookie", cookie);

                if (params == null) {
                    params = new HashMap<String, String>();
                }
                params.put("Cookie", cookie);
            }
        }
        // Same as the overload above, but csrf is passed to the authorised post as its client
        // argument.
        String content = fetchString(context, url, headers, params, csrf);
        ignore(url);

        if (content != null) {
            ignore(content);
            try {
                apiResult = parseResult(content, parser);
            } catch (JSONException e) {
                e.printStackTrace();
                apiResult = ApiResult.PARSE_ERROR;
            }
        } else {
            apiResult = ApiResult.NETWORK_ERROR;
        }
        return apiResult;
    }

    /**
     * 字符串 获取
     *
     * @param context 上下文
     * @param url     地址
     * @param args    参数
     * @param headers 头信息
     * @return 字符串
     */
    private static String fetchString(Context context, String url, Map<String, String> args, Map<String, String> headers, String client) {
        // Both the first attempt and the retry through the proxy use the authorised post.
        String connectHost = SettingsManager.getCurrentProxy(context);
        String content = HttpsClientUtils.httpPostFormWithAuth(context, url, connectHost, args, headers, client);

        // Same single-retry rule as the other fetchString overloads.
        if (content == null && connectHost != null && connectHost.equals("10.0.0.200")) {
            SettingsManager.setWapCtwapEnabled(true);
            connectHost = SettingsManager.getCurrentProxy(context);
            content = HttpsClientUtils.httpPostFormWithAuth(context, url, connectHost, args, headers, client);
            if (content == null) {
                SettingsManager.setWapCtwapEnabled(false);
            }
        }
        return content;
    }

    public static <T> ApiResult parseResult(String content, JsonParser<T> parser) throws JSONException {
        final ApiResult rs;
        // A null or empty reply gives the shared EMPTY_RESPONSE constant without any parsing.
        if (TextUtils.isEmpty(content)) {
            rs = ApiResult.EMPTY_RESPONSE;
        } else {
            JSONObject json = new JSONObject(content);
            // success is true only when the integer "success" equals 1, and code defaults to 0
            // when absent; a missing or non-integer "success", or text that is not a JSON object,
            // throws JSONException.
            boolean success = json.getInt("success") == 1;
            final int resultCode = json.optInt("code", 0);
            rs = new ApiResult(success, resultCode);
            if (json.has("message")) {
                rs.setMessage(json.getString("message"));
            }
            if (success) {
                if (!json.has("data")) {
                    // Returns the shared PARSE_ERROR constant and drops the result built above,
                    // message included.
                    return ApiResult.PARSE_ERROR;
                }
                // Here data must be a JSON object; an array throws JSONException.
                final JSONObject inJson = json.getJSONObject("data");
                T entity = null;
                // So the type of the data depends on whether a parser was passed; on failure no
                // data is set, but the message is kept.
                if (parser != null) {
                    entity = parser.parse(inJson);
                    rs.setData(entity);
                } else {
                    rs.setData(inJson);
                }
            }
        }
        return rs;
    }

    private static ApiResult parseNamedList(String content, EntityParser parser) throws JSONException {
        final ApiResult rs;
        if (TextUtils.isEmpty(content)) {
            rs = ApiResult.EMPTY_RESPONSE;
        } else {
            final JSONObject json = new JSONObject(content);
            final boolean success = json.getInt("success") == 1;
            final int resultCode = json.optInt("code", 0);
            rs = new ApiResult(success, resultCode);
            if (json.has("message")) {
                rs.setMessage(json.getString("message"));
            }
            if (success) {
                if (!json.has("data")) {
                    return ApiResult.PARSE_ERROR;
                }
                final JSONObject inJson = json.getJSONObject("data");
                JSONArray array = null;
                // Takes the first key present in this fixed order: list, items, user, rows, item,
                // category, data. For example, data {"rows":[…],"items":[…]} uses items; a key
                // whose value is not an array leaves array null and gives an empty list.
                if (inJson.has("list")) {
                    array = inJson.optJSONArray("list");
                } else if (inJson.has("items")) {
                    array = inJson.optJSONArray("items");
                } else if (inJson.has("user")) {
                    array = inJson.optJSONArray("user");
                } else if (inJson.has("rows")) {
                    array = inJson.optJSONArray("rows");
                } else if (inJson.has("item")) {
                    array = inJson.optJSONArray("item");
                } else if (inJson.has("category")) {
                    array = inJson.optJSONArray("category");
                } else if (inJson.has("data")) {
                    array = inJson.optJSONArray("data");
                }
                List<Entity> list = new ArrayList<Entity>();
                if ((array != null) && (array.length() > 0)) {
                    for (int i = 0; i < array.length(); i++) {
                        // Each element must be an object, or getJSONObject throws; the parser must
                        // be non-null whenever the array has elements.
                        list.add(parser.parse(array.getJSONObject(i)));
                    }
                }
                // A successful reply always gets a list here, possibly empty, never null.
                rs.setData(list);
            }
        }
        return rs;
    }

    private static ApiResult parseRawArray(String content, EntityParser parser) throws JSONException {
        final ApiResult rs;
        if (TextUtils.isEmpty(content)) {
            rs = ApiResult.EMPTY_RESPONSE;
        } else {
            final JSONObject json = new JSONObject(content);
            final boolean success = json.getInt("success") == 1;
            final int resultCode = json.optInt("code", 0);
            rs = new ApiResult(success, resultCode);
            if (json.has("message")) {
                rs.setMessage(json.getString("message"));
            }
            if (success) {
                if (!json.has("data")) {
                    return ApiResult.PARSE_ERROR;
                }
                List<Entity> list = new ArrayList<Entity>();
                // Here data must itself be an array; an object throws JSONException.
                final JSONArray jsonArray = json.getJSONArray("data");
                // A null parser gives an empty list even when data has elements.
                if ((jsonArray != null) && (jsonArray.length() > 0) && (parser != null)) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        list.add(parser.parse(jsonArray.getJSONObject(i)));
                    }
                }
                rs.setData(list);
            }
        }
        return rs;
    }

    private static ApiResult parseSingle(String content, EntityParser parser) throws JSONException {
        final ApiResult rs;
        // Unlike the other parsers, this also counts whitespace-only text such as "  " as empty.
        if (content == null || content.trim().length() == 0)
            rs = ApiResult.EMPTY_RESPONSE;
        else {
            JSONObject json = new JSONObject(content);
            boolean success = json.getInt("success") == 1;
            final int resultCode = json.optInt("code", 0);
            rs = new ApiResult(success, resultCode);
            if (json.has("message")) {
                rs.setMessage(json.getString("message"));
            }
            if (success) {
                if (!json.has("data")) {
                    return ApiResult.PARSE_ERROR;
                }
                // parser must not be null; a null parser throws NullPointerException, which the
                // request methods do not catch.
                rs.setData(parser.parse(json.getJSONObject("data")));
            }
        }
        return rs;
    }

    public static ApiResult requestItem(Context context, String url, EntityParser parser) {
        // The EntityParser is passed as the JsonParser, so the one entity arrives through
        // parseResult; the null charset is passed on to HttpHelper.getText unchanged.
        return requestObject(context, url, (String) null, parser);
    }

    public static ApiResult requestItem(Context context, String url, EntityParser parser, String charsetName) {
        return requestObject(context, url, charsetName, parser);
    }

    /**
     * Same as requestList with a null charset.
     */
    public static ApiResult requestListDefault(Context context, String url, EntityParser parser) {
        return requestList(context, url, null, parser);
    }

    /**
     * Unlike the other parsers, this reads no "success", "code" or "message" field and builds the
     * result with the no-argument ApiResult constructor. Only data and its list key matter, chosen
     * in the same key order as parseNamedList.
     */
    public static ApiResult parseList(String content, EntityParser parser) throws JSONException {
        final ApiResult rs;
        if (TextUtils.isEmpty(content))
            rs = ApiResult.EMPTY_RESPONSE;
        else {
            final JSONObject json = new JSONObject(content);
            rs = new ApiResult();

            if (!json.has("data")) {
                return ApiResult.PARSE_ERROR;
            }
            final JSONObject inJson = json.getJSONObject("data");
            JSONArray array = null;
            if (inJson.has("list"))
                array = inJson.optJSONArray("list");
            else if (inJson.has("items"))
                array = inJson.optJSONArray("items");
            else if (inJson.has("user"))
                array = inJson.optJSONArray("user");
            else if (inJson.has("rows"))
                array = inJson.optJSONArray("rows");
            else if (inJson.has("item"))
                array = inJson.optJSONArray("item");
            else if (inJson.has("category"))
                array = inJson.optJSONArray("category");
            else if (inJson.has("data"))
                array = inJson.optJSONArray("data");

            final List<Entity> list = new ArrayList<Entity>();
            if ((array != null) && (array.length() > 0)) {
                for (int i = 0; i < array.length(); i++) {
                    list.add(parser.parse(array.getJSONObject(i)));
                }
            }
            rs.setData(list);

        }
        return rs;
    }
}
