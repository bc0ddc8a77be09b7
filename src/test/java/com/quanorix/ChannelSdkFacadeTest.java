/*
 * Drives the channel SDK facade's static entry points under Robolectric and checks what reaches
 * the registered listeners once the plugin has loaded. Before each test, the hook clears the
 * loader singleton through reflection. It also nulls the plugin class and loader fields of
 * LoadClass and resets the load flags, activity and listener lists of Initialization. Listeners
 * append short strings to a shared event list, and the main looper is idled so that posted
 * callbacks run before the list is checked.
 */
package com.quanorix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import com.quanorix.listener.IdCardVerificationResultListener;
import com.quanorix.listener.IsFirstRunListener;
import com.quanorix.listener.IsVerificationResultListener;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/**
 * The channel SDK facade as ChinaAdApplication.initSdk starts it: the plugin package is loaded
 * through PluginManager and LoadClass (stand-in plugin: guest sign-in, unpaid pay, real-name
 * verification refused).
 */
@RunWith(RobolectricTestRunner.class)
public class ChannelSdkFacadeTest {
    /**
     * Log of listener callbacks in call order; assertions read it by index, so an extra or
     * reordered callback shifts every later index.
     */
    private final List<String> events = new ArrayList<>();

    @Before
    public void startFresh() throws Exception {
        // the loader keeps the context of the first application that started it in this process
        java.lang.reflect.Field loader = SdkLoader.class.getDeclaredField("sInstance");
        // The field is private and static, so access must be opened before it can be set, and null
        // works as the target because the field is static.
        loader.setAccessible(true);
        loader.set(null, null);
        // These static fields outlive a single test in the same JVM; nulling them keeps a test
        // from seeing plugin classes or objects left by an earlier one.
        LoadClass.mTrackClass = null;
        LoadClass.mTrackObject = null;
        LoadClass.mTrackGAClass = null;
        LoadClass.dexClassLoader = null;
        // Both flags go back to false so init performs the load again and mLoadedResult reads true
        // only after this test's own load.
        Initialization.mIsLoaded = false;
        Initialization.mLoadedResult = false;
        Initialization.mActivity = null;
        // Static lists keep listeners registered by earlier tests; clearing them leaves only this
        // test's listeners to receive callbacks.
        Initialization.loginListenerList.clear();
        Initialization.mIsFirstLoginListener.clear();
    }

    @Test
    public void loginAskedBeforeTheLoadIsReplayedAsAGuestOnceThePluginRuns() {
        Application app = RuntimeEnvironment.getApplication();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Initialization.setLoginListener(new LoginListener() {
            @Override
            public void onLoginSuccess(String mode, String accountName, int accountType, String openId, String token) {
                events.add(mode + " " + openId);
            }

            @Override
            public void onLogoutSuccess() {
                events.add("logout");
            }

            @Override
            public void onError(int errorCode, String message) {
                events.add("error " + errorCode);
            }
        });
        Initialization.setIsFirstLoginListener(new IsFirstRunListener() {
            @Override
            public void onFirstRunNotify(boolean isFirstRun) {
                events.add("first " + isFirstRun);
            }
        });

        // the game screen comes up and asks for the login before the agreement lets the SDK load
        Initialization.onActivityCreate(activity);
        // Nothing is loaded yet, so this request gets no answer: the empty list checked after
        // idling shows no callback ran.
        Initialization.showLogin(activity);
        ShadowLooper.idleMainLooper();
        assertTrue(events.isEmpty());

        // Loading the plugin replays the held login, giving exactly two callbacks: the guest login
        // success with its open id first, the first-run notification second.
        Initialization.init(app);
        ShadowLooper.idleMainLooper();
        assertTrue(Initialization.mLoadedResult);
        assertEquals(2, events.size());
        // The open id carries a generated suffix, so only the prefix is compared, and the actual
        // event is the failure message.
        assertTrue(events.get(0), events.get(0).startsWith("guest guest-"));
        assertEquals("first true", events.get(1));

        // the guest account is kept: the next login gives the same open id and is no first login
        Initialization.showLogin(activity);
        // Both calls are checked only after idling, where the events land as login, first-run flag
        // and logout at indices 2 to 4.
        Initialization.logout();
        ShadowLooper.idleMainLooper();
        // An equal string means the same mode and open id as the first login, so the guest account
        // persisted between the two showLogin calls.
        assertEquals(events.get(0), events.get(2));
        assertEquals("first false", events.get(3));
        assertEquals("logout", events.get(4));
    }

    @Test
    public void payStaysUnpaidAndTheGuestStaysUnverified() throws Exception {
        // init runs before the listeners are set, so each callback checked below comes from a call
        // made after registration.
        Initialization.init(RuntimeEnvironment.getApplication());
        Initialization.setPayListener(new PayListener() {
            @Override public void onSuccess(int code, String message) { events.add("paid"); }
            @Override public void onFail(int code, String message) { events.add("fail " + message); }
            @Override public void onCancel(int code, String message) { events.add("cancel"); }
            @Override public void onProcessing(int code, String message) { events.add("processing"); }
        });
        final List<String> verification = new ArrayList<>();
        Initialization.setIsVerificationResultListener(new IsVerificationResultListener() {
            @Override public void onSuccess(String message) { verification.add(message); }
            @Override public void onFail(String message, int code) { verification.add("fail"); }
        });
        Initialization.setIdCardVerificationResultListener(new IdCardVerificationResultListener() {
            @Override public void onSuccess(String message) { events.add("verified"); }
            @Override public void onFail(String message, int code) { events.add("refused"); }
        });

        // The plugin answers the purchase with onFail and the message unpaid, which the listener
        // records as fail unpaid.
        Initialization.launchPurchase("gems_60", "JK1", "", 600, "CNY", 1, "1", "guest-1", "Tom", 1, 1, 0, "60 gems");
        // The status arrives as a JSON string through onSuccess and is parsed below; it must
        // report verified false and verification_open true.
        Initialization.isRealNameVerification();
        // The ID-card check is answered through onFail and recorded as refused, landing after the
        // pay failure in the order of the calls.
        Initialization.IdCardVerification("Zhang San", "110101199003074214");
        ShadowLooper.idleMainLooper();

        assertEquals("fail unpaid", events.get(0));
        assertEquals("refused", events.get(1));
        assertEquals(1, verification.size());
        JSONObject state = new JSONObject(verification.get(0));
        assertFalse(state.getBoolean("verified"));
        assertTrue(state.getBoolean("verification_open"));
        // A non-null value shows the load also filled the tracking class field that the
        // before-hook nulls.
        assertNotNull(LoadClass.mTrackGAClass);
    }
}
