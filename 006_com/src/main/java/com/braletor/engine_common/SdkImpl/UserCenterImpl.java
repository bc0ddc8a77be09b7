package com.braletor.engine_common.SdkImpl;

import android.content.Context;

import com.quanorix.Initialization;

/** The wrapper's face of the user center (com.quanorix.Initialization): start and event reports. */
public class UserCenterImpl {
    private static final UserCenterImpl instance = new UserCenterImpl();

    public static UserCenterImpl getInstance() {
        return instance;
    }

    public void init(Context context) {
        Initialization.init(context);
    }

    public void customizeEvent(Object... args) {
        Initialization.customizeEvent(args);
    }
}
