/*
 * Checks server chains against the platform's default trust store and performs no check on client
 * chains.
 */
package cn.ralvonex.http;

import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * 使用系统默认证书校验服务器证书的TrustManager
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
    public void checkServerTrusted(final X509Certificate[] certificates, final String authType) throws CertificateException {
		try {
			// Passing a null KeyStore makes the factory use the platform's default CA store. The
			// factory is rebuilt on every check, and its first manager is assumed to be an
			// X509TrustManager.
			TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			factory.init((KeyStore) null);
			((X509TrustManager) factory.getTrustManagers()[0]).checkServerTrusted(certificates, authType);
		} catch (NoSuchAlgorithmException | KeyStoreException e) {
			// Lookup failures are wrapped, so callers see only CertificateException, the type
			// checkServerTrusted declares.
			throw new CertificateException(e);
		}
	}
}
