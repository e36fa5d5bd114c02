/*
 * Extends Apache's SSLSocketFactory, but both socket-creating overrides take their sockets from
 * its own TLS SSLContext instead of the superclass setup.
 */
package cn.ralvonex.http;

import java.io.IOException;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

import javax.net.ssl.SSLContext;

import org.apache.http.conn.ssl.SSLSocketFactory;

/**
 * 使用系统默认证书校验的SSLSocketFactory
 */
class TlsSocketFactory extends SSLSocketFactory {
	/**
	 * Created during field initialisation, before the constructor body runs init.
	 */
	SSLContext sslContext = SSLContext.getInstance("TLS");

	public TlsSocketFactory(KeyStore truststore) throws NoSuchAlgorithmException, KeyManagementException, KeyStoreException, UnrecoverableKeyException {
		super(truststore);
		// Null arguments make JSSE use its default key managers, trust managers and random source.
		sslContext.init(null, null, null);
	}

	@Override
    public Socket createSocket(final Socket socket, final String host, final int port, final boolean autoClose) throws IOException {
		// Wraps an already connected socket in TLS for host and port; autoClose decides whether
		// closing the TLS socket also closes the underlying one.
		return sslContext.getSocketFactory().createSocket(socket, host, port, autoClose);
	}

	@Override
	public Socket createSocket() throws IOException {
		return sslContext.getSocketFactory().createSocket();
	}
}
