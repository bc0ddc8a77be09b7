/*
 * Static register, unregister and checkToken methods that take an Android Activity or Context;
 * their bodies run no statements.
 */
package com.ixtenix.funnetworks.push;

import android.app.Activity;
import android.content.Context;

public class PushHandlerImpl {

    public static void register(Activity context) {

    }

    public static void unregister(Activity context) {
    }

    public static void checkToken(Context context) {

    }
}
