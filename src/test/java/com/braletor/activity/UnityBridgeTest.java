package com.braletor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.braletor.engine_common.event.EventBus;
import com.braletor.lib_billing.common.BillStartUp;
import com.braletor.main.Application;
import com.braletor.main.CheckPermissionsActivity;
import com.braletor.main.StartActivity;
import com.braletor.unityCall.UnityCallImpl;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/**
 * The JK wrapper's launch routing and its Unity game screen: the engine's calls go through
 * UnityCallImpl and the user center to the 4399 channel (stand-ins: guest account, unpaid
 * recharge), and the results reach the Unity object "JKSdk".
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UnityBridgeTest {

    @Test
    public void launchRoutingOpensThePermissionGateOnlyFromTheTaskRoot() {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        Intent next = Shadows.shadowOf(start).getNextStartedActivity();
        assertEquals(CheckPermissionsActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(start.isFinishing());

        // a second copy on top of a running task closes and hands its intent on (event -13)
        ActivityController<StartActivity> copy = Robolectric.buildActivity(StartActivity.class);
        Shadows.shadowOf(copy.get()).setIsTaskRoot(false);
        final List<Object> handedOn = new ArrayList<>();
        EventBus.getInstance().addListener(-13, (id, data) -> handedOn.add(data));
        copy.setup();
        ShadowLooper.idleMainLooper();
        assertNull(Shadows.shadowOf(copy.get()).getNextStartedActivity());
        assertEquals(1, handedOn.size());
    }

    @Test
    public void channelLoginAndPayReachTheGameThroughTheUnityBridge() throws Exception {
        UnityPlayer.clearSentMessages();
        MainActivity game = Robolectric.buildActivity(MainActivity.class).setup().get();
        UnityPlayer.callActivity("setPayListener");
        UnityPlayer.callActivity("setCreateOrderListener");

        UnityCallImpl.getInstance(game).showLogin();
        ShadowLooper.idleMainLooper();
        JSONObject login = new JSONObject(lastMessage("loginSuccess"));
        assertTrue(login.getString("open_id").startsWith("third-"));
        assertEquals(false, UnityCallImpl.isLogining());

        BillStartUp.pay("{\"roleInfo\":\"{\\\"role_id\\\":\\\"r1\\\",\\\"server_id\\\":1}\","
                + "\"orderInfo\":\"{\\\"iap_id\\\":\\\"gems_60\\\",\\\"cp_order_id\\\":\\\"cp1\\\",\\\"real_currency_amount\\\":600,\\\"goods_name\\\":\\\"60 gems\\\"}\"}");
        ShadowLooper.idleMainLooper();
        JSONObject fail = new JSONObject(lastMessage("payFail"));
        assertEquals("gems_60", fail.getString("iap_id"));
        assertEquals(null, lastMessage("paySuccess"));
    }

    @Test
    public void aPhotoFromTheAlbumIsCroppedAndItsPathGoesToTheGame() throws Exception {
        UnityPlayer.clearSentMessages();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity game = controller.get();
        java.io.File photo = new java.io.File(game.getCacheDir(), "album.png");
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(photo)) {
            android.graphics.Bitmap.createBitmap(1200, 900, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        UnityPlayer.callActivity("initCropParams", 200, 200, 80, 0);
        game.jumpToImageCrop(photo.getAbsolutePath());
        Intent cropIntent = Shadows.shadowOf(game).getNextStartedActivity();
        assertEquals(com.braletor.imagecroplib.ImageCropActivity.class.getName(), cropIntent.getComponent().getClassName());

        com.braletor.imagecroplib.ImageCropActivity crop = Robolectric.buildActivity(com.braletor.imagecroplib.ImageCropActivity.class, cropIntent).setup().get();
        crop.findViewById(com.braletor.imagecroplib.R.id.tv_cropImage).performClick();
        assertTrue(crop.isFinishing());
        Intent result = Shadows.shadowOf(crop).getResultIntent();
        String path = result.getStringExtra("resultPath");
        assertTrue(new java.io.File(path).length() > 0);

        Shadows.shadowOf(game).receiveResult(cropIntent, android.app.Activity.RESULT_OK, result);
        ShadowLooper.idleMainLooper();
        assertEquals(path, lastMessage("photoAlbumSuccess"));
    }

    @Test
    public void theGamesScreenCaptureIsReportedAsEvent1015() throws Exception {
        MainActivity game = Robolectric.buildActivity(MainActivity.class).setup().get();
        final List<Object> results = new ArrayList<>();
        EventBus.getInstance().addListener(1015, (id, data) -> results.add(data));

        game.onEvent(-5000, null);
        String path = lastMessage("getCapture");
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(path)) {
            out.write(new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF});
        }
        UnityCallImpl.getInstance(game).captureScreenResult(path);
        ShadowLooper.idleMainLooper();
        assertEquals(path, results.get(0));

        // a capture the game could not write is a failure
        game.onEvent(-5000, null);
        new java.io.FileOutputStream(path).close();
        UnityCallImpl.getInstance(game).captureScreenResult(path);
        ShadowLooper.idleMainLooper();
        assertEquals(MainActivity.getCaptureScreenFailMsg, results.get(1));
    }

    @Test
    public void withPushOnAndItsPermissionGrantedAFailedRegistrationReachesTheGameAsPushErrorMsg() throws Exception {
        java.lang.reflect.Field config = com.braletor.engine_common.utils.SdkConfig.class.getDeclaredField("config");
        config.setAccessible(true);
        java.util.Properties shipped = (java.util.Properties) config.get(null);
        java.util.Properties pushOn = new java.util.Properties();
        pushOn.putAll(shipped);
        pushOn.setProperty("push_xinge", "0");
        java.lang.reflect.Field push = com.braletor.engine_common.SdkImpl.PushImpl.class.getDeclaredField("sPushImpl");
        push.setAccessible(true);
        config.set(null, pushOn);
        push.set(null, null);
        try {
            UnityPlayer.clearSentMessages();
            Intent launch = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("hasPushPermission", true);
            Robolectric.buildActivity(MainActivity.class, launch).setup();
            ShadowLooper.idleMainLooper();
            // the XinGe stand-in has no push service
            assertEquals("no push service", lastMessage("pushErrorMsg"));
            assertNull(lastMessage("pushToken"));
        } finally {
            config.set(null, shipped);
            push.set(null, null);
        }
    }

    private static String lastMessage(String method) {
        String found = null;
        for (UnityPlayer.Message m : UnityPlayer.sentMessages()) {
            if (m.gameObject.equals("JKSdk") && m.method.equals(method)) {
                found = m.message;
            }
        }
        return found;
    }
}
