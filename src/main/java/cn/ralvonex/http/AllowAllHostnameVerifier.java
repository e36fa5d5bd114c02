/*
 * Checks an HTTPS host name by handing the name and session to the platform's default
 * HttpsURLConnection verifier, adding no rule of its own.
 */
package cn.ralvonex.http;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

/**
 * 按系统默认规则校验主机名
 */
final class AllowAllHostnameVerifier implements HostnameVerifier {
	@Override
	public boolean verify(String s, SSLSession sslSession) {
		return HttpsURLConnection.getDefaultHostnameVerifier().verify(s, sslSession);
	}

}
