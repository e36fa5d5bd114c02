/*
 * Sends blocking HTTP GET and POST requests through Apache HttpClient and returns the response
 * body as bytes or as decoded text, or null when anything fails. Each public method builds its
 * request the same way. It may rewrite the URL to go through a proxy host, copies headers from
 * ConfigurationFactory and from the caller, encodes form fields as UTF-8, and then runs the
 * request on a newly built client. Every builder method attaches the one static retry handler.
 * Each call shuts down its own client's connection manager in finally, so no connection is reused
 * between calls.
 */
package cn.ralvonex.app.network;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.net.ssl.SSLHandshakeException;

import cn.ralvonex.network.ByteResponseHandler;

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
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.protocol.ExecutionContext;
import org.apache.http.protocol.HttpContext;

/**
 * All members are static, so callers in this package use it without holding an instance.
 */
class HttpClientUtils {
    private static final String TAG = "HttpClientUtils";

    public static final String CHARSET_UTF8 = "UTF-8";

    public static final String CHARSET_GBK = "GBK";

    /**
     * Default connect timeout in milliseconds (6 seconds), used when a caller passes zero or a
     * negative value.
     */
    private static final int CONNECTION_TIMEOUT = 6000;

    /**
     * Default socket read timeout in milliseconds (50 seconds), applied under the same
     * zero-or-negative rule as the connect timeout.
     */
    private static final int DATE_TIMEOUT = 50000;

    /**
     * Decides after an IOException whether HttpClient may resend the request. It keeps no state of
     * its own, so this single instance serves every client the builders create.
     */
    private static HttpRequestRetryHandler requestRetryHandler = new HttpRequestRetryHandler() {
        // 自定义的恢复策略
        public boolean retryRequest(IOException exception, int executionCount, HttpContext context) {
            // Do not retry if over max retry count
            if (executionCount >= 3) {
                // executionCount counts the attempts made so far, so a request runs at most three
                // times. A failure at count 1 or 2 may be retried, and a failure at count 3 stops.
                return false;
            }
            // No response from server
            if (exception instanceof NoHttpResponseException) {
                // The server dropped the connection without replying. This check runs before the
                // idempotency test, so a POST may be resent here too.
                return true;
            }
            // SSL handshake failed
            if (exception instanceof SSLHandshakeException) {
                // A failed TLS handshake would fail the same way again, so it is never retried.
                return false;
            }
            HttpRequest request = (HttpRequest) context.getAttribute(ExecutionContext.HTTP_REQUEST);
            // A request with a body (HttpPost here) counts as non-idempotent and is not resent for
            // other IOExceptions such as a read timeout. An HttpGet is resent.
            boolean idempotent = !(request instanceof HttpEntityEnclosingRequest);
            // Retry if the request is considered idempotent
            if (idempotent) {
                return true;
            }
            return false;
        }
    };

    /**
     * Gives UTF-8 and both default timeouts. Used by get, both doHttpGet overloads and doHttpPost.
     */
    private static DefaultHttpClient getDefaultHttpClient() {
        return getDefaultHttpClient(null);
    }

    private static DefaultHttpClient getDefaultHttpClient(String charset) {
        return getDefaultHttpClient(charset, 0, 0);
    }

    /**
     * Makes a new client on every call with HTTP/1.1, HttpHeaderUtils' user agent, the content
     * charset and the timeouts. Zero or negative timeouts fall back to the class defaults: (null,
     * 0, 15000) gives UTF-8, a 6000 ms connect timeout and a 15000 ms read timeout.
     */
    private static DefaultHttpClient getDefaultHttpClient(String charset, int connectTimeOut, int readTimeOut) {
        DefaultHttpClient httpclient = new DefaultHttpClient();
        httpclient.getParams().setParameter(CoreProtocolPNames.PROTOCOL_VERSION, HttpVersion.HTTP_1_1);
        httpclient.getParams().setParameter(CoreProtocolPNames.USER_AGENT, HttpHeaderUtils.getUserAgent());
        // With expect-continue off, a POST body goes out at once rather than after a 100 Continue
        // reply, which saves a round trip.
        httpclient.getParams().setParameter(CoreProtocolPNames.USE_EXPECT_CONTINUE, Boolean.FALSE);
        if (charset == null) {
            charset = CHARSET_UTF8;
        }
        httpclient.getParams().setParameter(CoreProtocolPNames.HTTP_CONTENT_CHARSET, charset);

        int dataTimeout = readTimeOut;
        if (dataTimeout <= 0) {
            dataTimeout = DATE_TIMEOUT;
        }

        // set the socket time out
        HttpConnectionParams.setSoTimeout(httpclient.getParams(),
                dataTimeout);

        // set the socket buffer size
        HttpConnectionParams.setSocketBufferSize(httpclient.getParams(), 20 * 1024);

        int connectionTimeout = connectTimeOut;
        if (connectionTimeout <= 0) {
            connectionTimeout = CONNECTION_TIMEOUT;
        }
        HttpConnectionParams.setConnectionTimeout(httpclient.getParams(), connectionTimeout);

        // 设置重试策略
        httpclient.setHttpRequestRetryHandler(requestRetryHandler);

        return httpclient;
    }

