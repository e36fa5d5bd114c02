package cn.ralvonex.http;

import java.security.cert.X509Certificate;

import javax.net.ssl.X509TrustManager;

/**
 * 不验证证书的TrustManager
 */
class PermissiveTrustManager implements X509TrustManager {

	final TlsSocketFactory owner;

	PermissiveTrustManager(final TlsSocketFactory owner) {
		this.owner = owner;
	}

	@Override
	public X509Certificate[] getAcceptedIssuers() {
		return null;
	}

	@Override
    public void checkClientTrusted(final X509Certificate[] certificates, final String authType) {

	}

	@Override
    public void checkServerTrusted(final X509Certificate[] certificates, final String authType) {

	}
}
