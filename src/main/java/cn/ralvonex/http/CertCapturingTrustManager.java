/*
 * Keeps the first certificate chain it sees, whether from a client or a server check, and later
 * chains never replace it. Server chains are then passed to PermissiveTrustManager, which checks
 * them against the platform's default trust store. Client checks only record the chain and never
 * throw.
 */
package cn.ralvonex.http;

import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.X509TrustManager;

/**
 * 记录首次收到的证书链，并按系统默认证书校验服务器证书
 */
final class CertCapturingTrustManager implements X509TrustManager {
	private X509Certificate[] capturedCerts = null;

	@Override
	public void checkClientTrusted(
			final X509Certificate[] x509Certificates,
			final String s) {
		if (capturedCerts == null) {
			capturedCerts = x509Certificates;
		}
	}

	@Override
	public void checkServerTrusted(
			final X509Certificate[] x509Certificates,
			final String s) throws CertificateException {
		if (capturedCerts == null) {
			capturedCerts = x509Certificates;
		}
		// The owner is passed as null because PermissiveTrustManager's server check never reads
		// it.
		new PermissiveTrustManager(null).checkServerTrusted(x509Certificates, s);
	}

	@Override
	public X509Certificate[] getAcceptedIssuers() {
		return null;
	}
}
