// Stand-in helper of the KS ad SDK (outside SDK): the local placeholder ad that every stand-in ad shows, and the main-thread delivery of its callbacks.
package com.kwad.sdk.api;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

final class StandInAd {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private StandInAd() {
    }

    static void post(Runnable action) {
        MAIN.post(action);
    }

    static void postDelayed(Runnable action, long millis) {
        MAIN.postDelayed(action, millis);
    }

    /** A solid block with the word "Ad" and the position id, which counts a tap as a click. */
    static TextView placeholder(Context context, long posId, View.OnClickListener onClick) {
        TextView view = new TextView(context);
        view.setText("Ad " + posId);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(Color.rgb(0xE6, 0x7E, 0x22));
        view.setMinHeight(96);
        view.setOnClickListener(onClick);
        return view;
    }

    static void showFullScreen(Activity activity, long posId, View.OnClickListener onClick, Runnable onClose) {
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setView(placeholder(activity, posId, onClick))
                .setPositiveButton("Close", null)
                .create();
        dialog.setOnDismissListener(d -> onClose.run());
        dialog.show();
    }
}
