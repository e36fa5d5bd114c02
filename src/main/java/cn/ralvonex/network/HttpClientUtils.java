/*
 * Static helpers that send GET and form POST requests through Apache HttpClient and return the
 * reply as bytes, a string or a download result. Each public call builds a new DefaultHttpClient
 * with shared settings and the shared retry handler, and shuts its connection manager down in
 * finally. When a host is given, the request goes to that host with the original path and query,
 * and the original host name is sent in an X-Online-Host header. Headers from ConfigurationFactory
 * are added to every request. Failures are caught and printed, and the call returns null, or -1
 * for getFile.
 */
package cn.ralvonex.network;

import android.content.Context;
import android.text.TextUtils;

import cn.ralvonex.config.ConfigurationFactory;
import cn.ralvonex.http.FileDownloadHandler;
import cn.ralvonex.log.Log;
import cn.ralvonex.util.HttpHeaderUtils;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.net.ssl.SSLHandshakeException;

import org.apache.http.HttpEntityEnclosingRequest;
import org.apache.http.HttpRequest;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.NoHttpResponseException;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpRequestRetryHandler;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.ExecutionContext;
import org.apache.http.protocol.HttpContext;

/**
 * 网络请求处理
 */
public class HttpClientUtils {

    // HTTP UTF-8格式
    public static final String CHARSET_UTF8 = "UTF-8";
    // HTTP GBK 格式
    public static final String CHARSET_GBK = "GBK";

    // 连接时间6s
    static final int CONNECTION_TIMEOUT = 6000;
    // 请求时间50s
    static final int DATE_TIMEOUT = 50000;

    /** TAG. */
    private static final String TAG = "HttpClientUtils";

    /**
     * One handler instance is shared by every client built here. It holds no state, so sharing it
     * across calls and threads only reuses the same decision rules.
     */
    private static HttpRequestRetryHandler requestRetryHandler = new HttpRequestRetryHandler() {

        // 自定义的恢复策略
        public boolean retryRequest(
                IOException exception,
                int executionCount,
                HttpContext context) {

            // 设置恢复策略，在发生异常时候将自动重试3次
            // 超出重试次数，或者为SSL错误，或者请求为HttpEntityEnclosingRequest实例，放弃请求。
            if (executionCount >= 3) {
                // The count check comes first. Once the execution count reaches 3, no further
                // attempt is made, whatever the exception type.
                return false;
            }
            // A server that closed the connection without replying is retried while the count
            // allows it, even for requests that carry a body.
            if (exception instanceof NoHttpResponseException) {
                return true;
            }
            // Handshake failures are not retried, since a repeat attempt would hit the same
            // certificate or protocol error.
            if (exception instanceof SSLHandshakeException) {
                return false;
            }

            // The current request is read from the execution context so the decision can depend on
            // whether it carries a body.
            HttpRequest request = (HttpRequest) context.getAttribute(ExecutionContext.HTTP_REQUEST);
            // Note the polarity: the variable is true for requests with an entity, such as
            // HttpPost, and those are refused. Requests without an entity, such as HttpGet, return
            // true and are retried for any other IOException.
            boolean idempotent = (request instanceof HttpEntityEnclosingRequest);
            if (!idempotent) {
                return true;
            }
            return false;
        }
    };

    /**
     * <p>
     * 获取 HttpClient 具柄.
     * <p>
     */
    static DefaultHttpClient getDefaultHttpClient() {
        // A null charset falls through to UTF-8, and zero timeouts fall through to the 6000 ms
        // connect and 50000 ms socket defaults.
        return getDefaultHttpClient(null);
    }

    static DefaultHttpClient getDefaultHttpClient(String charSet) {
        // Passing 0 for both timeouts selects the class defaults in the three-argument overload.
        return getDefaultHttpClient(charSet, 0, 0);
    }

