/*
 * Robolectric tests of the first launch against a StandInServer: FirstActivity fetches the
 * agreement config and starts PrivacyAgreementActivity, whose accept and refuse buttons decide
 * what follows. setUp repeats the application's start work, and tearDown resets the static
 * singletons and AgreementFlags so tests in one process share no state. Requests sent from
 * background threads are seen by polling the server together with the main looper. clickEndsTheApp
 * catches System.exit through a SecurityManager, and assertSigned recomputes each request's
 * signature.
 */
package com.bradedex.demand;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import com.bradedex.demand.agreement.PrivacyAgreementActivity;
import com.bradedex.mao.application.R;
import com.bradedex.updateapplib.activity.UpdateActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Base64;
import java.util.ArrayList;
import java.util.List;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import app.agreement.AgreementFlags;
import app.agreement.AgreementManager;
import app.agreement.AgreementRegistry;
import app.agreement.report.ReportManager;
import app.core.update.UpdateManager;
import app.core.update.callback.ConfigStore;
import app.track.util.ApiHelper;
import app.track.util.TrackConfig;
import standin.server.StandInServer;

/**
 * The first launch as the manifest's launcher runs it: the agreement is fetched (signed with the app
 * key) and shown, accepting stores it, calls the application's listeners and leads on (update check,
 * then the activity the manifest names); refusing as a new user ends the app; an accepted agreement
 * is not shown again.
 */
@RunWith(RobolectricTestRunner.class)
public class FirstLaunchAgreementTest {

    private Application app;
    /**
     * Filled by the application listener added in setUp; it gets "initSdk" once for each accept
     * that reaches the listeners.
     */
    private final List<String> accepted = new ArrayList<>();
    private StandInServer server;

