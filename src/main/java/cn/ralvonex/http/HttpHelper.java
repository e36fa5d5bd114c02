/*
 * Builds one-off Apache HttpClient instances and runs GET and POST requests through them. The
 * result is either a status code from a download handler or response text from a string handler.
 * Each request method first builds its request. When an IP is given, it rewrites the URL to go to
 * that IP and sends the original host in an X-Online-Host header. It then copies header maps from
 * SettingsCache onto the request, creates a fresh client through the createClient chain, executes,
 * and shuts the client's connection manager down in finally. Every client shares one static
 * RetryHandler, and failures are printed and turned into -1 or null instead of being thrown.
 */
package cn.ralvonex.http;

import android.content.Context;
import android.text.TextUtils;

import cn.ralvonex.config.SettingsCache;
import cn.ralvonex.util.UserAgentProvider;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpRequestRetryHandler;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;

/**
 * http类，分别使用HttpGet, HttpPost 处理信息请求
 * 
 */
public class HttpHelper {

    /**
     * One instance is set on every client this class creates; RetryHandler has no fields, so
     * sharing it carries no per-request state.
     */
    private static HttpRequestRetryHandler retryHandler = new RetryHandler();

    /**
     * Passes a null charset, which createClientWithTimeouts turns into UTF-8, and zero timeouts,
     * which become the defaults.
     */
    static DefaultHttpClient createClient() {
        return createClientWithCharset(null);
    }

    static DefaultHttpClient createClientWithCharset(String charset) {
        return createClientWithTimeouts(charset, 0, 0);
    }

    //CHECKSTYLE:OFF
    static DefaultHttpClient createClientWithTimeouts(String charset, int connectionTimeout, int socketTimeout) {
        DefaultHttpClient client = new DefaultHttpClient();
        client.getParams().setParameter("http.protocol.version", HttpVersion.HTTP_1_1);
        client.getParams().setParameter("http.useragent", UserAgentProvider.getUserAgent());
        // Turns Expect: 100-continue off, so a request body is sent at once instead of after an
        // interim reply.
        client.getParams().setParameter("http.protocol.expect-continue", false);
        client.getParams().setParameter("http.protocol.content-charset", charset != null ? charset : "UTF-8");

        // Set the socket read timeout in milliseconds.
        HttpConnectionParams.setSoTimeout(client.getParams(), socketTimeout > 0 ? socketTimeout : 50000);
        // Set the default socket buffer size
        HttpConnectionParams.setSocketBufferSize(client.getParams(), 20480);
        // A timeout of zero or less falls back to a default. For example, (null, 3000, 8000) keeps
        // 3000 ms connect and 8000 ms read, while (null, 0, 0) gives 6000 ms connect and 50000 ms
        // read.
        HttpConnectionParams.setConnectionTimeout(client.getParams(), connectionTimeout > 0 ? connectionTimeout : 6000);
        client.setHttpRequestRetryHandler(retryHandler);

        return client;
    }

