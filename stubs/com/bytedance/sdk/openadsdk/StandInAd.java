// Stand-in helper of the CSJ ad SDK (outside SDK): the local placeholder ad that every stand-in ad shows, and the main-thread delivery of its callbacks.
package com.bytedance.sdk.openadsdk;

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

    /** A solid block with the word "Ad" and the code id, which counts a tap as a click. */
    static TextView placeholder(Context context, String codeId, View.OnClickListener onClick) {
        TextView view = new TextView(context);
        view.setText("Ad " + codeId);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(Color.rgb(0xC0, 0x39, 0x2B));
        view.setMinHeight(96);
        view.setOnClickListener(onClick);
        return view;
    }

    static void showFullScreen(Activity activity, String codeId, View.OnClickListener onClick, Runnable onClose) {
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setView(placeholder(activity, codeId, onClick))
                .setPositiveButton("Close", null)
                .create();
        dialog.setOnDismissListener(d -> onClose.run());
        dialog.show();
    }
}
