/*
 * Robolectric tests of the commands the engine calls on a running MainActivity, and of the
 * messages the activity sends back. startEngine builds and resumes the activity after the core
 * graph starts, marks it ready for messages and clears those already recorded, so engineGets sees
 * only what each test triggers. engineGets polls the main looper until a message with the given
 * method name arrives, then returns the data of the first such message. The tests check side
 * effects in Robolectric's shadowed services (alarms, notifications, permissions, started intents
 * and views) together with these engine messages.
 */
package com.ixtenix.sabretooth

import analytics.tracker.sender.ManifestProviders
import app.navigation.NavigationTarget
import analytics.tracker.sender.MainLooperWait
import android.app.Activity
import android.app.AlarmManager
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothManager
import android.bluetooth.le.ScanResult
import android.companion.CompanionDeviceManager
import android.app.Application
import android.app.NotificationManager
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Looper
import android.webkit.WebView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.navigation.fragment.NavHostFragment
import com.bradedex.mao.application.R
import androidx.test.core.app.ApplicationProvider
import com.ixtenix.engine.reminder.LocalReminder
import com.ixtenix.funnetworks.exceptions.EngineException
import com.ixtenix.loadingscreen.impl.ProgressTextView
import com.ixtenix.felis.ui.webview.WebViewFragment
import com.ixtenix.felis.usersupport.dialog.UserSupportDialogFragment
import com.ixtenix.starliteengine.StarliteEngineInterface
import com.ixtenix.system.feature.bluetooth.BluetoothSystemFeature
import felis.authentication.AuthenticationFacade
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * Platform commands as the engine calls them on the running engine activity (the manifest's
 * MainActivity under the core graph), each answered through the activity's own component.
 */
@RunWith(RobolectricTestRunner::class)
class EngineCommandsTest {

    /**
     * The application context, used to reach the shadowed system services and the shared
     * preferences that the commands write.
     */
    private val app: Application = ApplicationProvider.getApplicationContext()

    /**
     * Set by startEngine, so a test can later pause and resume the same activity.
     */
    private lateinit var engine: ActivityController<MainActivity>

    private fun startEngine(): MainActivity {
        standin.server.StandInServer.start()
        ManifestProviders.start("coreinitprovider")
        engine = Robolectric.buildActivity(MainActivity::class.java).setup()
        val activity = engine.get()
        activity.readyToReceiveMessages()
        shadowOf(Looper.getMainLooper()).idle()
        // Clearing after the idle drops the messages produced by the start itself, so the first
        // match engineGets finds comes from the test's own command.
        StarliteEngineInterface.clearReceivedMessages()
        return activity
    }

    private fun engineGets(message: String): String {
        // The wait polls the recorded messages; first then picks the earliest match, so a message
        // sent twice yields the data of its first copy.
        MainLooperWait.waitFor { StarliteEngineInterface.receivedMessages().any { it.methodName == message } }
        return StarliteEngineInterface.receivedMessages().first { it.methodName == message }.data
    }

    @Test
    fun aReminderFiresItsDelayLaterAsANotificationUntilTheEngineClearsThem() {
        val activity = startEngine()
        val before = System.currentTimeMillis()
        // The delay 3600 is taken as seconds: the alarm below must fall 3,600,000 ms after the
        // call.
        activity.setReminder("Tom", "Come back!", 3600L, false, null, null, null, null)
        shadowOf(Looper.getMainLooper()).idle()

        val alarms = shadowOf(app.getSystemService(AlarmManager::class.java))
        val alarm = alarms.peekNextScheduledAlarm()!!
        // The window runs from just before the call to now, each plus one hour, which allows for
        // the time the call took.
        assertTrue(alarm.triggerAtTime >= before + 3_600_000 && alarm.triggerAtTime <= System.currentTimeMillis() + 3_600_000)
        // The receiver is called directly with the intent that the scheduled PendingIntent wraps,
        // in place of the alarm firing.
        LocalReminder().onReceive(app, shadowOf(alarm.operation).savedIntent)
        val shown = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications
        // single fails unless exactly one notification was posted.
        assertEquals("Come back!", shadowOf(shown.single()).contentText)

        activity.clearAllReminders()
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(alarms.peekNextScheduledAlarm())
    }

    /** This build's push client is the first commit's NoOpContextHandler (no push service). */
    @Test
    fun pushIsReportedUnavailableAndTheSubscriptionIsKeptForTheClient() {
        val activity = startEngine()
        // Push is reported unavailable, yet subscribing below still records the user's choice.
        assertFalse(activity.arePushNotificationsAvailable())

        activity.startSubscribingToPushNotifications(false)
        shadowOf(Looper.getMainLooper()).idle()
        // The default preferences file is named after the package plus "_preferences". The two
        // reads use opposite defaults, so each check fails if the key was never written.
        val settings = app.getSharedPreferences("${app.packageName}_preferences", 0)
        assertTrue(settings.getBoolean("notifications", false))
        assertTrue(app.getSharedPreferences("prefs", 0).contains("spRequestUid"))

        activity.startUnsubscribingFromPushNotifications()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(settings.getBoolean("notifications", true))
    }

