package com.bradedex.mao.css;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.bradedex.mao.billing.util.BradedexServiceLoader;
import com.bradedex.mao.css.api.JkCustomSystem;
import com.bradedex.mao.css.core.BradedexCustomImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The customer-service system as the program finds it (ServiceLoader through
 * BradedexServiceLoader) and opens it (stand-in customer-service SDK: a placeholder dialog).
 */
@RunWith(RobolectricTestRunner.class)
public class CustomerServiceTest {

    @Test
    public void theRegisteredSystemOpensOnlyOnceConfigured() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        JkCustomSystem css = BradedexServiceLoader.INSTANCE.loadImplementation(JkCustomSystem.class, activity);
        assertTrue(css instanceof BradedexCustomImpl);

        // fewer than the four values configures nothing, so there is nothing to show
        css.init(activity, "token", "56", "key");
        css.show(activity);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        css.init(activity, "token", "56", "key", "6");
        css.show(activity);
        assertNotNull(ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }
}
