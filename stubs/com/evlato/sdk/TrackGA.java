// Stand-in for the channel SDK plugin's page tracker (outside code that LoadClass reaches by reflection): keeps the page that is open.
package com.evlato.sdk;

import android.content.Context;
import android.util.Log;

public class TrackGA {
    private static String currentPage;

    public static void onPageStart(Context context, String pageName) {
        currentPage = pageName;
        Log.d("TrackGA", "page start " + pageName);
    }

    public static void onPageEnd() {
        Log.d("TrackGA", "page end " + currentPage);
        currentPage = null;
    }
}