    /**
     * 获取headerCode，
     * 
     * @param urlString
     *            请求地址
     * @param headers
     *            请求header
     * @return 返回结果
     */
    public static int fetchStatusCode(Context context, String savePath, String urlString, String ip,
            Map<String, String> headers, StringBuilder errorInfo) {
        DefaultHttpClient client = null;
        // The trim runs before the try, so a null urlString throws NullPointerException to the
        // caller instead of returning -1.
        String url = urlString.trim();
        try {
            HttpGet get = null;
            if (!TextUtils.isEmpty(ip)) {
                URL getUrl = new URL(url);
                String onlineUrl = "http://" + ip + getUrl.getFile();
                get = new HttpGet(onlineUrl);
                get.setHeader("X-Online-Host", getUrl.getHost());
            } else {
                get = new HttpGet(url);
            }

            // 设置默认参数
            Map<String, String> params = SettingsCache.getDefaultParams(context);
            if (params != null) {
                for (String key : params.keySet()) {
                    get.setHeader(key, params.get(key));
                }
            }

            // 设置相关参数
            if (headers != null && headers.size() > 0) {
                for (String key : headers.keySet()) {
                    // Caller headers are set after the defaults, so setHeader lets them replace a
                    // default header with the same name.
                    get.setHeader(key, headers.get(key));
                }
            }

            // The handler gets savePath, and the int it produces is returned as this method's
            // result; -1 is left for exceptions.
            FileDownloadHandler fileDownloadHandler = new FileDownloadHandler(savePath);
            client = HttpHelper.createClient();
            // Removing the default-proxy route parameter leaves this client with no proxy set
            // through its parameters.
            client.getParams().removeParameter(ConnRoutePNames.DEFAULT_PROXY);
            // 检测返回结果
            return client.execute(get, fileDownloadHandler);
        } catch (ClientProtocolException e) {
            // When errorInfo is given, each catch appends the exception message, so the caller can
            // see why -1 came back.
            if (errorInfo != null) {
                errorInfo.append(e.getMessage());
            }
            e.printStackTrace();
        } catch (IOException e) {
            if (errorInfo != null) {
                errorInfo.append(e.getMessage());
            }
            e.printStackTrace();
        } catch (Exception e) {
            if (errorInfo != null) {
                errorInfo.append(e.getMessage());
            }
            e.printStackTrace();
        } finally {
            if (client != null) {
                // The client is never reused; shutting its manager down releases the connection,
                // and the next call opens a new one.
                client.getConnectionManager().shutdown();
            }
        }
        return -1;
    }

    /**
     * 获取html数据信息
     * 
     * @param url
     *            请求url
     */
    public static String getText(Context context, String url, String ip, String cookie) {
        // Passes false, so the defaults of 6000 ms connect and 50000 ms read apply.
        return getTextWithTimeout(context, url, ip, cookie, false);
    }

    /**
     * 获取html数据信息
     * 
     * @param url
     *            请求url
     * @param cookie
     *            cookie
     */
    public static String getTextWithAccount(Context context, String url, String ip, String cookie, String accountId) {
        // Same as getText, except that the headers come from the settings stored for accountId.
        return getTextWithTimeoutForAccount(context, url, ip, cookie, false, accountId);
    }

    /**
     * 获得文本，但是可以自己设置超时
     */
    public static String getTextWithTimeout(Context context, String url, String ip, String cookie,
            boolean useCustomTimeouts) {
        DefaultHttpClient client = null;
        // Built from the url as given, even when the request itself is sent to the IP-rewritten
        // address.
        StringResponseHandler handler = new StringResponseHandler(url);
        try {
            HttpGet get = null;
            if (!TextUtils.isEmpty(ip)) {
                URL getUrl = new URL(url);
                String onlineUrl = "http://" + ip + getUrl.getFile();
                get = new HttpGet(onlineUrl);
                get.setHeader("X-Online-Host", getUrl.getHost());
            } else {
                get = new HttpGet(url);
            }
            final Map<String, String> defaultParams = SettingsCache.getDefaultParams(context);
            if (defaultParams != null) {
                for (String key : defaultParams.keySet()) {
                    get.setHeader(key, defaultParams.get(key));
                }
            }
            if (cookie != null) {
                // The cookie is sent as a Cookie header and also copied into the request's
                // parameters under the same name.
                get.setHeader("Cookie", cookie);
                HttpParams params = get.getParams();
                params.setParameter("Cookie", cookie);
                get.setParams(params);
            }
            if (useCustomTimeouts) {
                // Custom timeouts mean 3000 ms to connect and 8000 ms to read, instead of 6000 and
                // 50000.
                client = HttpHelper.createClientWithTimeouts(null, 3000, 8000);
            } else {
                client = HttpHelper.createClient();
            }
            return client.execute(get, handler);
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (client != null) {
                client.getConnectionManager().shutdown();
            }
        }
        // Reached only after an exception, so null tells the caller the request failed.
        return null;
    }

