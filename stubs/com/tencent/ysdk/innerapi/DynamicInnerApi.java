// Stand-in for the store SDK's plugin entry (outside SDK): the store SDK plugin is not here, so the intents handed to it are only kept.
package com.tencent.ysdk.innerapi;

import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

public class DynamicInnerApi {
    private static final List<Intent> handled = new ArrayList<>();

    public static synchronized void handleIntent(Intent intent) {
        handled.add(intent);
    }
}
