// Stand-in for the sign-in SDK shell's screen helper (outside SDK).
package app.sdk.shell.core.base.ui;

import android.content.Context;

public class ScreenUtil {
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