    @Test
    fun aPermissionRequestAsksTheSystemAndTheAnswerReachesTheEngine() {
        val activity = startEngine()
        // The engine's permission name "Camera" becomes the request for android.permission.CAMERA.
        activity.requestPermission("Camera")
        val request = shadowOf(activity).lastRequestedPermission
        assertEquals(listOf("android.permission.CAMERA"), request.requestedPermissions.toList())

        shadowOf(app).grantPermissions("android.permission.CAMERA")
        // The result is delivered by hand, using the recorded request code and permissions.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))
        // The engine receives a JSON object keyed by its own permission name.
        assertEquals("{\"Camera\":true}", engineGets("_OnRequestedPermissionResult"))
    }

    private fun screenOverTheGame(activity: MainActivity, type: Class<out Fragment>): Fragment {
        var screen: Fragment? = null
        // Polls until the top child fragment of the single NavHostFragment has the wanted type;
        // lastOrNull allows for a host that has no child yet.
        MainLooperWait.waitFor {
            screen = activity.supportFragmentManager.fragments.filterIsInstance<NavHostFragment>().single()
                .childFragmentManager.fragments.lastOrNull()
            type.isInstance(screen)
        }
        return screen!!
    }

    @Test
    fun aWebPageOverTheGamePausesItUntilItCloses() {
        val activity = startEngine()
        activity.navigation.navigate(NavigationTarget.WebViewTarget("https://video.example/o7internal/gallery", "O7UserSupport"))

        val screen = screenOverTheGame(activity, WebViewFragment::class.java)
        val page = shadowOf(screen.requireView().findViewById<WebView>(R.id.webview_item)).lastLoadedUrl
        // The check uses startsWith because the loaded URL may carry more after the requested one;
        // the URL itself is the failure message.
        assertTrue(page, page.startsWith("https://video.example/o7internal/gallery"))
        assertTrue(activity.isEnginePaused)

        screen.requireView().findViewById<android.view.View>(R.id.webview_button_close)!!.performClick()
        // The engine resumes on a later looper turn after the close click, hence the wait.
        MainLooperWait.waitFor { !activity.isEnginePaused }
        assertFalse(activity.isEnginePaused)
    }

    @Test
    fun thePendingSupportMessageOpensTheFaqDialogAndTheEngineLearnsItWasRead() {
        val activity = startEngine()
        val support = activity.getUserSupportBinding()
        // Showing the pending message opens the support dialog and tells the engine, with "false",
        // that no message is pending anymore.
        support.showPendingMessage()

        screenOverTheGame(activity, UserSupportDialogFragment::class.java)
        assertEquals("false", engineGets("_OnUserSupportMessagePendingChange"))
        assertFalse(support.isMessagePending())
    }

    @Test
    fun theEnginesGameCenterSignsInAsAGuestAndReportsItsScreenClosed() {
        val activity = startEngine()
        val gameCenter = activity.getGameCenter()
        // Without an account, sign-in ends as a guest.
        gameCenter.signIn()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(AuthenticationFacade.isGuest)

        gameCenter.submitGameScore("board", 7L)
        gameCenter.openLeaderboard("board")
        // After the score submission, opening the leaderboard reports a cancelled native dialog
        // with empty data.
        assertEquals("", engineGets("_NativeDialogCancelled"))
    }

