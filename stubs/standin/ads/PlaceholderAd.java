// Stand-in ad creative shared by the channel ad SDK stand-ins (ads are not rebuilt): a solid placeholder that shows "AD", as a banner view or a full-screen dialog with a close button.
package standin.ads;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

public final class PlaceholderAd {

    private PlaceholderAd() {
    }

    /** A banner-sized placeholder: dark blue, white "AD" and the label. */
    public static TextView bannerView(Context context, String label) {
        TextView view = new TextView(context);
        view.setText("AD  " + label);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(Color.rgb(20, 40, 120));
        view.setGravity(Gravity.CENTER);
        view.setMinHeight((int) (50 * context.getResources().getDisplayMetrics().density));
        return view;
    }

    /** Shows a full-screen placeholder; a tap on it is a click, its close button closes it. */
    public static Dialog showFullScreen(Activity activity, String label, final Runnable onClick, final Runnable onClose) {
        Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        FrameLayout root = new FrameLayout(activity);
        TextView creative = bannerView(activity, label);
        creative.setBackgroundColor(Color.rgb(120, 20, 60));
        creative.setOnClickListener(v -> onClick.run());
        root.addView(creative, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        Button close = new Button(activity);
        close.setText("Close");
        FrameLayout.LayoutParams closeParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        closeParams.gravity = Gravity.TOP | Gravity.END;
        root.addView(close, closeParams);
        dialog.setContentView(root);
        dialog.setOnDismissListener(d -> onClose.run());
        close.setOnClickListener((View v) -> dialog.dismiss());
        dialog.show();
        return dialog;
    }
}
