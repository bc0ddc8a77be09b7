/*
 * Covers the wrapper's entry activities and its Unity game screen under Robolectric, with
 * com.braletor.main.Application as the application. Game-to-Java calls are made through
 * UnityPlayer.callActivity or directly on UnityCallImpl and the SDK singletons. Results are read
 * either from UnityPlayer's recorded messages to the "JKSdk" object, through lastMessage, or from
 * EventBus listeners keyed by numeric event id. Most tests that read messages clear the recorded
 * list first, so messages from earlier tests cannot match. Started activities and results are
 * observed through Robolectric shadows; they are never actually launched.
 */
package com.braletor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
        // As the task root, StartActivity starts the permission activity during setup() and
        // finishes itself.
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        Intent next = Shadows.shadowOf(start).getNextStartedActivity();
        assertEquals(CheckPermissionsActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(start.isFinishing());

        // a second copy on top of a running task closes and hands its intent on (event -13)
        ActivityController<StartActivity> copy = Robolectric.buildActivity(StartActivity.class);
        // The flag is set on the shadow before setup(), so that onCreate sees an activity that is
        // not the task root.
        Shadows.shadowOf(copy.get()).setIsTaskRoot(false);
        final List<Object> handedOn = new ArrayList<>();
        // The listener is registered before setup(), so it catches the -13 event sent while the
        // copy is being created.
        EventBus.getInstance().addListener(-13, (id, data) -> handedOn.add(data));
        copy.setup();
        // Runs any tasks posted to the main looper, so a posted event has arrived before handedOn
        // is counted.
        ShadowLooper.idleMainLooper();
        // The copy starts no activity; its intent is handed on through the event bus alone.
        assertNull(Shadows.shadowOf(copy.get()).getNextStartedActivity());
        assertEquals(1, handedOn.size());
    }

    @Test
    public void channelLoginAndPayReachTheGameThroughTheUnityBridge() throws Exception {
        UnityPlayer.clearSentMessages();
        MainActivity game = Robolectric.buildActivity(MainActivity.class).setup().get();
        // These calls register the pay and create-order listeners the way the game does before its
        // first purchase.
        UnityPlayer.callActivity("setPayListener");
        UnityPlayer.callActivity("setCreateOrderListener");

        UnityCallImpl.getInstance(game).showLogin();
        ShadowLooper.idleMainLooper();
        JSONObject login = new JSONObject(lastMessage("loginSuccess"));
        // The guest's open_id starts with "third-". By the time the result is delivered, the
        // logging-in flag has been cleared.
        assertTrue(login.getString("open_id").startsWith("third-"));
        assertEquals(false, UnityCallImpl.isLogining());

        // roleInfo and orderInfo are JSON text stored as string values inside the outer JSON,
        // which is why the quotes are escaped twice. The order is for iap_id gems_60 with
        // real_currency_amount 600.
        BillStartUp.pay("{\"roleInfo\":\"{\\\"role_id\\\":\\\"r1\\\",\\\"server_id\\\":1}\","
                + "\"orderInfo\":\"{\\\"iap_id\\\":\\\"gems_60\\\",\\\"cp_order_id\\\":\\\"cp1\\\",\\\"real_currency_amount\\\":600,\\\"goods_name\\\":\\\"60 gems\\\"}\"}");
        ShadowLooper.idleMainLooper();
        JSONObject fail = new JSONObject(lastMessage("payFail"));
        // The failure message carries the order's iap_id back, which is how the game can match it
        // to its purchase.
        assertEquals("gems_60", fail.getString("iap_id"));
        // lastMessage returns null when no such message was recorded, so this shows that no
        // success message followed.
        assertEquals(null, lastMessage("paySuccess"));
    }

    @Test
    public void aPhotoFromTheAlbumIsCroppedAndItsPathGoesToTheGame() throws Exception {
        UnityPlayer.clearSentMessages();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity game = controller.get();
        // A real 1200×900 PNG is written to the cache so the crop screen has an image file to
        // load.
        java.io.File photo = new java.io.File(game.getCacheDir(), "album.png");
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(photo)) {
            android.graphics.Bitmap.createBitmap(1200, 900, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        // The game sets its crop parameters through this call before the crop starts.
        UnityPlayer.callActivity("initCropParams", 200, 200, 80, 0);
        game.jumpToImageCrop(photo.getAbsolutePath());
        // The crop activity is not started by Android. Its intent is taken from the shadow and
        // then used to build the crop activity by hand.
        Intent cropIntent = Shadows.shadowOf(game).getNextStartedActivity();
        assertEquals(com.braletor.imagecroplib.ImageCropActivity.class.getName(), cropIntent.getComponent().getClassName());

        com.braletor.imagecroplib.ImageCropActivity crop = Robolectric.buildActivity(com.braletor.imagecroplib.ImageCropActivity.class, cropIntent).setup().get();
        // The crop button writes the cropped file, puts its path under resultPath in the result
        // intent, and finishes the activity.
        crop.findViewById(com.braletor.imagecroplib.R.id.tv_cropImage).performClick();
        assertTrue(crop.isFinishing());
        Intent result = Shadows.shadowOf(crop).getResultIntent();
        String path = result.getStringExtra("resultPath");
        assertTrue(new java.io.File(path).length() > 0);

        // Delivers the crop result back to MainActivity, which sends the path to the game as
        // photoAlbumSuccess.
        Shadows.shadowOf(game).receiveResult(cropIntent, android.app.Activity.RESULT_OK, result);
        ShadowLooper.idleMainLooper();
        assertEquals(path, lastMessage("photoAlbumSuccess"));
    }

    @Test
    public void theGamesScreenCaptureIsReportedAsEvent1015() throws Exception {
        MainActivity game = Robolectric.buildActivity(MainActivity.class).setup().get();
        final List<Object> results = new ArrayList<>();
        EventBus.getInstance().addListener(1015, (id, data) -> results.add(data));

        // Event -5000 makes MainActivity send the game a getCapture message containing the file
        // path to write into.
        game.onEvent(-5000, null);
        String path = lastMessage("getCapture");
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(path)) {
            // The file is written non-empty, so this capture counts as a success.
            out.write(new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF});
        }
        UnityCallImpl.getInstance(game).captureScreenResult(path);
        ShadowLooper.idleMainLooper();
        // A successful capture is posted on event 1015 with the file's path as its data.
        assertEquals(path, results.get(0));

        // a capture the game could not write is a failure
        game.onEvent(-5000, null);
        // Opening and closing the stream truncates the file to zero length, so the second result
        // is getCaptureScreenFailMsg instead of a path.
        new java.io.FileOutputStream(path).close();
        UnityCallImpl.getInstance(game).captureScreenResult(path);
        ShadowLooper.idleMainLooper();
        assertEquals(MainActivity.getCaptureScreenFailMsg, results.get(1));
    }

    @Test
    public void withItsPermissionGrantedPushRegistersAndTheTokensReachTheGame() throws Exception {
        UnityPlayer.clearSentMessages();
        // hasPushPermission set in the launch intent lets push register when the game starts.
        Intent launch = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("hasPushPermission", true);
        Robolectric.buildActivity(MainActivity.class, launch).setup();
        ShadowLooper.idleMainLooper();
        // XinGe registers at the game's start; the stand-in's token is made on this device
        String token = lastMessage("pushToken");
        assertFalse(token.isEmpty());
        // The token sent to the game must equal the one PushImpl itself holds.
        assertEquals(token, com.braletor.engine_common.SdkImpl.PushImpl.getInstance().getToken());

        // the game registers UMeng push itself
        UnityPlayer.callActivity("setUMengPushListener");
        assertEquals(com.braletor.engine_common.SdkImpl.UMengPushImpl.getInstance().getToken(), lastMessage("pushToken"));
        // Neither registration sent an error message.
        assertNull(lastMessage("pushErrorMsg"));
    }

    @Test
    public void theGamesRealNameQueryIsAnswered() throws Exception {
        UnityPlayer.clearSentMessages();
        Robolectric.buildActivity(MainActivity.class).setup();
        UnityPlayer.callActivity("isRealNameVerify");
        ShadowLooper.idleMainLooper();
        // the stand-in's guest is not verified
        assertFalse(new JSONObject(lastMessage("verifyResultCallback")).getBoolean("verified"));
    }

    @Test
    public void theGamesShareReturnsTheShareSdksAnswer() throws Exception {
        UnityPlayer.clearSentMessages();
        Robolectric.buildActivity(MainActivity.class).setup();
        // The share's type is its first argument.
        UnityPlayer.callActivity("share", 1, "title", "https://example.invalid/t", "text", "", "", "https://example.invalid/u", "");
        // the share SDK stand-in has no share targets: the share is cancelled
        JSONObject result = new JSONObject(lastMessage("UNITY_SHARE_CALLBACK"));
        // Both result and type come back as 1. The type echoes the 1 passed to share.
        assertEquals(1, result.getInt("result"));
        assertEquals(1, result.getInt("type"));
    }

    @Test
    public void aMessageOpenedFromWeChatStartsTheApp() {
        Intent fromWeChat = new Intent(RuntimeEnvironment.getApplication(), com.braletor.engine_common.SdkImpl.MiddleWXEntryActivity.class)
                .putExtra("wx_request", "get").putExtra("wx_description", "a shared score");
        android.app.Activity entry = Robolectric.buildActivity(com.braletor.engine_common.SdkImpl.MiddleWXEntryActivity.class, fromWeChat).setup().get();
        Intent next = Shadows.shadowOf(entry).getNextStartedActivity();
        // The entry activity forwards to FirstActivity by class name and finishes itself.
        assertEquals("com.bradedex.demand.FirstActivity", next.getComponent().getClassName());
        assertTrue(entry.isFinishing());
    }

    @Test
    public void theAttributionSdksAreStartedAndAPurchaseIsReported() throws Exception {
        // the wrapper's Application started each of them
        android.app.Application app = RuntimeEnvironment.getApplication();
        // Each ad library's AdEvent keeps, in a static field, the application it was started with.
        assertEquals(app, com.bradedex.toutiaoadlib.AdEvent.application);
        assertEquals(app, com.bradedex.trackingiolib.AdEvent.application);
        assertEquals(app, com.bradedex.hiolib.AdEvent.application);
        assertEquals(app, com.bradedex.kuaishoulib.AdEvent.application);
        assertEquals(app, com.bradedex.aiqiyilib.AdEvent.application);

        // The static action list is cleared so the checks below see only actions recorded from
        // this activity on.
        com.braletor.gdt.GdtAction.actions.clear();
        MainActivity game = Robolectric.buildActivity(MainActivity.class).setup().get();
        // resumed holds the activity whose resume was last reported to that library.
        assertEquals(game, com.bradedex.toutiaoadlib.AdEvent.resumed);
        assertEquals(game, com.bradedex.kuaishoulib.AdEvent.resumed);
        UnityPlayer.callActivity("handleGdtPurchase");
        // The recorded actions go into the failure message, so a miss shows what was actually
        // recorded.
        assertTrue(com.braletor.gdt.GdtAction.actions.toString(), com.braletor.gdt.GdtAction.actions.contains("start_app"));
        // the value is the user center's amount of the last order
        int amount = com.braletor.engine_common.SdkImpl.UserCenterImpl.getInstance().getRealCurrencyAmount();
        // The last action is the purchase, with the amount written as JSON. For example, an amount
        // of 600 gives purchase:{"value":600}.
        assertEquals("purchase:{\"value\":" + amount + "}", com.braletor.gdt.GdtAction.actions.get(com.braletor.gdt.GdtAction.actions.size() - 1));
    }

    @Test
    public void aLocationFixReachesTheGame() throws Exception {
        UnityPlayer.clearSentMessages();
        MainActivity game = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Permission is granted, the provider enabled and a fix simulated before initMap, so the
        // location request can be answered from this fix.
        Shadows.shadowOf(game.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        android.location.Location fix = new android.location.Location(android.location.LocationManager.GPS_PROVIDER);
        fix.setLatitude(31.23);
        fix.setLongitude(121.47);
        android.location.LocationManager locations = (android.location.LocationManager) game.getSystemService(android.content.Context.LOCATION_SERVICE);
        Shadows.shadowOf(locations).setProviderEnabled(android.location.LocationManager.GPS_PROVIDER, true);
        Shadows.shadowOf(locations).simulateLocation(fix);

        UnityPlayer.callActivity("initMap");
        // the game starts one location request through the map interface
        com.braletor.engine_common.SdkImpl.MapImpl.getInstance().startLocation(0, true, 30000, 2000, false, true, false, 0, false, true, false, 0);
        ShadowLooper.idleMainLooper();
        JSONObject location = new JSONObject(lastMessage("locationMsg"));
        assertEquals(0, location.getInt("error_code"));
        // The 0.001 tolerance absorbs floating-point rounding on the way through JSON.
        assertEquals(31.23, location.getDouble("latitude"), 0.001);
    }

    /**
     * Walks every recorded message and overwrites found on each match, so the latest "JKSdk"
     * message for the method wins. Returns null when there is none.
     */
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
