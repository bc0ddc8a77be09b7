// Stand-in for the support MultiDex installer: this build runs from one dex, so there is nothing to install.
package android.support.multidex;

import android.content.Context;

public class MultiDex {
    public static void install(Context context) {
    }
}