    /**
     * Same settings as the default builder but with fixed, shorter limits: 2000 ms to connect and
     * 8000 ms to read, so a login attempt gives up sooner. Only doHttpPostforLogin uses it.
     */
    private static DefaultHttpClient getLoginHttpClient() {
        DefaultHttpClient httpclient = new DefaultHttpClient();
        httpclient.getParams().setParameter(CoreProtocolPNames.PROTOCOL_VERSION, HttpVersion.HTTP_1_1);
        httpclient.getParams().setParameter(CoreProtocolPNames.USER_AGENT, HttpHeaderUtils.getUserAgent());
        httpclient.getParams().setParameter(CoreProtocolPNames.USE_EXPECT_CONTINUE, Boolean.FALSE);
        httpclient.getParams().setParameter(CoreProtocolPNames.HTTP_CONTENT_CHARSET, CHARSET_UTF8);

        // set the socket time out
        HttpConnectionParams.setSoTimeout(httpclient.getParams(),
                8000);

        // set the socket buffer size
        HttpConnectionParams.setSocketBufferSize(httpclient.getParams(), 20 * 1024);

        HttpConnectionParams.setConnectionTimeout(httpclient.getParams(), 2000);

        // 设置重试策略
        httpclient.setHttpRequestRetryHandler(requestRetryHandler);

        return httpclient;
    }

    /**
     * Runs a GET and returns the raw body from ByteResponseHandler. On any exception it appends
     * the message to sbError, if one is given, and returns null. sbError is therefore the only way
     * a caller learns why the call failed.
     */
    public static byte[] get(Context context, String uri, String proxyHost,
            Map<String, String> requestHeader, StringBuilder sbError) {

        // The trim runs before the try block, so uri must not be null. A null uri throws out of
        // this method instead of giving a null return.
        uri = uri.trim();

        DefaultHttpClient httpclient = null;
        try {

            HttpGet httpget = null;
            if (!TextUtils.isEmpty(proxyHost)) {
                URL url = new URL(uri);
                String tmpUrl = "http://" + proxyHost + url.getFile();
                httpget = new HttpGet(tmpUrl);
                httpget.setHeader("X-Online-Host", url.getHost());
                Log.v("HttpClienUtils, byte[] get", tmpUrl);
            } else {
                httpget = new HttpGet(uri);
            }

            // 设置头
            Map<String, String> logParams = ConfigurationFactory.getHttpRequestHeader(context);
            // setHeader replaces any earlier header with the same name, so a caller header added
            // next wins over a configuration header with the same key.
            if (logParams != null) {
                for (String key : logParams.keySet()) {
                    httpget.setHeader(key, logParams.get(key));
                }
            }
            // A null or empty requestHeader adds nothing.
            if (requestHeader != null && requestHeader.size() > 0) {
                for (String key : requestHeader.keySet()) {
                    httpget.setHeader(key, requestHeader.get(key));
                }
            }

            ByteResponseHandler responseHandler = new ByteResponseHandler();

            // 创建客户机
            httpclient = getDefaultHttpClient();
            // 取消在DefaultHttpClient中设置的代理带来的影响
            httpclient.getParams().removeParameter(ConnRoutePNames.DEFAULT_PROXY);

            // The handler reads the whole body inside execute. The finally block then shuts the
            // connection manager down, so the result must be complete by the time execute returns.
            return httpclient.execute(httpget, responseHandler);
        } catch (ClientProtocolException e) {
            if (sbError != null) {
                sbError.append(e.getMessage());
            }
            e.printStackTrace();

        } catch (IOException e) {
            if (sbError != null) {
                sbError.append(e.getMessage());
            }
            e.printStackTrace();
        } catch (Exception e) {
            if (sbError != null) {
                sbError.append(e.getMessage());
            }
            e.printStackTrace();
        } finally {
            // httpclient is still null if the failure came before the client was built, for
            // example from a malformed uri, and then there is nothing to shut down.
            if (httpclient != null) {
                httpclient.getConnectionManager().shutdown();
            }
        }
        return null;
    }

