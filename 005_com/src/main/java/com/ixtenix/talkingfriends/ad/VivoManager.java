/*
 * Singleton that starts the Vivo ad SDK with the application context and logs whether
 * initialization succeeded. It also holds an initialized flag and a public rewardRelay flag, which
 * callers set and read themselves; initialize changes neither of them.
 */
package com.ixtenix.talkingfriends.ad;

import android.app.Activity;
import android.util.Log;

import com.vivo.mobilead.manager.VInitCallback;
import com.vivo.mobilead.manager.VivoAdManager;
import com.vivo.mobilead.unified.base.VivoAdError;

public class VivoManager {

    private static VivoManager instance;
    private boolean initialized;
    /**
     * Starts as true.
     */
    public boolean rewardRelay = true;
    private VivoManager() {
    }

    public static VivoManager getInstance() {
        if (instance == null) {
            instance = new VivoManager();
        }
        return instance;
    }


    public void initialize(final Activity activity,String id) {
        VivoAdManager adManager=VivoAdManager.getInstance();
        // The callback only logs the result and never updates the initialized field, so callers
        // must call setInitialized themselves.
        adManager.init(activity.getApplication(), "申请的媒体 id", new VInitCallback() {
            @Override
            public void suceess() {
                Log.d("SDKInit","suceess");
            }


            @Override
            public void failed(VivoAdError error) {
                Log.e("SDKInit","failed: "+error.toString());
            }
        });

    }

    public void setInitialized(boolean initialized) {
        this.initialized = initialized;
    }

    public boolean getInitialized() {
        return initialized;
    }

    public String generateId() {
		return "";
    }
}