    @Test
    fun aLinkTheEngineOpensIsViewedOutsideTheGame() {
        val activity = startEngine()
        activity.openUrl("https://other.example/page")
        var viewed: Intent? = null
        // The view intent may be started with or without a result request, and each poll keeps the
        // first one found.
        MainLooperWait.waitFor { viewed = viewed ?: shadowOf(activity).nextStartedActivityForResult?.intent ?: shadowOf(activity).nextStartedActivity; viewed != null }
        assertEquals(Intent.ACTION_VIEW, viewed!!.action)
        assertEquals("https://other.example/page", viewed!!.dataString)

        // an engine error comes back as an exception on the main thread
        val error = assertThrows(EngineException::class.java) {
            // The throw surfaces during the idle, so both calls sit inside assertThrows; the
            // exception message is the first argument.
            activity.dispatchException("boom", arrayOf("Game.update(Game.cs:1)"))
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertEquals("boom", error.message)
    }

    @Test
    fun aSplashTipShowsOnTheLoadingScreensTipAndTheProgressTextOnItsLabel() {
        val activity = startEngine()
        // 0x336699 has no alpha byte, yet the tip's color reads back as 0xFF336699, so the color
        // is applied fully opaque.
        activity.setSplashTipAndColor("Collect the stars", 0x336699)
        activity.setSplashScreenProgressTextColorAndOutlineColor("42%", 0x112233, 0x445566)
        shadowOf(Looper.getMainLooper()).idle()

        val tip = activity.findViewById<TextView>(R.id.textViewTip)!!
        assertEquals("Collect the stars", tip.text.toString())
        assertEquals(0xFF336699.toInt(), tip.currentTextColor)
        val label = activity.findViewById<ProgressTextView>(R.id.progressText)!!
        // The label's text lives in the ProgressTextView's inner textView; the two colors passed
        // with it are not checked.
        assertEquals("42%", label.textView.text.toString())
    }

    @Test
    fun theEngineIsToldTheSafeAreaWhenTheGameComesToTheFront() {
        startEngine()
        // Pausing and then resuming brings the game back to the front, which sends the display
        // obstruction info.
        engine.pause().resume()
        val info = org.json.JSONObject(engineGets("_OnDisplayObstructionsInfoChange"))
        // Under Robolectric the safe area has a top of 0 and the list of obstructions is empty.
        assertEquals(0, info.getJSONObject("safeArea").getInt("top"))
        assertEquals(0, info.getJSONArray("obstructions").length())
    }

    /** A device with Bluetooth LE and the companion device chooser, the connect permission granted. */
    private fun grantBluetooth() {
        shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true)
        shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_COMPANION_DEVICE_SETUP, true)
        shadowOf(app).grantPermissions("android.permission.BLUETOOTH_CONNECT")
    }

    /** The engine activity's scan of the feature that the engine starts. */
    private fun startBluetoothScan(activity: MainActivity): BluetoothSystemFeature {
        // The feature is looked up by the engine's name "bluetooth", and the scan pattern "Pad.*"
        // matches the device name "Pad 1".
        val bluetooth = activity.getSystemFeatureController("bluetooth") as BluetoothSystemFeature
        bluetooth.startScanning("Pad.*")
        shadowOf(Looper.getMainLooper()).idle()
        return bluetooth
    }

    private fun deliverResult(activity: MainActivity, requestCode: Int, data: Intent?) {
        // onActivityResult is called by reflection on the method declared in
        // LegacyBindingActivity, always with RESULT_OK, so a test can hand results straight to the
        // activity.
        LegacyBindingActivity::class.java.getDeclaredMethod("onActivityResult", Int::class.java, Int::class.java, Intent::class.java)
            .apply { isAccessible = true }.invoke(activity, requestCode, Activity.RESULT_OK, data)
    }

    /** The system device chooser's answer: the user picked "Pad 1". */
    private fun pickPad(activity: MainActivity) {
        // getRemoteDevice accepts any well-formed address string, so no real device is needed.
        val device = app.getSystemService(BluetoothManager::class.java)!!.adapter.getRemoteDevice("AA:BB:CC:DD:EE:FF")
        shadowOf(device).setName("Pad 1")
        @Suppress("DEPRECATION")
        val picked = Intent().putExtra(CompanionDeviceManager.EXTRA_DEVICE, ScanResult(device, null, -50, 0L))
        deliverResult(activity, 193501, picked)
    }

    @Test
    fun aBluetoothScanTurnsBluetoothOnAndReportsThePickedDeviceToTheEngine() {
        grantBluetooth()
        val activity = startEngine()
        startBluetoothScan(activity)

        // With Bluetooth off, scanning first asks the system to enable it.
        val enable = shadowOf(activity).nextStartedActivityForResult
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, enable.intent.action)
        // A RESULT_OK with null data answers the enable request, so the scan goes on to the device
        // chooser.
        deliverResult(activity, enable.requestCode, null)
        shadowOf(Looper.getMainLooper()).idle()

        pickPad(activity)
        // The engine receives a JSON array holding the picked device's name and address.
        assertEquals("[{\"name\":\"Pad 1\",\"address\":\"AA:BB:CC:DD:EE:FF\"}]", engineGets("_OnBluetoothScanComplete"))
    }

    @Test
    fun theDeviceChooserOverTheGameReportsOnlyThePickedDevice() {
        grantBluetooth()
        // Bluetooth is already on here, so the scan needs no enable request before the chooser.
        app.getSystemService(BluetoothManager::class.java)!!.adapter.enable()
        val activity = startEngine()
        val bluetooth = startBluetoothScan(activity)

        // the chooser over the game pauses the process lifecycle while the user takes 15 s to pick
        bluetooth.onPause(ProcessLifecycleOwner.get())
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15))
        pickPad(activity)
        // Resuming after the pick must not end the scan with an empty result.
        bluetooth.onResume(ProcessLifecycleOwner.get())
        assertEquals("[{\"name\":\"Pad 1\",\"address\":\"AA:BB:CC:DD:EE:FF\"}]", engineGets("_OnBluetoothScanComplete"))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15))
        // Fifteen more seconds pass without an empty scan result being sent, so the pick stays the
        // only report.
        assertFalse(StarliteEngineInterface.receivedMessages().any { it.methodName == "_OnBluetoothScanComplete" && it.data == "[]" })
    }
}
