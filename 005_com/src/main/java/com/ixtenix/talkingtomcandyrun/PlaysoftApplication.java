/*
 * The application class sets static AppConfig flags once the process is created, including
 * BUILD_VENDOR, which O7SDKHandler's banner gate reads. It also installs MultiDex when the base
 * context is attached.
 */
package com.ixtenix.talkingtomcandyrun;

import android.content.Context;
import androidx.multidex.MultiDex;

import com.ixtenix.funnetworks.AppConfig;
import com.ixtenix.o7sdk.O7Application;

public class PlaysoftApplication extends O7Application {

    @Override
    public void onCreate() {
        super.onCreate();

        AppConfig.RC = true;

        // Read from the string resource after super.onCreate, so code that runs during the
        // superclass onCreate sees the previous value.
        AppConfig.BUILD_VENDOR = getResources().getString(R.string.sab_vendor);

    }


    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex.install runs after super.attachBaseContext, because it needs the attached base
        // context.
        MultiDex.install(this);
    }
}
