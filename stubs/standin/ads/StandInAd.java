// Stand-in helper shared by the channel ad SDK stand-ins (GDT, KS, Pangle; ads are not rebuilt): the local placeholder ad that every stand-in ad shows, and the main-thread delivery of its callbacks.
package standin.ads;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

public final class StandInAd {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private StandInAd() {
    }

    public static void post(Runnable action) {
        MAIN.post(action);
    }

    public static void postDelayed(Runnable action, long millis) {
        MAIN.postDelayed(action, millis);
    }

    /** A solid block with the word "Ad" and the placement, which counts a tap as a click. */
    public static TextView placeholder(Context context, String placementId, View.OnClickListener onClick) {
        TextView view = new TextView(context);
        view.setText("Ad " + placementId);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(Color.rgb(0x1E, 0x5A, 0xA8));
        view.setMinHeight(96);
        view.setOnClickListener(onClick);
        return view;
    }

    /** The placeholder in a dialog; closing the dialog runs onClose. */
    public static AlertDialog showFullScreen(Activity activity, String placementId, View.OnClickListener onClick,
                                             final Runnable onClose) {
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setView(placeholder(activity, placementId, onClick))
                .setPositiveButton("Close", null)
                .create();
        dialog.setOnDismissListener(d -> onClose.run());
        dialog.show();
        return dialog;
    }
}