    /**
     * Any non-positive timeout is replaced by its default. For example, (null, 3000, 0) gives a
     * 3000 ms connect timeout, a 50000 ms socket timeout and the UTF-8 content charset.
     */
    static DefaultHttpClient getDefaultHttpClient(String charSet, int connectTimeOut, int timeout) {
        // 设置支持get、post请求
        DefaultHttpClient httpclient = new DefaultHttpClient();
        httpclient.getParams().setParameter(CoreProtocolPNames.PROTOCOL_VERSION, HttpVersion.HTTP_1_1);
        httpclient.getParams().setParameter(CoreProtocolPNames.USER_AGENT, HttpHeaderUtils.getUserAgent()); // 设置用户代理
        httpclient.getParams().setParameter(CoreProtocolPNames.USE_EXPECT_CONTINUE, false); // 禁用 Expect: 100-continue
        httpclient.getParams().setParameter(CoreProtocolPNames.HTTP_CONTENT_CHARSET, (charSet == null) ? CHARSET_UTF8 : charSet);
        // The socket timeout limits each wait for data, not the whole request, so a slow but
        // steady reply can run longer than this value.
        HttpConnectionParams.setSoTimeout(httpclient.getParams(), timeout <= 0 ? DATE_TIMEOUT : timeout);// 设置请求时间
        HttpConnectionParams.setSocketBufferSize(httpclient.getParams(), 20480);// 设置缓冲区大小
        // The connect timeout only covers setting up the TCP connection.
        HttpConnectionParams.setConnectionTimeout(httpclient.getParams(), connectTimeOut <= 0 ? CONNECTION_TIMEOUT : connectTimeOut);// 设置连接时间
        // 设置重试次数
        httpclient.setHttpRequestRetryHandler(requestRetryHandler);

        return httpclient;
    }

    /**
     * <p>
     * 获取 HttpClient 具柄.
     * <p>
     */
    private static DefaultHttpClient getLoginHttpClient() {
        // 设置支持get、post请求
        DefaultHttpClient httpclient = new DefaultHttpClient();
        // Same setup as getDefaultHttpClient, but with fixed short limits for login: a 2000 ms
        // connect timeout and an 8000 ms socket timeout, with the charset always UTF-8.
        httpclient.getParams().setParameter(CoreProtocolPNames.PROTOCOL_VERSION, HttpVersion.HTTP_1_1);
        httpclient.getParams().setParameter(CoreProtocolPNames.USER_AGENT, HttpHeaderUtils.getUserAgent()); // 设置用户代理
        httpclient.getParams().setParameter(CoreProtocolPNames.USE_EXPECT_CONTINUE, false); // 禁用 Expect: 100-continue
        httpclient.getParams().setParameter(CoreProtocolPNames.HTTP_CONTENT_CHARSET, CHARSET_UTF8);
        HttpConnectionParams.setSoTimeout(httpclient.getParams(), 8000); // 设置请求时间
        HttpConnectionParams.setSocketBufferSize(httpclient.getParams(), 20480); // 设置缓冲区大小
        HttpConnectionParams.setConnectionTimeout(httpclient.getParams(), 2000); // 连接时间2s
        // 设置重试次数
        httpclient.setHttpRequestRetryHandler(requestRetryHandler);

        return httpclient;
    }

