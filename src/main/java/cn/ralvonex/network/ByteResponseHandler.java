/*
 * Used as an Apache HttpClient response handler, it reads the whole reply body into memory as
 * bytes.
 */
package cn.ralvonex.network;

import java.io.IOException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.ResponseHandler;
import org.apache.http.util.EntityUtils;

/**
 * 将响应内容读取为字节数组；状态码不是200或没有内容时返回null。
 */
public class ByteResponseHandler implements ResponseHandler<byte[]> {
    @Override
    public byte[] handleResponse(HttpResponse response) throws ClientProtocolException, IOException {
        final HttpEntity entity = response.getEntity();
        // A 200 reply with no body and a reply with any other status both give null, so callers
        // can't tell them apart.
        if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK && entity != null) {
            return EntityUtils.toByteArray(entity);
        }
        return null;
    }
}
