/*
 * Drives UnityPlayerActivity under Robolectric by sending it the messages the engine would send
 * through UnityPlayer.callActivity. The loading test then polls the main looper until the load
 * container is empty. The age tip test clicks the icon and then the close button, and checks the
 * panel's visibility after each click. The signature test feeds a known HMAC-SHA1 vector to
 * AndroidToUnityPlugin.GetSignature and compares the Base64 result.
 */
package com.bradedex.ninjarunning;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.view.View;
import android.widget.LinearLayout;

import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * The ninja game's Unity screen: the loading bar ends once the game says it has loaded, the age
 * tip panel opens and closes, and the game's HMAC helper signs.
 */
@RunWith(RobolectricTestRunner.class)
public class NinjaUnityScreenTest {

    @Test
    public void loadingBarEndsWhenUnityHasLoaded() throws Exception {
        UnityPlayerActivity activity = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
        LinearLayout loadContainer = activity.findViewById(R.id.loadContainer);
        // At start the loading bar is the container's single child.
        assertEquals(1, loadContainer.getChildCount());

        UnityPlayer.callActivity("ShowMessage", "loadStart");
        UnityPlayer.callActivity("ShowMessage", "Unity");
        // The loop polls up to 300 times, about 6 s at 20 ms a round. Each round first runs the
        // tasks posted to the main thread, then sleeps so that work on other threads can post its
        // removal.
        for (int i = 0; i < 300 && loadContainer.getChildCount() > 0; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertEquals(0, loadContainer.getChildCount());
        // m_instance is the static activity reference that the Unity calls are routed through, and
        // it must point at this activity.
        assertSame(activity, UnityPlayerActivity.m_instance);
    }

    @Test
    public void ageTipOpensAndCloses() {
        UnityPlayerActivity activity = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
        View panel = activity.findViewById(R.id.age_relat);
        assertEquals(View.GONE, panel.getVisibility());
        activity.findViewById(R.id.iv_age).performClick();
        assertEquals(View.VISIBLE, panel.getVisibility());
        activity.findViewById(R.id.close_btn).performClick();
        assertEquals(View.GONE, panel.getVisibility());
        // Closing the panel also leaves the string "0" as its tag.
        assertEquals("0", panel.getTag());
    }

    @Test
    public void signatureIsBase64HmacOfTheMessage() {
        // RFC 2202 test case 2 for HMAC-SHA1
        String signature = new AndroidToUnityPlugin().GetSignature("what do ya want for nothing?", "Jefe", "HmacSHA1");
        // trim() lets the comparison tolerate surrounding whitespace in the encoded output.
        assertEquals("7/zfauXrL6LSdBbV8YTfnCWafHk=", signature.trim());
    }
}