    /**
     * 发送get请求
     * 
     * @param requestHeadMap 如果head中有需要自定义，则自己定义即刻
     */
    public static byte[] get(Context context, String serverUrl, String host, Map<String, String> requestHeadMap, StringBuilder sbErrorMessage) {
        // 目的url
        String actionUrl = serverUrl.trim();

        // Declared outside try so finally can shut it down. It stays null if the URL fails to
        // parse before the client is created.
        DefaultHttpClient httpclient = null;
        try {
            HttpGet httpget;
            if (!TextUtils.isEmpty(host)) {
                URL url = new URL(actionUrl);
                String tmpUrl = "http://" + host + url.getFile();
                httpget = new HttpGet(tmpUrl);
                httpget.setHeader("X-Online-Host", url.getHost());
                Log.v("HttpClienUtils, byte[] get", tmpUrl);
            } else {
                httpget = new HttpGet(actionUrl);
            }
            // Configuration headers are applied first, so a caller header with the same name
            // replaces them, because setHeader overwrites.
            Map<String, String> logHeadMap = ConfigurationFactory.getHttpRequestHeader(context);
            if (logHeadMap != null) {
                for (String key : logHeadMap.keySet()) {
                    httpget.setHeader(key, logHeadMap.get(key));
                }
            }
            // 如果head中有需要自定义，则自己定于即刻
            if (requestHeadMap != null && requestHeadMap.size() > 0) {
                for (String key : requestHeadMap.keySet()) {
                    String v = requestHeadMap.get(key);
                    httpget.setHeader(key, v);
                }
            }
            // 接收参数设定
            ByteResponseHandler myResponseHandler = new ByteResponseHandler();
            // The client is only created after the request is built, so a MalformedURLException
            // never leaves a client to shut down.
            httpclient = getDefaultHttpClient();
            // Removes any default proxy set on the client parameters, so the request goes straight
            // to the target or the given host.
            httpclient.getParams().removeParameter("http.route.default-proxy");
            // The response handler turns the entity into bytes. If it throws, the exception falls
            // into the catches below.
            return httpclient.execute(httpget, myResponseHandler);
        } catch (ClientProtocolException e) {
            // Each failure appends its message to the caller's buffer when one is given, and
            // control then reaches the null return. A null message appends the text "null".
            if (sbErrorMessage != null) {
                sbErrorMessage.append(e.getMessage());
            }
            e.printStackTrace();
        } catch (IOException e) {
            if (sbErrorMessage != null) {
                sbErrorMessage.append(e.getMessage());
            }
            e.printStackTrace();
        } catch (Exception e) {
            if (sbErrorMessage != null) {
                sbErrorMessage.append(e.getMessage());
            }
            e.printStackTrace();
        } finally {
            // Shutting down the connection manager closes this call's connections. The client is
            // not reused after this.
            if(httpclient !=null){
            httpclient.getConnectionManager().shutdown();
            }
        }
        // Only reached after an exception. A null result means the request failed, and the reason
        // is in sbErrorMessage.
        return null;

    }

    /**
     * 发送get请求
     */
    public static int getFile(Context context, String fileName, String serverUrl, String host, Map<String, String> requestHeadMap, StringBuilder sbErrorMessage) {
        // 目的url
        String actionUrl = serverUrl.trim();

        // Same request setup as get, but the reply body is handed to a FileDownloadHandler built
        // from fileName, and its int result is returned.
        DefaultHttpClient httpclient = null;

        try {
            HttpGet httpget;
            if (!TextUtils.isEmpty(host)) {
                URL url = new URL(actionUrl);
                String tmpUrl = "http://" + host + url.getFile();
                httpget = new HttpGet(tmpUrl);
                httpget.setHeader("X-Online-Host", url.getHost());
                Log.v("HttpClienUtils, byte[] get", tmpUrl);
            } else {
                httpget = new HttpGet(actionUrl);
            }
            Map<String, String> logHeadMap = ConfigurationFactory.getHttpRequestHeader(context);
            if (logHeadMap != null) {
                for (String key : logHeadMap.keySet()) {
                    httpget.setHeader(key, logHeadMap.get(key));
                }
            }
            // 如果head中有需要自定义，则自己定于即刻
            if (requestHeadMap != null && requestHeadMap.size() > 0) {
                for (String key : requestHeadMap.keySet()) {
                    String v = requestHeadMap.get(key);
                    httpget.setHeader(key, v);
                }
            }
            // 接收参数设定
            FileDownloadHandler myResponseHandler = new FileDownloadHandler(fileName);
            // Uses the default 6000 ms connect and 50000 ms socket timeouts with the UTF-8
            // charset.
            httpclient = getDefaultHttpClient();
            httpclient.getParams().removeParameter("http.route.default-proxy");
            // The int comes straight from the download handler.
            return httpclient.execute(httpget, myResponseHandler);
        } catch (ClientProtocolException e) {
            if (sbErrorMessage != null) {
                sbErrorMessage.append(e.getMessage());
            }
            e.printStackTrace();
        } catch (IOException e) {
            if (sbErrorMessage != null) {
                sbErrorMessage.append(e.getMessage());
            }
            e.printStackTrace();
        } catch (Exception e) {
            if (sbErrorMessage != null) {
                sbErrorMessage.append(e.getMessage());
            }
            e.printStackTrace();
        } finally {
            if(httpclient !=null){
                httpclient.getConnectionManager().shutdown();  
                }      }
        // -1 marks a failure caught here, with the message appended to sbErrorMessage when given.
        return -1;

    }

