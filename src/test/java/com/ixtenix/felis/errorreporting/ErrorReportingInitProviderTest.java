package com.ixtenix.felis.errorreporting;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentProvider;
import android.content.Context;
import android.content.pm.ProviderInfo;

import androidx.test.core.app.ApplicationProvider;

import analytics.Analytics;
import app.list.module.ListModule;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ErrorReportingInitProviderTest {

    @Test
    public void manifestProviderSetsUpAnalyticsReportersAtProcessStart() throws Exception {
        Context context = ApplicationProvider.getApplicationContext();
        // The provider the manifest declares, created as Android does at process start.
        ProviderInfo info = context.getPackageManager()
                .resolveContentProvider("com.bradedex.mao.application.errorreportinginitprovider", 0);
        Robolectric.setupContentProvider(Class.forName(info.name).asSubclass(ContentProvider.class), info.authority);

        assertTrue(Analytics.INSTANCE.getMarker() instanceof ListModule);
        assertNotNull(Analytics.INSTANCE.getReporters());
    }
}
