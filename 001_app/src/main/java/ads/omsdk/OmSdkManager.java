/*
 * Process-wide singleton that holds OM activation state: the partner, the active flag and the
 * script to inject. OmPlugin.setupListener writes this state, and the plugin's other methods read
 * it. It also provides the main-thread guard those methods call, and helpers that pull trimmed
 * text out of XML nodes and turn verification resource records into VerificationScript objects.
 */
package ads.omsdk;

import android.os.Looper;

import app.util.AppUtils;
import viewability.sdk.Partner;
import viewability.sdk.VerificationScript;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.CharacterData;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class OmSdkManager {

    public final org.slf4j.Logger logger = org.slf4j.LoggerFactory.getLogger("O7InvRen");

    public static OmSdkManager instance;

    public Partner partner;
    public boolean active = false;
    public String omSdkScript;

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static OmSdkManager getInstance() {
        if (instance == null) {
            instance = new OmSdkManager();
        }
        return instance;
    }

    public final void checkMainThread() {
        // A thread with no looper gets null from myLooper, which never equals the main looper, so
        // it throws as well.
        boolean onMainThread = (Looper.myLooper() == Looper.getMainLooper());
        if (!onMainThread) {
            throw new IllegalStateException("Not running on UI thread");
        }
    }

    /**
     * Returns the trimmed data of the first child that is not blank, or null. For example,
     * children "\n  " and " abc " give "abc". Each child checked must be CharacterData, or the
     * cast throws ClassCastException.
     */
    public final String firstNonBlankText(Node node) {
        NodeList list = node.getChildNodes();
        if (list == null) {
            return null;
        }

        for (int i = 0; i < list.getLength(); i++) {
            Node child = list.item(i);
            String value = ((CharacterData) child).getData();
            if (value.trim().length() > 0) {
                value = value.trim();
            } else {
                value = null;
            }

            if (value != null) {
                return value;
            }
        }
        return null;
    }

    public final List<VerificationScript> buildResources(
            List<OmVerificationResource> resources) {
        List<VerificationScript> omResources =
                new ArrayList<VerificationScript>();
        // Each record yields at most one script, and input order is kept. The full form needs
        // vendorKey, URL and parameters together, the URL-only form needs just the URL, and a
        // record without a URL is skipped.
        for (OmVerificationResource resource : resources) {
            try {
                VerificationScript omResource = null;
                if (resource.vendorKey != null &&
                        resource.resourceUrl != null &&
                        resource.verificationParameters != null) {
                    String vendorKey = resource.vendorKey;
                    URL resourceUrl = resource.resourceUrl;
                    String verificationParameters = resource.verificationParameters;
                    // If a check rejects an empty vendorKey or empty parameters with
                    // IllegalArgumentException, the record is logged and dropped; it does not fall
                    // back to the URL-only form.
                    AppUtils.checkNotEmpty(vendorKey, "VendorKey is null or empty");
                    AppUtils.checkArgumentNotNull(resourceUrl, "ResourceURL is null");
                    AppUtils.checkNotEmpty(verificationParameters, "VerificationParameters is null or empty");
                    omResource = new VerificationScript(vendorKey, resourceUrl, verificationParameters);

                } else if (resource.resourceUrl != null) {
                    URL resourceUrl = resource.resourceUrl;
                    AppUtils.checkArgumentNotNull(resourceUrl, "ResourceURL is null");
                    omResource = new VerificationScript(null, resourceUrl, null);

                }
                if (omResource != null) {
                    omResources.add(omResource);
                }
            } catch (IllegalArgumentException e) {
                logger.error(e.getLocalizedMessage(), e);
            }
        }

        return omResources;
    }
}