    @Before
    public void setUp() {
        server = StandInServer.start();
        // Clearing here keeps requests from earlier tests out of the received() counts asserted
        // below.
        server.clear();
        app = ApplicationProvider.getApplicationContext();
        // the permissions ChinaAdApplication lists, so their explanation only follows an accept
        shadowOf(app).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_PHONE_STATE");
        // what the application does at start (ChinaAdApplication.onCreate)
        AgreementRegistry.application = app;
        // Clearing first drops listeners left by an earlier test, which would otherwise add their
        // own entries to this test's accepted list.
        AgreementRegistry.listeners.clear();
        AgreementRegistry.listeners.add(() -> accepted.add("initSdk"));
        // a fresh start: the channel SDK not loaded yet and no reports (another test of this process
        // may have loaded it, and its reports keep that start's context and state)
        com.quanorix.Initialization.mIsLoaded = false;
        ReportManager.agreementReport = null;
        ReportManager.permissionsReport = null;
        ReportManager.init();
        // a validated network, so the disconnect dialog stays away
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), caps);
    }

    @After
    public void tearDown() {
        // These statics outlive a test in the shared JVM. Resetting them, and setting
        // agreementEnabled back to true, gives the next test a fresh agreement, config, update
        // manager and executor.
        AgreementManager.instance = null;
        TrackConfig.instance = null;
        UpdateManager.instance = null;
        ConfigStore.configMap = null;
        ReportManager.agreementReport = null;
        ReportManager.permissionsReport = null;
        ApiHelper.executor = null;
        AgreementFlags.agreementFinished = false;
        AgreementFlags.agreementDismissed = false;
        AgreementFlags.agreementEnabled = true;
    }

    @Test
    public void acceptingStoresTheAgreementCallsTheApplicationAndStartsTheNamedActivity() throws Exception {
        ActivityController<FirstActivity> first = Robolectric.buildActivity(FirstActivity.class).setup();
        Intent shown = waitForStart(first.get());
        assertEquals(PrivacyAgreementActivity.class.getName(), shown.getComponent().getClassName());
        // the agreement config was fetched with the request signed by the app key
        assertSigned(server.received("/agreement/v2/commonServer/app-config/get-agreement-config/1001/1").get(0).body);

        PrivacyAgreementActivity agreement = Robolectric.buildActivity(PrivacyAgreementActivity.class, shown).setup().get();
        idle();
        // performClick runs the button's own listener just as a tap would.
        agreement.findViewById(R.id.jk_agreement_accept).performClick();
        // the permission explanation that accepting shows is answered
        ShadowDialog.getLatestDialog().findViewById(R.id.permission_tip_sure_btn).performClick();

        SharedPreferences prefs = app.getSharedPreferences("PrivacyAgreement", Context.MODE_PRIVATE);
        // The defaults passed here are the opposite of the expected values, so each check fails if
        // the key was never written; the values must come from the accept.
        assertFalse(prefs.getBoolean("1", true));
        assertTrue(prefs.getBoolean("OldUser", false));
        assertEquals(List.of("initSdk"), accepted);
        assertTrue(agreement.isFinishing());

        Intent next = waitForStart(first.get());
        assertEquals("com.bradedex.OrdinarySplash", next.getComponent().getClassName());
        // Exactly one update-config request shows that the update check ran once on the way to the
        // named activity.
        assertEquals(1, server.received("/update/v2/commonServer/app-config/get-game-mandatory-update-config/1001/1").size());
        assertSigned(server.received("/agreement/v2/commonServer/app-config/get-ad-config/1001/1").get(0).body);
        // the agreement steps (197: shown "0", accepted "1") reached the tracking server
        String steps = "";
        // The events are sent from another thread, so the loop polls up to 100 times at 20 ms
        // (about 2 s). It stops as soon as both the shown and accepted steps appear in the joined
        // bodies.
        for (int i = 0; i < 100 && !(steps.contains("\"step_id\":\"0\"") && steps.contains("\"step_id\":\"1\"")); i++) {
            Thread.sleep(20);
            steps = server.received("/quanorix/v2/events/1001/1").stream().map(r -> r.body).reduce("", String::concat);
        }
        // Passing steps as the message prints the received bodies when the check fails.
        assertTrue(steps, steps.contains("\"step_id\":\"0\"") && steps.contains("\"step_id\":\"1\"")
                && steps.contains("\"event_id\":197") && steps.contains("\"agreement_version\":\"1\""));
    }

    @Test
    public void refusingAsANewUserFinishesAndEndsTheAppWithoutStoringTheAgreement() throws Exception {
        ActivityController<FirstActivity> first = Robolectric.buildActivity(FirstActivity.class).setup();
        PrivacyAgreementActivity agreement = Robolectric.buildActivity(PrivacyAgreementActivity.class, waitForStart(first.get())).setup().get();
        idle();
        Thread.sleep(1600); // taps within 1.5 s of the agreement showing are ignored

        // Refusing calls System.exit(0), which clickEndsTheApp turns into an exception before the
        // JVM stops.
        clickEndsTheApp(agreement.findViewById(R.id.jk_agreement_refused_to));
        assertTrue(first.get().isFinishing());
        assertTrue(agreement.isFinishing());
        // Key "1" still reads its true default, so the refusal stored no acceptance.
        assertTrue(app.getSharedPreferences("PrivacyAgreement", Context.MODE_PRIVATE).getBoolean("1", true));
        assertTrue(accepted.isEmpty());
        // the refusal step, queued while reporting is not yet enabled, is kept for the next start
        String kept = app.getSharedPreferences("ReportEvent", Context.MODE_PRIVATE).getString("Agreement", "");
        // The kept event is stored as a JSON string escaped inside another string, so the quotes
        // around the step id appear with backslashes.
        assertTrue(kept, kept.contains("\\\"step_id\\\":\\\"2\\\""));
    }

    @Test
    public void anAcceptedAgreementIsNotShownAgainWithinItsIntervalAndTheGameStarts() throws Exception {
        // accepted an hour ago; agreement_time is 24 hours
        app.getSharedPreferences("PrivacyAgreement", Context.MODE_PRIVATE).edit()
                .putBoolean("1", false).putBoolean("OldUser", true)
                .putLong("agreementTime", System.currentTimeMillis() - 3600_000L).commit();
        // With key "1" false and agreementTime one hour old, FirstActivity goes straight on to
        // OrdinarySplash, and the listeners still run once.
        ActivityController<FirstActivity> first = Robolectric.buildActivity(FirstActivity.class).setup();

        Intent next = waitForStart(first.get());
        assertEquals("com.bradedex.OrdinarySplash", next.getComponent().getClassName());
        assertEquals(List.of("initSdk"), accepted);
    }

    @Test
    public void aReturningUserWhoRefusesIsAskedAgainAndTheGameDoesNotStart() throws Exception {
        // accepted once (OldUser) but not this agreement, and the re-show interval has passed
        app.getSharedPreferences("PrivacyAgreement", Context.MODE_PRIVATE).edit()
                .putBoolean("OldUser", true).putLong("agreementTime", 0).commit();
        ActivityController<FirstActivity> first = Robolectric.buildActivity(FirstActivity.class).setup();
        Intent shown = waitForStart(first.get());
        assertEquals(PrivacyAgreementActivity.class.getName(), shown.getComponent().getClassName());
        PrivacyAgreementActivity agreement = Robolectric.buildActivity(PrivacyAgreementActivity.class, shown).setup().get();
        idle();
        Thread.sleep(1600);
        agreement.findViewById(R.id.jk_agreement_refused_to).performClick();

        // The first loop polls until a request under /update/ arrives or 100 rounds pass. The
        // second loop gives 20 more rounds of looper time and sleep, so any start queued after
        // that request would be caught by the checks below.
        for (int i = 0; i < 100 && server.received("/update/").isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        // The launcher stays open and starts nothing, unlike the new user's refusal, which ends
        // the app.
        assertFalse(first.get().isFinishing());
        assertNull(shadowOf(first.get()).getNextStartedActivity());
        assertTrue(accepted.isEmpty());
    }

    @Test
    public void aReturningUserWhoAcceptsAgainCallsTheApplicationAndTheGameStarts() throws Exception {
        // accepted once with the permission explanation answered, and the re-show interval has passed
        app.getSharedPreferences("PrivacyAgreement", Context.MODE_PRIVATE).edit()
                .putBoolean("OldUser", true).putBoolean("PermissionOk", true).putLong("agreementTime", 0).commit();
        // No dialog click follows the accept here, so with PermissionOk stored, the listeners and
        // the game start must proceed without one.
        ActivityController<FirstActivity> first = Robolectric.buildActivity(FirstActivity.class).setup();
        PrivacyAgreementActivity agreement = Robolectric.buildActivity(PrivacyAgreementActivity.class, waitForStart(first.get())).setup().get();
        idle();
        agreement.findViewById(R.id.jk_agreement_accept).performClick();

        assertEquals(List.of("initSdk"), accepted);
        assertEquals("com.bradedex.OrdinarySplash", waitForStart(first.get()).getComponent().getClassName());
    }

    @Test
    public void aRequiredUpdateKeepsTheGameFromStartingAndItsScreensOkEndsTheApp() throws Exception {
        String path = "/update/v2/commonServer/app-config/get-game-mandatory-update-config/";
        server.handle(path, exchange -> {
            // the manifest's version code (1) is listed: this version must be updated
            byte[] body = "{\"result\":true,\"data\":{\"version_code\":[1]}}".getBytes("UTF-8");
            // HttpExchange requires sendResponseHeaders before the body is written; the length
            // given must match the bytes that follow.
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        try {
            // agreementTime is the current time, so the accepted agreement is not shown again and
            // the first start is the update screen.
            app.getSharedPreferences("PrivacyAgreement", Context.MODE_PRIVATE).edit()
                    .putBoolean("1", false).putBoolean("OldUser", true)
                    .putLong("agreementTime", System.currentTimeMillis()).commit();
            ActivityController<FirstActivity> first = Robolectric.buildActivity(FirstActivity.class).setup();
            Intent update = waitForStart(first.get());
            assertEquals(1, server.received(path).size());
            assertEquals(UpdateActivity.class.getName(), update.getComponent().getClassName());
            // No second start is queued, because the required update holds the game back.
            assertNull(shadowOf(first.get()).getNextStartedActivity());

            UpdateActivity screen = Robolectric.buildActivity(UpdateActivity.class, update).setup().get();
            clickEndsTheApp(screen.findViewById(R.id.iv_update_ok));
            assertTrue(screen.isFinishing());
            assertTrue(first.get().isFinishing());
            assertNull(shadowOf(first.get()).getNextStartedActivity());
        } finally {
            // Passing null in finally removes the handler, so it does not carry over to later
            // tests even when an assertion above fails.
            server.handle(path, null);
        }
    }

    @Test
    public void aLinkInTheAgreementOpensTheLawPageWhichCloses() throws Exception {
        ActivityController<FirstActivity> first = Robolectric.buildActivity(FirstActivity.class).setup();
        PrivacyAgreementActivity agreement = Robolectric.buildActivity(PrivacyAgreementActivity.class, waitForStart(first.get())).setup().get();
        idle();
        android.widget.TextView details = agreement.findViewById(R.id.jk_agreement_details);
        android.text.Spanned text = (android.text.Spanned) details.getText();
        android.text.style.ClickableSpan[] links = text.getSpans(0, text.length(), android.text.style.ClickableSpan.class);
        assertEquals(5, links.length);
        // Calling a span's onClick directly runs the link's action without needing a touch
        // position in the laid-out text.
        links[1].onClick(details); // 《隐私政策》

        Intent law = waitForStart(first.get());
        assertEquals(TheLawWebview.class.getName(), law.getComponent().getClassName());
        // The page URL travels in the WebViewUrl extra, and the URL the WebView loaded is checked
        // against the same value.
        assertEquals("https://cdn.example/privacy.html", law.getStringExtra("WebViewUrl"));
        TheLawWebview page = Robolectric.buildActivity(TheLawWebview.class, law).setup().get();
        idle();
        assertEquals("https://cdn.example/privacy.html", shadowOf((android.webkit.WebView) page.findViewById(R.id.LawWebView)).getLastLoadedUrl());
        page.findViewById(R.id.WebViewClose).performClick();
        assertTrue(page.isFinishing());
    }

    /** Clicks the view and asserts that its action ends the app (System.exit(0)). */
    private static void clickEndsTheApp(android.view.View view) {
        // The previous manager is kept so that finally restores it whether the click exited,
        // returned, or threw something else.
        SecurityManager previous = System.getSecurityManager();
        System.setSecurityManager(new ExitTrap());
        try {
            view.performClick();
            // Reaching this line means performClick returned without exiting. The AssertionError
            // is not an Exit, so the catch below lets it through and the test fails.
            throw new AssertionError("the app was not ended");
        } catch (ExitTrap.Exit expected) {
            assertEquals(0, expected.status);
        } finally {
            System.setSecurityManager(previous);
        }
    }

    /** Turns System.exit into an exception the test can see. */
    static final class ExitTrap extends SecurityManager {
        /**
         * Being unchecked, Exit can pass out of performClick to clickEndsTheApp without being
         * declared.
         */
        static final class Exit extends SecurityException {
            final int status;

            Exit(int status) {
                this.status = status;
            }
        }

        @Override
        public void checkPermission(java.security.Permission perm) {
        }

        @Override
        public void checkExit(int status) {
            // Throwing here stops System.exit before the JVM halts and carries the status out to
            // the test.
            throw new Exit(status);
        }
    }

    /** The backend's signature of a request body: Base64 HMAC-SHA1 of app id and client time under the SDK config's app_key. */
    private static void assertSigned(String body) throws Exception {
        JSONObject request = new JSONObject(body);
        Mac mac = Mac.getInstance("HmacSHA1");
        // The key is read from the loaded TrackConfig, so this check needs the flow under test to
        // have loaded the SDK config already.
        mac.init(new SecretKeySpec(TrackConfig.getInstance().config.getString("app_key").getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
        // The signed text is app_id followed directly by event_time_client with no separator; for
        // example, app_id "1001" and a client time "T" sign "1001T".
        byte[] signed = mac.doFinal((request.getString("app_id") + request.getString("event_time_client")).getBytes(StandardCharsets.UTF_8));
        // The body is the failure message, so a mismatch shows the request that was signed.
        assertEquals(body, Base64.getEncoder().encodeToString(signed), request.getString("signature"));
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper (the fetches run on their own threads) until the activity starts another. */
    private Intent waitForStart(Activity activity) throws InterruptedException {
        // Up to 200 rounds of 50 ms looper time plus a 20 ms real sleep, about 4 s of real time,
        // before giving up.
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Intent intent = shadowOf(activity).getNextStartedActivity();
            // getNextStartedActivity removes the intent it returns, so each start is handed back
            // only once.
            if (intent != null) return intent;
            Thread.sleep(20);
        }
        throw new AssertionError("no activity started");
    }
}
