package net.dorvevan;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

/**
 * Singleton hostname verifier that delegates to the platform's default verification.
 */
public final class DefaultHostnameVerifier implements HostnameVerifier {
    // captured before this verifier can be installed as the default itself
    private static final HostnameVerifier platformVerifier = HttpsURLConnection.getDefaultHostnameVerifier();

    /**
     * Static fields initialize in textual order, so platformVerifier is already captured when this
     * instance is built.
     */
    public static final DefaultHostnameVerifier INSTANCE = new DefaultHostnameVerifier();

    /**
     * DefaultHostnameVerifier private constructor to allow only one instance of it
     */
    private DefaultHostnameVerifier() {
    }

    /**
     * Verifies the host name against the session's certificate.
     *
     * @param hostname Host name.
     * @param session SSL Session.
     */
    @Override
    public final boolean verify(String hostname, SSLSession session) {
        // A null host or session is rejected here instead of being passed on to the platform
        // verifier.
        if (hostname == null || session == null) {
            return false;
        }
        // Any non-null pair gets exactly the platform's answer; this class adds no rule of its
        // own.
        return platformVerifier.verify(hostname, session);
    }
}