    /**
     * 
     * 发送带有数据的post请求
     * <p>
     * 以UTF-8格式进行编码
     * </p>
     * 
     * @param serverUrl 目的Url
     * @param bodyMap 传输数据
     * @return 信息数据
     */
    public static byte[] post(Context context, String serverUrl, String host, Map<String, String> bodyMap) {
        // Zero timeouts mean the 6000 ms connect and 50000 ms socket defaults.
        return post(context, serverUrl, host, bodyMap, 0, 0);

    }

    /**
     * 
     *发送带有数据的post请求
     * <p>
     * 以UTF-8格式进行编码
     * </p>
     * 
     * @param serverUrl 目的Url
     * @param bodyMap 传输数据
     * @return 信息数据 
     *
     */
    public static byte[] post(Context context, String serverUrl, String host, Map<String, String> bodyMap, int connectTimeOut, int readTimeOut) {
        // Unlike get, this variant reports no error text. Every failure only prints a stack trace
        // and returns null.
        DefaultHttpClient httpclient = null;
        try {
            // 第一步：建立Http请求POST
            HttpPost httppost;
            // The host test is written the other way round from the GET methods, but the outcome
            // is the same: a plain URL when host is empty, and a rewrite with X-Online-Host
            // otherwise.
            if (TextUtils.isEmpty(host)) {
                httppost = new HttpPost(serverUrl);
            } else {
                URL url = new URL(serverUrl);
                String tmpUrl = "http://" + host + url.getFile();
                httppost = new HttpPost(tmpUrl);
                httppost.setHeader("X-Online-Host", url.getHost());
                Log.v("HttpClienUtils, byte[] post", tmpUrl);
            }
            // 第二步：设置参数
            List<NameValuePair> formparams = new ArrayList<NameValuePair>();
            // This method takes no caller headers, so only configuration headers are set.
            Map<String, String> logHeadMap = ConfigurationFactory.getHttpRequestHeader(context);
            if (logHeadMap != null) {
                for (String key : logHeadMap.keySet()) {
                    httppost.setHeader(key, logHeadMap.get(key));
                }
            }
            // Each map entry becomes one form field. A null map or an empty map sends the POST
            // with no entity.
            if (bodyMap != null) {
                for (String key : bodyMap.keySet()) {
                    formparams.add(new BasicNameValuePair(key, bodyMap.get(key)));
                }
            }
            // 添加内容属性
            if (formparams.size() > 0) {
                UrlEncodedFormEntity entity;
                try {
                    // Fields are URL-encoded as UTF-8. For example, {a=1, b=x y} becomes a=1&b=x+y
                    // with a form content type.
                    entity = new UrlEncodedFormEntity(formparams, CHARSET_UTF8);
                    // 第四步：建立Http请求POST
                    httppost.setEntity(entity);
                } catch (UnsupportedEncodingException e) {
                    // If the encoding is rejected, the request is still sent, but without a body.
                    e.printStackTrace();
                }
            }
            // 第五步：接收返回参数
            httpclient = getDefaultHttpClient(null, connectTimeOut, readTimeOut);
            // Same proxy removal as in get, applied after the caller's timeouts are set.
            httpclient.getParams().removeParameter("http.route.default-proxy");
            ByteResponseHandler myResponseHandler = new ByteResponseHandler();
            // The bytes returned are whatever ByteResponseHandler makes of the reply.
            return httpclient.execute(httppost, myResponseHandler);
        } catch (UnknownHostException e) {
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
            if(httpclient !=null){
            httpclient.getConnectionManager().shutdown();
            }
        }
        // A null result means an exception was caught above, and its stack trace was printed.
        return null;
    }

