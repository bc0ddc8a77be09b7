// Stand-in for the QuickSDK channel SDK's splash screen (channel SDK, not rebuilt): a plain screen in the game's background colour for two seconds, then onSplashStop.
package com.quicksdk;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

public abstract class QuickSdkSplashActivity extends Activity {
    private static final long SPLASH_MILLIS = 2000;

    public abstract int getBackgroundColor();

    public abstract void onSplashStop();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = new View(this);
        view.setBackgroundColor(getBackgroundColor());
        setContentView(view);
        view.postDelayed(this::onSplashStop, SPLASH_MILLIS);
    }
}
