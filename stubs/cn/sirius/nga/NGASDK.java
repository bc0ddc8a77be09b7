// Stand-in for the NGA ad SDK (ads are not rebuilt): starts for an app id and loads rewarded videos, banners and interstitials.
package cn.sirius.nga;

import android.app.Activity;

import cn.sirius.nga.properties.NGABannerProperties;
import cn.sirius.nga.properties.NGAInsertProperties;
import cn.sirius.nga.properties.NGAVideoProperties;

import java.util.Map;

public interface NGASDK {
    interface InitCallback {
        void success();

        void fail(Throwable throwable);
    }

    void init(Activity activity, Map<String, Object> params, InitCallback callback);

    void loadAd(NGAVideoProperties properties);

    void loadAd(NGABannerProperties properties);

    void loadAd(NGAInsertProperties properties);
}