    /**
     * 发送get请求
     * <p>
     * 返回网页内容
     * </p>
     * 
     * @Param serverUrl
     * @return 网页内容
     */
    public static String doHttpGet(Context context, String serverUrl, String host, String cookie) {
        // Defaults to the slow profile: 6000 ms to connect and 50000 ms to read.
        return doHttpGet(context, serverUrl, host, cookie, false);
    }

    /**
     * 发送get请求
     * <p>
     * 返回网页内容
     * </p>
     * 
     * @Param serverUrl
     * @return 网页内容
     */
    public static String doHttpGet(Context context, String serverUrl, String host, String cookie, boolean isFast) {
        // The handler is built before try from the original serverUrl, not the rewritten host URL.
        StringResponseHandler myResponseHandler = new StringResponseHandler(serverUrl);
        DefaultHttpClient httpclient = null;

        try {
            // 第一步：创建HttpGet对象
            HttpGet httpget;
            if (!TextUtils.isEmpty(host)) {
                URL url = new URL(serverUrl);
                String tmpUrl = "http://" + host + url.getFile();
                httpget = new HttpGet(tmpUrl);
                httpget.setHeader("X-Online-Host", url.getHost());
                Log.v("HttpClienUtils, String doHttpGet", tmpUrl);
            } else {
                httpget = new HttpGet(serverUrl);
            }
            Map<String, String> logHeadMap = ConfigurationFactory.getHttpRequestHeader(context);
            if (logHeadMap != null) {
                for (String key : logHeadMap.keySet()) {
                    httpget.setHeader(key, logHeadMap.get(key));
                }
            }
            // The cookie is set as a request header and also stored as a request parameter named
            // Cookie. A null cookie adds neither.
            if (cookie != null) {
                httpget.setHeader("Cookie", cookie);
                HttpParams params = httpget.getParams();
                params.setParameter("Cookie", cookie);
                httpget.setParams(params);
            }

            // 第二步：发送请求
            if (isFast) {
                // The fast profile cuts the limits to 3000 ms to connect and 8000 ms to read.
                // Unlike get and post, no default-proxy parameter is removed here.
                httpclient = getDefaultHttpClient(null, 3000, 8000);
            } else {
                httpclient = getDefaultHttpClient();
            }
            // Any failure, including a bad URL, is printed and ends in the null return.
            return httpclient.execute(httpget, myResponseHandler);
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if(httpclient !=null){
            httpclient.getConnectionManager().shutdown();
            }
        }
        return null;
    }

