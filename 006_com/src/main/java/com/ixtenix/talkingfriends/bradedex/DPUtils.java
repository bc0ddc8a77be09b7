package com.ixtenix.talkingfriends.bradedex;

import android.content.Context;

/** dp to pixel conversion for the dialogs built in code. */
public class DPUtils {
    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
