/*
 * Supplies TLS sockets to the Apache HTTP client. The inherited SSLSocketFactory is built from the
 * given trust store, but both createSocket overrides take their sockets from a separate SSLContext
 * that uses the platform's default trust managers.
 */
package com.garvalin.android.dcmetro.xml;

import java.io.IOException;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManagerFactory;

import org.apache.http.conn.ssl.SSLSocketFactory;

public class TlsSocketFactory extends SSLSocketFactory {

	SSLContext sslContext;

	public TlsSocketFactory(KeyStore truststore)
			throws NoSuchAlgorithmException, KeyManagementException,
			KeyStoreException, UnrecoverableKeyException {
		super(truststore);

        sslContext = SSLContext.getInstance("TLS");

		// Verify servers against the platform's default trust store.
		TrustManagerFactory tmf = TrustManagerFactory.getInstance(
				TrustManagerFactory.getDefaultAlgorithm());
		tmf.init((KeyStore) null);

		// With no key managers, no client certificate is offered; the null random source selects
		// the default.
		sslContext.init(null, tmf.getTrustManagers(), null);
	}

	@Override
	public Socket createSocket() throws IOException {
		return sslContext.getSocketFactory().createSocket();
	}

	@Override
	public Socket createSocket(Socket socket, String host, int port,
			boolean autoClose) throws IOException {
		SSLSocket sslSocket = (SSLSocket) sslContext.getSocketFactory().createSocket(socket,
				host, port, autoClose);
		// The inherited verifier throws an IOException when the host name does not match, so the
		// layered socket is returned only after a successful check.
		getHostnameVerifier().verify(host, sslSocket);
		return sslSocket;
	}
}
