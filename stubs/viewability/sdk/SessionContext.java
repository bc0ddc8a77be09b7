// Stand-in for the viewability measurement SDK (the partner build the ad renderer links, not served): the partner, the measurement script and the verification scripts of a native session.
package viewability.sdk;

import java.util.ArrayList;
import java.util.List;

public final class SessionContext {
    public final Partner partner;
    public final String script;
    public final List<VerificationScript> verificationScripts;
    public final String contentUrl;
    public final String customReferenceData;

    private SessionContext(Partner partner, String script, List<VerificationScript> verificationScripts, String contentUrl,
                           String customReferenceData) {
        this.partner = partner;
        this.script = script;
        this.verificationScripts = new ArrayList<>(verificationScripts);
        this.contentUrl = contentUrl;
        this.customReferenceData = customReferenceData;
    }

    /** A native session context; throws IllegalArgumentException when the partner, script or script list is missing. */
    public static SessionContext b(Partner partner, String script, List<VerificationScript> verificationScripts,
                                   String contentUrl, String customReferenceData) {
        if (partner == null) {
            throw new IllegalArgumentException("Partner is null");
        }
        if (script == null) {
            throw new IllegalArgumentException("OM SDK JS script content is null");
        }
        if (verificationScripts == null) {
            throw new IllegalArgumentException("VerificationScriptResources is null");
        }
        return new SessionContext(partner, script, verificationScripts, contentUrl, customReferenceData);
    }
}
