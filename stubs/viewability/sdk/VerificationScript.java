// Stand-in for the viewability measurement SDK (the partner build the ad renderer links, not served): one verification script a video creative asks to load, with its vendor key and parameters.
package viewability.sdk;

import java.net.URL;

public final class VerificationScript {
    public final String vendorKey;
    public final URL resourceUrl;
    public final String verificationParameters;

    public VerificationScript(String vendorKey, URL resourceUrl, String verificationParameters) {
        this.vendorKey = vendorKey;
        this.resourceUrl = resourceUrl;
        this.verificationParameters = verificationParameters;
    }
}
