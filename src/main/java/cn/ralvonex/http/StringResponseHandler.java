/*
 * Reads an HTTP response body as a string for the Apache HTTP client, decoding with the given
 * charset or GBK when none is given. Only a 200 status with a body yields text; any other response
 * is read to the end and discarded, and null is returned.
 */
package cn.ralvonex.http;

import java.io.IOException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ResponseHandler;
import org.apache.http.util.EntityUtils;

class StringResponseHandler implements ResponseHandler<String> {

    private final String charset;

    private final String label;

    public StringResponseHandler(String label) {
        this(label, null);
    }

    public StringResponseHandler(String label, String charset) {
        this.label = label;
        this.charset = charset;
    }

    public String readBody(final HttpResponse response) throws IOException {
        final int status = response.getStatusLine().getStatusCode();

        String responseBody = null;
        final HttpEntity entity = response.getEntity();

        if (status == HttpStatus.SC_OK && entity != null) {
            if (charset == null) {
                // With no charset given, GBK is used whatever the response declares.
                responseBody = EntityUtils.toString(entity, "GBK");
            } else {
                responseBody = EntityUtils.toString(entity, charset);
            }
        } else {
            // 读完响应体，结果丢弃
            if (entity != null) {
                if (charset == null) {
                    // The body is still read to the end, so the connection's stream is drained
                    // even though the text is dropped.
                    EntityUtils.toString(entity, "GBK");
                } else {
                    EntityUtils.toString(entity, charset);
                }
            }
        }

        return responseBody;
    }

    public String handleResponse(final HttpResponse response) throws IOException {
        // Lets the handler be passed to HttpClient.execute, which calls this with the response.
        return readBody(response);
    }
}
