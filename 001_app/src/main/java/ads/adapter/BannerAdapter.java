/*
 * Banner ad adapter: show returns the banner view, and getBannerSize picks a BannerMode for a
 * context.
 */
package ads.adapter;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import app.ads.type.BannerMode;

public interface BannerAdapter extends AdAdapter {
    View show();
    BannerMode getBannerSize(@NonNull Context context);
}