    /**
     * <p>
     * 以UTF-8格式进行编码
     * </p>
     * 
     * @param serverUrl 目的Url
     * @param headerMap head内容
     * @param bodyMap 传输数据
     * @return 页面数据
     */
    public static String doHttpPost(Context context, String serverUrl, String host, Map<String, String> headerMap, Map<String, String> bodyMap) {
        DefaultHttpClient httpclient = null;
        try {
            // 第一步：建立Http请求POST
            HttpPost httppost;
            // Rewrites to http on the given host, keeps the path and query, and sends the original
            // host name in X-Online-Host.
            if (!TextUtils.isEmpty(host)) {
                URL url = new URL(serverUrl);
                String tmpUrl = "http://" + host + url.getFile();
                httppost = new HttpPost(tmpUrl);
                httppost.setHeader("X-Online-Host", url.getHost());
            } else {
                httppost = new HttpPost(serverUrl);
            }

            // 添加Header内容
            if (headerMap != null && headerMap.size() > 0) {
                // Caller headers are set before configuration headers, so here a configuration
                // header with the same name wins. This is the reverse of the order in get.
                for (String key : headerMap.keySet()) {
                    String v = headerMap.get(key);
                    httppost.setHeader(key, v);
                }
            }
           
          

            // 第二步：设置参数
            List<NameValuePair> formparams = new ArrayList<NameValuePair>();
            // 加上日志信息的head
            Map<String, String> logHeadMap =ConfigurationFactory.getHttpRequestHeader(context);
            // These headers come from ConfigurationFactory for this context. A null map adds
            // nothing.
            if (logHeadMap != null) {
                for (String key : logHeadMap.keySet()) {
                    httppost.setHeader(key, logHeadMap.get(key));
                }
            }
            
            // The body map becomes form fields. With none, the POST is sent without an entity.
            if (bodyMap != null) {
                for (String key : bodyMap.keySet()) {
                    formparams.add(new BasicNameValuePair(key, bodyMap.get(key)));
                }
            }
            // 添加内容属性
            if (formparams.size() > 0) {
                UrlEncodedFormEntity entity;
                try {
                    entity = new UrlEncodedFormEntity(formparams, CHARSET_UTF8);
                    // 第四步：建立Http请求POST
                    httppost.setEntity(entity);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
            // 第五步：接收返回参数
            StringResponseHandler myResponseHandler = new StringResponseHandler(serverUrl, CHARSET_UTF8);
            // Default client limits apply, with no way for the caller to change them, and the
            // default proxy parameter is left in place.
            httpclient = getDefaultHttpClient();
            // The reply is decoded by a string handler that was given UTF-8 and the original
            // serverUrl.
            return httpclient.execute(httppost, myResponseHandler);
        } catch (UnknownHostException e) {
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
            if(httpclient !=null){
            httpclient.getConnectionManager().shutdown();
            }
        }

        // A null result covers every caught failure, from a bad URL to timeouts and handler
        // errors.
        return null;
    }

    /**
     * 发送带有登陆数据的post请求
     * 
     * @param serverUrl 目的Url
     * @param headerMap head内容
     * @param bodyMap 传输数据
     * @return page data
     */
    public static String doHttpPostforLogin(Context context, String serverUrl, String host, Map<String, String> headerMap, Map<String, String> bodyMap) {
        DefaultHttpClient httpclient = null;
        try {
            // 第一步：建立Http请求POST
            HttpPost httppost;
            // Builds the request the same way as doHttpPost. Only the client differs.
            if (!TextUtils.isEmpty(host)) {
                URL url = new URL(serverUrl);
                String tmpUrl = "http://" + host + url.getFile();
                httppost = new HttpPost(tmpUrl);
                httppost.setHeader("X-Online-Host", url.getHost());
            } else {
                httppost = new HttpPost(serverUrl);
            }

            // 添加Header内容
            if (headerMap != null && headerMap.size() > 0) {
                for (String key : headerMap.keySet()) {
                    String v = headerMap.get(key);
                    httppost.setHeader(key, v);
                }
            }

            // 第二步：设置参数
            List<NameValuePair> formparams = new ArrayList<NameValuePair>();
            // 加上日志信息的head
            Map<String, String> logHeadMap = ConfigurationFactory.getHttpRequestHeader(context);
            // Configuration headers are set after caller headers here too, so they replace any
            // caller header with the same name.
            if (logHeadMap != null) {
                for (String key : logHeadMap.keySet()) {
                    httppost.setHeader(key, logHeadMap.get(key));
                }
            }
            if (bodyMap != null) {
                for (String key : bodyMap.keySet()) {
                    formparams.add(new BasicNameValuePair(key, bodyMap.get(key)));
                }
            }
            // 添加内容属性
            if (formparams.size() > 0) {
                UrlEncodedFormEntity entity;
                try {
                    entity = new UrlEncodedFormEntity(formparams, CHARSET_UTF8);
                    // 第四步：建立Http请求POST
                    httppost.setEntity(entity);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }

            // 第五步：接收返回参数
            StringResponseHandler myResponseHandler = new StringResponseHandler(serverUrl, CHARSET_UTF8);
            // The login client fails faster than the default one: 2000 ms to connect and 8000 ms
            // to read, against 6000 ms and 50000 ms.
            httpclient = getLoginHttpClient();
            return httpclient.execute(httppost, myResponseHandler);
        } catch (UnknownHostException e) {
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
            if(httpclient !=null){
            httpclient.getConnectionManager().shutdown();
            }
        }

        // Returns null after any caught failure, just like doHttpPost.
        return null;
    }

}
