// Stand-in for the HMS Ads SDK's launcher splash service binding (ads are not rebuilt): no HMS Core app exists, so no binder is ever served.
package com.huawei.hms.ads;

import android.os.IBinder;
import android.os.RemoteException;

public interface ExSplashService {
    void enableUserInfo(boolean enable) throws RemoteException;

    abstract class Stub {
        public static ExSplashService asInterface(IBinder binder) {
            return null;
        }
    }
}
