/*
 * Extends the Apache HTTP SSLSocketFactory so that both createSocket overrides build sockets from
 * a TLS SSLContext set up with platform defaults. These two methods do not use the truststore
 * passed to the parent constructor.
 */
package com.dalsanex.kang;

import java.io.IOException;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

import javax.net.ssl.SSLContext;

import org.apache.http.conn.ssl.SSLSocketFactory;

public class SSLFactory extends SSLSocketFactory {
    /**
     * getInstance can throw NoSuchAlgorithmException in this field initializer, so the constructor
     * must declare it. The field is assigned after super returns and before init runs.
     */
    private SSLContext sslContext = SSLContext.getInstance("TLS");

    @Override
    public Socket createSocket() throws IOException {
        return sslContext.getSocketFactory().createSocket();
    }

    @Override
    public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException {
        return sslContext.getSocketFactory().createSocket(socket, host, port, autoClose);
    }

    public SSLFactory(KeyStore truststore) throws NoSuchAlgorithmException, KeyManagementException,
            KeyStoreException, UnrecoverableKeyException {
        super(truststore);
        // Use the platform's default trust managers to validate server certificates
        sslContext.init(null, null, null);
    }
}
