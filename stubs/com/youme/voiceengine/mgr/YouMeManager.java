// Stand-in for the YouMe voice SDK's loader (com.youme.voiceengine.mgr): keeps the application context that the IM and voice stand-ins work in.
package com.youme.voiceengine.mgr;

import android.content.Context;

public class YouMeManager {
    static Context context;

    public static void Init(Context ctx) {
        context = ctx.getApplicationContext();
    }
}
