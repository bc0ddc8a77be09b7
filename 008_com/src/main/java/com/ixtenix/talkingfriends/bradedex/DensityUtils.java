/*
 * Rounds to the nearest pixel by adding 0.5 before truncating: 10dp at density 2.75 gives 28.
 */
package com.ixtenix.talkingfriends.bradedex;

import android.content.Context;

public class DensityUtils {
    public static int dpToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
