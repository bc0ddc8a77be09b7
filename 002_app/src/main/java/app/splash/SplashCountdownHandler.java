/*
 * Counts down on the main looper by resending message -1 every second, and opens the next activity
 * when the count runs out.
 */
package app.splash;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.bradedex.OrdinarySplash;

public class SplashCountdownHandler extends Handler {
    public final OrdinarySplash splash;

    public SplashCountdownHandler(OrdinarySplash splash, Looper mainLooper) {
        super(mainLooper);
        this.splash = splash;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what == -1) {
            Log.d(OrdinarySplash.TAG, "CallBackTime :" + splash.countdown);
            // Post-decrement: with a countdown of 3, the fourth message, three seconds after the
            // first, calls goToNativeActivity and leaves the count at -1.
            if (splash.countdown-- > 0) {
                splash.handler.sendEmptyMessageDelayed(-1, 1000);
            } else {
                splash.goToNativeActivity();
            }
        }
    }
}
