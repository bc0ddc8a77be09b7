package app.util2;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Process;

/**
 * One background-priority thread that runs posted work in order, such as opening a URL after its
 * redirects are resolved over the network. The work itself hops to the UI thread where it needs
 * to.
 */
public final class UiHandler {
    private static UiHandler instance;

    public final Handler handler;

    private UiHandler() {
        HandlerThread thread = new HandlerThread("QueueHandler", Process.THREAD_PRIORITY_BACKGROUND);
        thread.start();
        // getLooper waits until the started thread has prepared its looper.
        Looper looper = thread.getLooper();
        handler = new Handler(looper);
    }

    public static synchronized UiHandler getInstance() {
        if (instance == null) {
            instance = new UiHandler();
        }
        return instance;
    }
}
