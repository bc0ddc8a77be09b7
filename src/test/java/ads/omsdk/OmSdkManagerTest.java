/*
 * Feeds buildResources four verification resources, each omitting or blanking one field, and
 * checks which verification scripts come back and in what order.
 */
package ads.omsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.net.URL;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import viewability.sdk.VerificationScript;

@RunWith(RobolectricTestRunner.class)
public class OmSdkManagerTest {

    @Test
    public void verificationResourcesKeepFullOrUrlOnlyScriptsAndDropInvalidOnes() throws Exception {
        URL url = new URL("http://127.0.0.1:18080/creatives/omid/verify.js");
        List<VerificationScript> scripts = OmSdkManager.getInstance().buildResources(Arrays.asList(
                new OmVerificationResource("vendor", url, "params"),
                new OmVerificationResource("vendor", url, null),
                new OmVerificationResource("", url, "params"),
                new OmVerificationResource("vendor", null, "params")));
        // Full triple, then the URL-only fallback; an empty vendor key throws inside and is dropped;
        // no URL gives nothing.
        assertEquals(2, scripts.size());
        // Output keeps input order: index 0 comes from the full resource and index 1 from the one
        // without parameters.
        assertEquals("vendor", scripts.get(0).vendorKey);
        assertEquals("params", scripts.get(0).verificationParameters);
        assertNull(scripts.get(1).vendorKey);
        assertEquals(url, scripts.get(1).resourceUrl);
    }
}
