// Stand-in for the UC pay SDK's core (outside channel SDK): registering the environment keeps the application for the UC game SDK stand-in; it pays nothing itself.
package cn.uc.paysdk;

import android.app.Application;

public class SDKCore {
    private static Application environment;

    public static void registerEnvironment(Application application) {
        environment = application;
    }
}
