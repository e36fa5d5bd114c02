/*
 * Decides whether HttpClient resends a request after an IOException. It stops once three attempts
 * have been made or after an SSL handshake failure. It always retries when no response arrived,
 * and otherwise retries only requests without a body.
 */
package cn.ralvonex.http;

import java.io.IOException;

import javax.net.ssl.SSLHandshakeException;

import org.apache.http.HttpEntityEnclosingRequest;
import org.apache.http.HttpRequest;
import org.apache.http.NoHttpResponseException;
import org.apache.http.client.HttpRequestRetryHandler;
import org.apache.http.protocol.ExecutionContext;
import org.apache.http.protocol.HttpContext;

/**
 * 设置从新尝试的类
 * 
 */
final class RetryHandler implements HttpRequestRetryHandler {
    @Override
    public boolean retryRequest(IOException exception, int execCount, HttpContext context) {
        // With execCount at 3 or more this returns false, so a request runs at most three times in
        // total.
        if (execCount >= 3) {
            return false;
        } else if (exception instanceof NoHttpResponseException) {
            return true;
        } else if (exception instanceof SSLHandshakeException) {
            return false;
        } else {
            HttpRequest request = (HttpRequest) context.getAttribute(ExecutionContext.HTTP_REQUEST);
            // A GET carries no entity and is retried, while a POST carries one and is not, since
            // resending it could repeat its effect.
            boolean idempotent = !(request instanceof HttpEntityEnclosingRequest);
            if (idempotent) {
                // 如果请求被认为是幂等的，那么就重试
                return true;
            }
        }
        return false;
    }
}