    /**
     * Passes 0 for both timeouts, which the builder turns into the 6000 ms and 50000 ms defaults.
     */
    public static byte[] post(Context context, String serverUrl, String proxyHost,
            Map<String, String> params) {
        return post(context, serverUrl, proxyHost, params, 0, 0);
    }

    /**
     * post结果
     */
    public static byte[] post(Context context, String serverUrl, String proxyHost,
            Map<String, String> params, int connectTimeOut, int readTimeOut) {

        // Posts params as a UTF-8 form and returns the raw body bytes; timeouts of zero or less
        // fall back to the defaults. Failures are only printed, so null is the sole sign of
        // failure and no error text is returned.
        DefaultHttpClient httpclient = null;
        try {
            HttpPost httppost = null;

            if (!TextUtils.isEmpty(proxyHost)) {
                URL url = new URL(serverUrl);
                String tmpUrl = "http://" + proxyHost + url.getFile();
                httppost = new HttpPost(tmpUrl);
                httppost.setHeader("X-Online-Host", url.getHost());
                Log.v("HttpClienUtils, byte[] post", tmpUrl);
            } else {
                httppost = new HttpPost(serverUrl);
            }

            // Each map entry becomes one form pair; null or empty params leave the list empty.
            List<NameValuePair> formparams = new ArrayList<NameValuePair>();
            // 设置头
            Map<String, String> logParams = ConfigurationFactory.getHttpRequestHeader(context);
            if (logParams != null) {
                for (String key : logParams.keySet()) {
                    httppost.setHeader(key, logParams.get(key));
                }
            }
            if (params != null) {
                for (String key : params.keySet()) {
                    formparams.add(new BasicNameValuePair(key, params.get(key)));
                }
            }
            // With no pairs, no entity is set and the POST goes out without a body. If building
            // the UTF-8 entity throws, the request is still sent, also without a body.
            if (formparams.size() > 0) {
                try {
                    UrlEncodedFormEntity entity = new UrlEncodedFormEntity(formparams, CHARSET_UTF8);
                    httppost.setEntity(entity);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
            // 创建HttpClient客户端,并设置
            httpclient = getDefaultHttpClient(null, connectTimeOut, readTimeOut);
            // 取消在DefaultHttpClient中设置的代理带来的影响
            httpclient.getParams().removeParameter(ConnRoutePNames.DEFAULT_PROXY);
            // Both byte-returning methods remove the client's DEFAULT_PROXY parameter before
            // executing; the string methods leave it in place.
            ByteResponseHandler responseHandler = new ByteResponseHandler();
            return httpclient.execute(httppost, responseHandler);
        } catch (UnknownHostException e) {
            // UnknownHostException and ConnectTimeoutException are subclasses of IOException and
            // must come before its catch to compile. Every branch only prints the trace and falls
            // through to return null.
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
            if (httpclient != null) {
                httpclient.getConnectionManager().shutdown();
            }
        }
        return null;
    }

    /**
     * Runs a GET and decodes the body with StringResponseHandler's own default encoding, since
     * setEncoding is not called here. Returns null on any failure.
     */
    public static String doHttpGet(Context context, String uri, String proxyHost, String cookie) {

        // 取得一个对应本次请求的固定响应实例：ResponseHandler
        StringResponseHandler responseHandler = new StringResponseHandler();

        DefaultHttpClient httpclient = null;
        try {

            HttpGet httpget = null;
            if (!TextUtils.isEmpty(proxyHost)) {
                URL url = new URL(uri);
                // http://www.baidu.com/abc//a.jsp?a=2&b=3
                String tmpUrl = "http://" + proxyHost + url.getFile();
                httpget = new HttpGet(tmpUrl);
                httpget.setHeader("X-Online-Host", url.getHost());
                Log.v("HttpClienUtils, String doHttpGet", tmpUrl);
            } else {
                httpget = new HttpGet(uri);
            }

            // 设置头
            Map<String, String> logParams = ConfigurationFactory.getHttpRequestHeader(context);
            if (logParams != null) {
                for (String key : logParams.keySet()) {
                    httpget.setHeader(key, logParams.get(key));
                }
            }

            // The cookie is set after the configuration headers, so it replaces any Cookie header
            // that ConfigurationFactory supplied. A null cookie leaves that header as it is.
            if (cookie != null) {
                httpget.setHeader("Cookie", cookie);
            }

            // 创建客户机
            httpclient = getDefaultHttpClient();

            // DEFAULT_PROXY is not removed here, unlike in get and post.
            return httpclient.execute(httpget, responseHandler);

        } catch (ClientProtocolException e) {
            e.printStackTrace();

        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (httpclient != null) {
                httpclient.getConnectionManager().shutdown();
            }
        }
        return null;
    }

    /**
     * Like the other doHttpGet, but it also copies requestHeader after the configuration headers
     * and sets the cookie last. Precedence is therefore cookie first, then caller headers, then
     * configuration headers.
     */
    public static String doHttpGet(Context context, String uri, String proxyHost,
            Map<String, String> requestHeader, String cookie) {

        // 取得一个对应本次请求的固定响应实例：ResponseHandler
        StringResponseHandler responseHandler = new StringResponseHandler();

        DefaultHttpClient httpclient = null;
        try {

            HttpGet httpget = null;
            if (!TextUtils.isEmpty(proxyHost)) {
                URL url = new URL(uri);
                // http://www.baidu.com/abc//a.jsp?a=2&b=3
                String tmpUrl = "http://" + proxyHost + url.getFile();
                httpget = new HttpGet(tmpUrl);
                httpget.setHeader("X-Online-Host", url.getHost());
                Log.v("HttpClienUtils, String doHttpGet", tmpUrl);
            } else {
                httpget = new HttpGet(uri);
            }

            // 设置头
            Map<String, String> logParams = ConfigurationFactory.getHttpRequestHeader(context);
            if (logParams != null) {
                for (String key : logParams.keySet()) {
                    httpget.setHeader(key, logParams.get(key));
                }
            }
            if (requestHeader != null && requestHeader.size() > 0) {
                for (String key : requestHeader.keySet()) {
                    httpget.setHeader(key, requestHeader.get(key));
                }
            }

            if (cookie != null) {
                httpget.setHeader("Cookie", cookie);
            }

            // 创建客户机
            httpclient = getDefaultHttpClient();

            return httpclient.execute(httpget, responseHandler);

        } catch (ClientProtocolException e) {
            e.printStackTrace();

        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (httpclient != null) {
                httpclient.getConnectionManager().shutdown();
            }
        }
        return null;
    }

    /**
     * Posts params as a UTF-8 form, decodes the reply as UTF-8 text and returns it. On any failure
     * it logs the exception with serverUrl as the message and returns null.
     */
    public static String doHttpPost(Context context, String serverUrl, String proxyHost,
            Map<String, String> headers, Map<String, String> params) {
        DefaultHttpClient httpclient = null;
        try {
            HttpPost httppost = null;
            if (!TextUtils.isEmpty(proxyHost)) {
                URL url = new URL(serverUrl);
                // http://www.baidu.com/abc//a.jsp?a=2&b=3
                String tmpUrl = "http://" + proxyHost + url.getFile();
                httppost = new HttpPost(tmpUrl);
                httppost.setHeader("X-Online-Host", url.getHost());
                Log.v("HttpClienUtils, String doHttpPost", tmpUrl);
            } else {
                httppost = new HttpPost(serverUrl);
            }

            // 设置头
            if (headers != null && headers.size() > 0) {
                // Caller headers go in first, so the configuration headers applied below overwrite
                // any caller header with the same name. This is the reverse of the order in the
                // GET methods.
                for (String key : headers.keySet()) {
                    httppost.setHeader(key, headers.get(key));
                }
            }

            // Form pairs are gathered as in post; null or empty params leave the POST without a
            // body.
            List<NameValuePair> formparams = new ArrayList<NameValuePair>();
            // 设置头
            Map<String, String> logParams = ConfigurationFactory.getHttpRequestHeader(context);
            if (logParams != null) {
                for (String key : logParams.keySet()) {
                    httppost.setHeader(key, logParams.get(key));
                }
            }
            // 需要提交的数据
            if (params != null) {
                for (String key : params.keySet()) {
                    formparams.add(new BasicNameValuePair(key, params.get(key)));
                }
            }
            if (formparams.size() > 0) {
                try {
                    UrlEncodedFormEntity entity = new UrlEncodedFormEntity(formparams, CHARSET_UTF8);
                    httppost.setEntity(entity);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }

            // 创建固定相应实例
            StringResponseHandler responseHandler = new StringResponseHandler();
            // Decodes the response as UTF-8, the same charset used to encode the form body.
            responseHandler.setEncoding(CHARSET_UTF8);
            // 创建HttpClient客户端
            httpclient = getDefaultHttpClient();

            // The client comes from getDefaultHttpClient() with no timeout arguments, so this
            // method always uses the 6000 ms connect and 50000 ms read defaults.
            return httpclient.execute(httppost, responseHandler);
        } catch (UnknownHostException e) {
            e.printStackTrace();
            // Each branch both prints the trace and logs it under the HttpClientUtils tag. Every
            // branch ends in the null return below.
            Log.e("HttpClientUtils", serverUrl, e);
        } catch (ConnectTimeoutException e) {
            e.printStackTrace();
            Log.e("HttpClientUtils", serverUrl, e);
        } catch (ClientProtocolException e) {
            e.printStackTrace();
            Log.e("HttpClientUtils", serverUrl, e);
        } catch (IOException e) {
            e.printStackTrace();
            Log.e("HttpClientUtils", serverUrl, e);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("HttpClientUtils", serverUrl, e);
        } finally {
            if (httpclient != null) {
                httpclient.getConnectionManager().shutdown();
            }
        }
        return null;
    }

    /**
     * Builds the request exactly as doHttpPost does, including configuration headers overwriting
     * caller headers. It runs on the login client instead, with 2000 ms connect and 8000 ms read
     * limits. Under the shared retry handler this POST is resent only after
     * NoHttpResponseException, up to three attempts in all.
     */
    public static String doHttpPostforLogin(Context context, String serverUrl, String proxyHost,
            Map<String, String> headers, Map<String, String> params) {
        DefaultHttpClient httpclient = null;
        try {

            HttpPost httppost = null;
            if (!TextUtils.isEmpty(proxyHost)) {
                URL url = new URL(serverUrl);
                // http://www.baidu.com/abc//a.jsp?a=2&b=3
                String tmpUrl = "http://" + proxyHost + url.getFile();
                httppost = new HttpPost(tmpUrl);
                httppost.setHeader("X-Online-Host", url.getHost());
                Log.v("HttpClienUtils, String doHttpPostforLogin", tmpUrl);
            } else {
                httppost = new HttpPost(serverUrl);
            }

            // 设置头
            if (headers != null && headers.size() > 0) {
                for (String key : headers.keySet()) {
                    httppost.setHeader(key, headers.get(key));
                }
            }

            List<NameValuePair> formparams = new ArrayList<NameValuePair>();
            // 设置头
            Map<String, String> logParams = ConfigurationFactory.getHttpRequestHeader(context);
            if (logParams != null) {
                for (String key : logParams.keySet()) {
                    httppost.setHeader(key, logParams.get(key));
                }
            }
            // 需要提交的数据
            if (params != null) {
                for (String key : params.keySet()) {
                    formparams.add(new BasicNameValuePair(key, params.get(key)));
                }
            }
            if (formparams.size() > 0) {
                try {
                    UrlEncodedFormEntity entity = new UrlEncodedFormEntity(formparams, CHARSET_UTF8);
                    httppost.setEntity(entity);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }

            // 创建固定相应实例
            StringResponseHandler responseHandler = new StringResponseHandler();
            responseHandler.setEncoding(CHARSET_UTF8);
            // 创建HttpClient客户端

            httpclient = getLoginHttpClient();

            // The reply is decoded as UTF-8, as in doHttpPost. A slow server now yields null after
            // about 8 seconds rather than 50.
            return httpclient.execute(httppost, responseHandler);

        } catch (UnknownHostException e) {
            e.printStackTrace();
            Log.e("HttpClientUtils", serverUrl, e);
        } catch (ConnectTimeoutException e) {
            e.printStackTrace();
            Log.e("HttpClientUtils", serverUrl, e);
        } catch (ClientProtocolException e) {
            e.printStackTrace();
            Log.e("HttpClientUtils", serverUrl, e);
        } catch (IOException e) {
            e.printStackTrace();
            Log.e("HttpClientUtils", serverUrl, e);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("HttpClientUtils", serverUrl, e);
        } finally {
            if (httpclient != null) {
                httpclient.getConnectionManager().shutdown();
            }
        }
        // Reached only after a caught exception, because the try block returns on success.
        return null;
    }

}
