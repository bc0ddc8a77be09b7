// Stand-in for the 4399 ad union SDK's ad creatives (outside ad SDK): a local placeholder, a solid panel with the ad kind written on it and a close button.
package com.elvatix.adunion;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

final class PlaceholderAd {
    private PlaceholderAd() {
    }

    /** A banner-sized placeholder view. */
    static View bannerView(Activity activity, String kind) {
        TextView view = new TextView(activity);
        view.setText(kind);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(Color.rgb(0x15, 0x65, 0xC0));
        view.setGravity(Gravity.CENTER);
        view.setMinHeight(120);
        view.setMinWidth(640);
        return view;
    }

    /** A full-screen placeholder; the close button dismisses it and runs onClose. */
    static Dialog fullScreen(Activity activity, String kind, final Runnable onClose) {
        final Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        FrameLayout root = new FrameLayout(activity);
        root.setBackgroundColor(Color.rgb(0x6A, 0x1B, 0x9A));
        TextView label = new TextView(activity);
        label.setText(kind);
        label.setTextColor(Color.WHITE);
        label.setGravity(Gravity.CENTER);
        root.addView(label, new FrameLayout.LayoutParams(-1, -1));
        Button close = new Button(activity);
        close.setText("Close");
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                onClose.run();
            }
        });
        root.addView(close, new FrameLayout.LayoutParams(-2, -2, Gravity.TOP | Gravity.END));
        dialog.setContentView(root);
        dialog.setCancelable(false);
        dialog.show();
        return dialog;
    }
}
