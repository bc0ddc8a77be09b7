// Stand-in for the HMS Ads SDK's app download button (ads are not rebuilt): placeholder ads have no app to download.
package com.huawei.hms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public class AppDownloadButton extends Button {
    public AppDownloadButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void refreshAppStatus() {
    }
}
