/*
 * Installs process-wide defaults for HttpsURLConnection so that https requests made after this
 * call accept whatever certificate chain and host name the server presents.
 */
package com.alderia.nasutility;

import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.X509Certificate;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

/**
 * The boxes serve their API over https with a self-signed certificate, so the engine accepts
 * any certificate and host name.
 */
public class HTTPsUtility {

    public static void trustHttpsCertificates() throws NoSuchAlgorithmException, KeyManagementException {
        // Each check method returns without throwing, which JSSE takes as acceptance, and the
        // empty issuer array advertises no certificate authorities to the peer.
        TrustManager[] trustAll = new TrustManager[]{new X509TrustManager() {
            public X509Certificate[] getAcceptedIssuers() {
                return new X509Certificate[0];
            }

            public void checkClientTrusted(X509Certificate[] certs, String authType) {
            }

            public void checkServerTrusted(X509Certificate[] certs, String authType) {
            }
        }};
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(null, trustAll, new java.security.SecureRandom());
        // These defaults apply to HttpsURLConnection objects created after the call; connections
        // already made keep the factory and verifier they had.
        HttpsURLConnection.setDefaultSSLSocketFactory(context.getSocketFactory());
        HttpsURLConnection.setDefaultHostnameVerifier((host, session) -> true);
    }
}
