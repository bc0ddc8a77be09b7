/*
 * Checks the JK wrapper's start under Robolectric, with @Config naming this package's Application,
 * which Robolectric creates before each test. One test reads the state that start left: the user
 * center context, the LitePal database and SdkConfig's open_ad value. The other runs
 * CheckPermissionsActivity, denies the permission it requests, and expects it to open LogoActivity
 * with hasPushPermission false and then finish.
 */
package com.braletor.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.content.Intent;

import com.quanorix.Initialization;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import android.content.pm.PackageManager;

/** The JK wrapper's start: its Application, then the permission gate before the game screen. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WrapperStartTest {

    @Test
    public void applicationStartsTheUserCenterAndTheLocalDatabaseWithoutWaitingForTheAgreement() {
        // SdkConfig.properties has open_privacy_agreement=1, so init runs at once
        assertNotNull(Initialization.sContext);
        assertNotNull(LitePal.getDatabase());
        // SdkConfig is already loaded by the time the test runs, with open_ad reading 0.
        assertEquals("0", com.braletor.engine_common.utils.SdkConfig.getInstance().getKey("open_ad"));
    }

    @Test
    public void permissionGateAsksForTheGamePermissionAndOpensTheGameScreenWhenDenied() {
        CheckPermissionsActivity gate = Robolectric.buildActivity(CheckPermissionsActivity.class).setup().get();
        ShadowActivity shadow = Shadows.shadowOf(gate);
        ShadowActivity.PermissionsRequest request = shadow.getLastRequestedPermission();
        assertTrue(java.util.Arrays.asList(request.requestedPermissions).contains(Manifest.permission.WRITE_EXTERNAL_STORAGE));

        // The denial is delivered by calling the callback directly, reusing the request code and
        // permissions the gate asked for.
        gate.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});

        Intent next = shadow.getNextStartedActivity();
        assertEquals("com.braletor.main.LogoActivity", next.getComponent().getClassName());
        // With true as the default, a missing extra would fail this check, so the extra must be
        // present and false.
        assertFalse(next.getBooleanExtra("hasPushPermission", true));
        assertTrue(gate.isFinishing());
    }
}