    /**
     * 获得文本，但是可以自己设置超时
     */
    public static String getTextWithTimeoutForAccount(Context context, String url, String ip, String cookie,
            boolean useCustomTimeouts, String accountId) {
        DefaultHttpClient client = null;
        StringResponseHandler handler = new StringResponseHandler(url);
        try {
            HttpGet get = null;

            if (!TextUtils.isEmpty(ip)) {
                URL getUrl = new URL(url);
                String onlineUrl = "http://" + ip + getUrl.getFile();
                get = new HttpGet(onlineUrl);
                get.setHeader("X-Online-Host", getUrl.getHost());
            } else {
                get = new HttpGet(url);
            }
            // This is the only difference from getTextWithTimeout: the header map comes from
            // SettingsCache.getParamsForKey for accountId instead of the shared defaults.
            final Map<String, String> defaultParams = SettingsCache.getParamsForKey(context, accountId);
            if (defaultParams != null) {
                for (String key : defaultParams.keySet()) {
                    get.setHeader(key, defaultParams.get(key));
                }
            }
            if (cookie != null) {
                get.setHeader("Cookie", cookie);
                HttpParams params = get.getParams();
                params.setParameter("Cookie", cookie);
                get.setParams(params);
            }
            if (useCustomTimeouts) {
                client = HttpHelper.createClientWithTimeouts(null, 3000, 8000);
            } else {
                client = HttpHelper.createClient();
            }
            return client.execute(get, handler);
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (client != null) {
                client.getConnectionManager().shutdown();
            }
        }
        return null;
    }

    /**
     * 通过Post方式获取页面。
     * 
     * @param url
     *            请求的URL
     * @param params
     *            请求的查询参数,可以为null
     * @return 字符串
     */
    public static String postForm(Context context, String url, String ip, Map<String, String> headers,
            Map<String, String> params) {
        DefaultHttpClient client = null;
        try {
            HttpPost post = null;
            if (!TextUtils.isEmpty(ip)) {
                URL getUrl = new URL(url);
                String onlineUrl = "http://" + ip + getUrl.getFile();
                post = new HttpPost(onlineUrl);
                post.setHeader("X-Online-Host", getUrl.getHost());
            } else {
                post = new HttpPost(url);
            }

            // Unlike the GET methods, caller headers are set before the defaults here, so on a
            // name clash the default header wins.
            if (headers != null && headers.size() > 0) {
                for (String key : headers.keySet()) {
                    post.setHeader(key, headers.get(key));
                }
            }
            final List<NameValuePair> nvps = new ArrayList<NameValuePair>();

            // 设置默认参数
            Map<String, String> defaultParams = SettingsCache.getDefaultParams(context);
            if (defaultParams != null) {
                for (String key : defaultParams.keySet()) {
                    post.setHeader(key, defaultParams.get(key));
                }
            }
            // 设置参数
            if (params != null) {
                for (String key : params.keySet()) {
                    nvps.add(new BasicNameValuePair(key, params.get(key)));
                }
            }
            // A null or empty params map leaves the POST with no body. Otherwise the pairs are
            // form-encoded as UTF-8 in map iteration order; for example, {a=1, b=x y} becomes
            // a=1&b=x+y.
            if (nvps.size() > 0) {
                try {
                    // An encoding failure is only printed, and the request is then sent without a
                    // body.
                    post.setEntity(new UrlEncodedFormEntity(nvps, HTTP.UTF_8));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }

            // Passes UTF-8 explicitly to the handler, whereas the GET methods pass only the url.
            StringResponseHandler handler = new StringResponseHandler(url, HTTP.UTF_8);
            client = HttpHelper.createClient();
            return client.execute(post, handler);
        } catch (UnknownHostException e) {
            // No catch rethrows, so every failure path ends at the null return below.
            e.printStackTrace();
        } catch (ConnectTimeoutException e) {
            e.printStackTrace();
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (client != null) {
                client.getConnectionManager().shutdown();
            }
        }
        return null;
    }
}
