// Stand-in for the HMS Ads SDK's native ad container (ads are not rebuilt): placeholder ads name no app, so no download button is taken.
package com.huawei.hms.ads.nativead;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.huawei.hms.ads.AppDownloadButton;

public class NativeView extends FrameLayout {
    public NativeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean register(AppDownloadButton button) {
        return false;
    }
}
