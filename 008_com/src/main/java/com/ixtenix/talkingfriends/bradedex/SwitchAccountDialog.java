package com.ixtenix.talkingfriends.bradedex;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;
import android.view.Window;

/**
 * Asks whether to switch account (SwitchAccountView): cancel closes it, confirm logs the user
 * center out and closes it.
 */
public class SwitchAccountDialog extends Dialog {
    /** What the panel's buttons call to close the dialog. */
    public interface DismissCallback extends SwitchAccountView.ExitCallback {
        void onDismissRequested();
    }

    public SwitchAccountDialog(Context context, int themeResId) {
        super(context, themeResId);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        SwitchAccountView view = new SwitchAccountView(context, null);
        view.setExitCallback((DismissCallback) this::dismiss);
        setContentView(view, new ViewGroup.LayoutParams(DensityUtils.dpToPx(context, 300), DensityUtils.dpToPx(context, 180)));
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new RoundedRectDrawable(Color.WHITE, 30, 30, 30, 30));
        }
    }
}
