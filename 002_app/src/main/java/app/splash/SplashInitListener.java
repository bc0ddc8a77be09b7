/*
 * Reacts to the ad SDK's init result for the splash screen. Either result first clears the splash
 * handler's pending messages, which drops any queued countdown tick. On failure it goes straight
 * to the next activity. On success it requests a splash ad, shows it once loaded, and moves on
 * when loading or showing fails.
 */
package app.splash;

import android.util.Log;

import com.bradedex.OrdinarySplash;
import com.jk.inventory.AdManagement;
import com.jk.inventory.interfaces.AdInitListener;
import com.jk.inventory.interfaces.AdListener;

public class SplashInitListener implements AdInitListener {
    public final OrdinarySplash splash;

    public SplashInitListener(OrdinarySplash splash) {
        this.splash = splash;
    }

    @Override
    public void OnFial(String messag) {
        Log.d(OrdinarySplash.TAG, "Splash onFial -messag:" + (messag == null ? "null" : messag));
        if (splash.handler != null) {
            splash.handler.removeCallbacksAndMessages(null);
        }
        splash.goToNativeActivity();
    }

    @Override
    public void OnSuccess() {
        Log.d(OrdinarySplash.TAG, "init onSuccess");
        if (splash.handler != null) {
            splash.handler.removeCallbacksAndMessages(null);
        }
        AdManagement.getAdManagement(splash).fetchSplash(new AdListener() {
            @Override
            public void AdClick() {
                Log.d(OrdinarySplash.TAG, "Splash onAdClick");
                // A click sets splashShown, so the close that follows does not navigate from here.
                OrdinarySplash.splashShown = true;
            }

            @Override
            public void AdShowSuccess() {
                Log.d(OrdinarySplash.TAG, "Splash onAdshow");
            }

            @Override
            public void AdClose() {
                Log.d(OrdinarySplash.TAG, "Splash onAdClose");
                // Navigates only if no click, load failure or show failure has already set
                // splashShown.
                if (!OrdinarySplash.splashShown) {
                    splash.goToNativeActivity();
                }
            }

            @Override
            public void AdLoadSuccess() {
                Log.d(OrdinarySplash.TAG, "Splash onAdLoadSuccess");
                AdManagement.getAdManagement(splash).showSplash();
            }

            @Override
            public void AdLoadFail(int code, String messag) {
                Log.d(OrdinarySplash.TAG, "Splash onAdFailed -code:" + code + "-messag" + (messag == null ? "null" : messag));
                // The flag is set before navigating so that a later close event cannot navigate a
                // second time.
                OrdinarySplash.splashShown = true;
                splash.goToNativeActivity();
            }

            @Override
            public void AdShowFail() {
                Log.d(OrdinarySplash.TAG, "Splash onAdShowFailed ");
                OrdinarySplash.splashShown = true;
                splash.goToNativeActivity();
            }
        });
    }
}
