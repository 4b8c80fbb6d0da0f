/*
 * Delegates every hostname check to HttpsURLConnection's default verifier, which is fetched again
 * on each call, so a later change made with setDefaultHostnameVerifier takes effect.
 */
package com.ixnobex.library.player.http;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

/**
 * Hostname verifier.
 */
public class ExoHostnameVerifier implements HostnameVerifier {

    @Override
    public boolean verify(String hostname, SSLSession session) {
        return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
    }

}
