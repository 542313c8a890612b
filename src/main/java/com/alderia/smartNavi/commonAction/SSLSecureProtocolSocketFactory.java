/*
 * Supplies TLS sockets to commons-httpclient through its SecureProtocolSocketFactory interface,
 * each one taken from a TLS context whose trust manager accepts every server certificate. Every
 * createSocket overload first calls factory(). The params overload then builds an unconnected
 * socket and binds and connects it itself; the others hand their arguments straight to the JSSE
 * factory.
 */
package com.alderia.smartNavi.commonAction;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.security.GeneralSecurityException;
import java.security.cert.X509Certificate;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;
import org.apache.commons.httpclient.params.HttpConnectionParams;
import org.apache.commons.httpclient.protocol.SecureProtocolSocketFactory;

/**
 * https sockets for commons-httpclient that accept the box's self-signed certificate.
 */
public class SSLSecureProtocolSocketFactory implements SecureProtocolSocketFactory {

    /**
     * Builds a new TLS context on every call, so nothing is cached between sockets; the null
     * random source lets JSSE choose its default.
     */
    private static SSLSocketFactory factory() throws IOException {
        try {
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(null, new TrustManager[]{new X509TrustManager() {
                public X509Certificate[] getAcceptedIssuers() {
                    return new X509Certificate[0];
                }

                public void checkClientTrusted(X509Certificate[] certs, String authType) {
                }

                public void checkServerTrusted(X509Certificate[] certs, String authType) {
                }
            }}, null);
            return context.getSocketFactory();
        } catch (GeneralSecurityException e) {
            // The checked security exceptions are wrapped in IOException to match the throws
            // clauses the httpclient interface allows.
            throw new IOException(e);
        }
    }

    /**
     * Layers TLS over a socket that is already connected; with autoClose true, closing the
     * returned socket also closes the one underneath.
     */
    public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException {
        return factory().createSocket(socket, host, port, autoClose);
    }

    public Socket createSocket(String host, int port, InetAddress localAddress, int localPort) throws IOException {
        return factory().createSocket(host, port, localAddress, localPort);
    }

    /**
     * Binds to the local address and port before connecting, because connect is the step that
     * takes the timeout from params; under Socket.connect, a timeout of 0 waits without limit.
     */
    public Socket createSocket(String host, int port, InetAddress localAddress, int localPort, HttpConnectionParams params) throws IOException {
        Socket socket = factory().createSocket();
        socket.bind(new InetSocketAddress(localAddress, localPort));
        socket.connect(new InetSocketAddress(host, port), params.getConnectionTimeout());
        return socket;
    }

    public Socket createSocket(String host, int port) throws IOException {
        return factory().createSocket(host, port);
    }
}
