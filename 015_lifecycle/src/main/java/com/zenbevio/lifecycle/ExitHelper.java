/*
 * Exposes a static exitApp method that takes an Android Context argument.
 */
package com.zenbevio.lifecycle;

import android.content.Context;

public class ExitHelper {

    public static void exitApp(Context context) {}

}
