/*
 * Apache HttpClient response handler that turns a response body into a String, but only for status
 * 200 with a body. It decodes with the encoding given at construction, or GBK when that encoding
 * is null. Every other response yields null and is logged together with the request URL.
 */
package cn.ralvonex.network;

import cn.ralvonex.log.Log;

import java.io.IOException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.ResponseHandler;
import org.apache.http.util.EntityUtils;

/**
 * 将响应内容读取为字符串，默认按GBK编码解析。
 * 
 * 
 */
class StringResponseHandler implements ResponseHandler<String> {
    /**
     * Kept only so the log lines can name the request that failed.
     */
    private static final String TAG = "StringResponseHandler";
    private final String requestUrl;
    private final String encoding;

    public StringResponseHandler(String url) {
        // A null encoding is not an error: handleResponse then decodes the body as GBK.
        this(url, null);
    }

    public StringResponseHandler(String url, String encoding) {
        requestUrl = url;
        this.encoding = encoding;
    }

    @Override
    public String handleResponse(HttpResponse response) throws ClientProtocolException, IOException {
        String result = null;
        final HttpEntity entity = response.getEntity();
        int responseCode = response.getStatusLine().getStatusCode();
        // Both conditions are needed. A 200 with no entity, or any other status, falls to the
        // logging branch and leaves result null.
        if (responseCode == HttpStatus.SC_OK && entity != null) {
            result = this.encoding == null ? EntityUtils.toString(entity, "GBK") : EntityUtils.toString(entity, this.encoding);
        } else {
            if (entity == null) {
                Log.i(TAG, "requestUrl=" + requestUrl + ";" + "responseCode = " + responseCode);
            } else {
                // On a non-200 status the body is still read, with the same encoding choice, but
                // only so it can go into the log line.
                String ret = this.encoding == null ? EntityUtils.toString(entity, "GBK") : EntityUtils.toString(entity, this.encoding);
                Log.i(TAG, "requestUrl=" + requestUrl + ";" + "responseCode = " + responseCode + ";result = " + ret);
            }
        }
        // Callers get null for every failed case, never the error body.
        return result;
    }

}
