/*
 * Splash screen that starts the ad SDK and a countdown before the game. onCreate initialises the
 * SDK with the app key and channel id from string resources and sets its debug mode from the build
 * type. onResume starts a fresh SplashCountdownHandler on the main looper. onStop and onDestroy
 * clear that handler's queued messages, so the countdown only advances while the screen is in
 * front. Coming back to this activity after it has been stopped skips the countdown and opens
 * NativeJava directly.
 */
package com.bradedex;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.annotation.Nullable;

import com.bradedex.mao.application.R;
import com.jk.inventory.AdInit;
import com.jk.inventory.AdManagement;

import app.build.BuildInfo;
import app.splash.SplashCountdownHandler;
import app.splash.SplashInitListener;
import app.ad.config.AdConfigJson;
import app.ad.config.AdType;

public class OrdinarySplash extends Activity {

    public static final String TAG = "JKMAO_AD_SPLASH_" + OrdinarySplash.class.getSimpleName();
    /**
     * Static, so the value outlives this activity instance and is shared by every instance.
     */
    public static boolean splashShown = false;
    /**
     * Null until the first onResume, which is why each use checks it first.
     */
    public Handler handler = null;
    public AdConfigJson splashAd;

    public int countdown = 5;

    /**
     * finish() after startActivity takes the splash off the back stack, so pressing back in the
     * game does not return here.
     */
    public void goToNativeActivity() {
        Intent intent = new Intent(this,NativeJava.class);
        startActivity(intent);
        finish();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG,"fetchSplash splashId:"+getResources().getString(R.string.channelId));
        AdInit.getInstance(this).init(getResources().getString(R.string.appKey),getResources().getString(R.string.channelId),new SplashInitListener(this));
        // Build type 0 is a debug build, the same rule NativeJava uses.
        int DeBug = BuildInfo.buildTypeId;
        if(DeBug == 0) {
            Log.d(TAG,"BradedexAdMobile Turn on DeBug");
            AdInit.setDebug(true);
        }else{
            Log.d(TAG,"BradedexAdMobile Turn on Release");
            AdInit.setDebug(false);
        }

        splashAd = new AdConfigJson("bradedex", AdType.SPLASH.value);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        // Unregisters the ad manager's receiver when the splash is destroyed, after any pending
        // countdown messages have been dropped.
        AdManagement adManagement = AdManagement.getAdManagement(this);
        adManagement.unRegistersRecever();
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.d(TAG,"onPause:");
    }

    @Override
    public void onRestart() {
        super.onRestart();
        goToNativeActivity();
        Log.d(TAG,"onRestart:");
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d(TAG,"onResume:");
        // Clears the old handler's queue before replacing it, so only one countdown runs after
        // repeated resumes.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        handler = new SplashCountdownHandler(OrdinarySplash.this, Looper.getMainLooper());
        handler.obtainMessage();
        // The empty message with what set to -1 is what starts the countdown handler.
        handler.sendEmptyMessage(-1);
    }

    @Override
    public void onStop() {
        super.onStop();
        Log.d(TAG,"onStop:");
        // Pausing the countdown here means an app switch does not let the timer expire in the
        // background. onRestart then moves straight on to the game.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

}
