/*
 * Robolectric test that SSLFactory, built on an empty trust store, yields SSL sockets both
 * unconnected and layered over an open plain socket, and that closing the layered socket closes
 * the plain one.
 */
package com.dalsanex.kang;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.security.KeyStore;

import javax.net.ssl.SSLSocket;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SSLFactoryTest {

    @Test
    public void socketsComeFromThePlatformTlsContext() throws Exception {
        KeyStore truststore = KeyStore.getInstance(KeyStore.getDefaultType());
        // load with null input initializes an empty key store.
        truststore.load(null, null);
        SSLFactory factory = new SSLFactory(truststore);
        Socket unconnected = factory.createSocket();
        assertTrue(unconnected instanceof SSLSocket);
        assertFalse(unconnected.isConnected());

        InetAddress loopback = InetAddress.getLoopbackAddress();
        // Port 0 picks a free port, and the connect completes in the backlog, so no accept call or
        // handshake is needed.
        try (ServerSocket server = new ServerSocket(0, 1, loopback);
                Socket plain = new Socket(loopback, server.getLocalPort())) {
            // true asks that closing the layered socket also close plain.
            Socket layered = factory.createSocket(plain, "localhost", server.getLocalPort(), true);
            assertTrue(layered instanceof SSLSocket);
            assertTrue(layered.isConnected());
            layered.close();
            assertTrue(plain.isClosed());
        }
    }
}
