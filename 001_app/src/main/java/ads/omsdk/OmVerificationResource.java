/*
 * Plain record of a vendor key, script URL and verification parameters; any of them may be null,
 * and buildResources decides which form it becomes.
 */
package ads.omsdk;

import java.net.URL;

public class OmVerificationResource {

    public String vendorKey = null;
    public URL resourceUrl = null;
    public String verificationParameters = null;

    public OmVerificationResource(String vendorKey, URL resourceUrl, String verificationParameters) {
        this.vendorKey = vendorKey;
        this.resourceUrl = resourceUrl;
        this.verificationParameters = verificationParameters;
    }

}
