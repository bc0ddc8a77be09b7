/*
 * Builds Compliance through ComplianceProvider and checks that the result behaves as a refusing
 * stub. The provider gets a do-nothing AnalyticsService, a NetworkingService proxy that returns
 * null from every method, and the factory taken from ServiceProvider.Holder.INSTANCE. Every
 * consent check returns false, and the same checker instance is returned on each call. A
 * registered listener is called by `collectPreferences` but not by `requestConsent`, and it is no
 * longer called once it has been unregistered.
 */
package app.compliance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.content.Context;

import androidx.test.core.app.ApplicationProvider;

import com.ixtenix.compliance.api.Compliance;
import com.ixtenix.compliance.api.ComplianceChecker;
import com.ixtenix.compliance.api.service.networking.NetworkingService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import app.compliance.analytics.AnalyticsService;
import app.di.providers.ComplianceProvider;
import app.di.providers.ServiceProvider;
import f.l.a.api.ComplianceListener;
import f.l.a.api.model.AppContext;

/**
 * The compliance the application component provides: without the compliance module on the class
 * path it falls back to the stub, which gives no consent and refuses every check.
 */
@RunWith(RobolectricTestRunner.class)
public class ComplianceProviderTest {

    @Test
    public void withoutTheComplianceModuleEveryCheckIsRefusedAndListenersHearOnlyCollectedPreferences() {
        Context context = ApplicationProvider.getApplicationContext();
        AnalyticsService analytics = new AnalyticsService() { };
        NetworkingService networking = (NetworkingService) java.lang.reflect.Proxy.newProxyInstance(
                NetworkingService.class.getClassLoader(), new Class<?>[]{NetworkingService.class}, (p, m, a) -> null);
        Compliance compliance = new ComplianceProvider(() -> context, () -> analytics, () -> networking,
                () -> (app.compliance.loader.ComplianceFactory) ServiceProvider.Holder.INSTANCE.get()).get();

        ComplianceChecker checker = compliance.getComplianceChecker();
        // The checker is one instance, not a new one on each call.
        assertSame(checker, compliance.getComplianceChecker());
        assertFalse(compliance.isConsentGiven());
        assertFalse(checker.checkVendorConsent("appsflyer").getValue());
        // A null argument still yields false rather than an exception.
        assertFalse(checker.checkAppConsent(null).getValue());
        assertFalse(checker.checkSystemConsent().getValue());
        assertFalse(checker.checkVendorDataSharing("facebook").getValue());
        // The consent manager reports FALSE as a boxed Boolean, not null.
        assertEquals(Boolean.FALSE, compliance.getConsentManager().isConsentGiven());

        List<String> heard = new ArrayList<>();
        ComplianceListener listener = () -> heard.add("consent changed");
        compliance.registerCallback(listener);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AppContext appContext = new AppContext("35", "zh", "store", "1001");
        compliance.requestConsent(activity, appContext);
        // Requesting consent alone calls no listener.
        assertEquals(0, heard.size());
        compliance.collectPreferences(activity, appContext, "all");
        // Collecting preferences calls each registered listener once.
        assertEquals(1, heard.size());
        compliance.unregisterCallback(listener);
        compliance.collectPreferences(activity, appContext, "all");
        // After unregistering, a second collection leaves the count at one.
        assertEquals(1, heard.size());
    }
}
