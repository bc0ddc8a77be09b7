/*
 * Lazy singleton provider. getAdapters adds banner, interstitial and rewarded adapters, all under
 * the network name "miad", to the set from O7Ads.getAdapters and registers that set with O7Ads. It
 * keeps the banner adapter so showBanner and hiddenBanner can toggle its visibility; both do
 * nothing until getAdapters has run once.
 */
package com.ixtenix.talkingfriends.ad;

import android.content.Context;

import com.ixtenix.ads.O7Ads;
import com.ixtenix.ads.adapters.BaseAdapter;
import com.ixtenix.ads.interfaces.O7AdType;
import com.ixtenix.engine.ads.BaseProvider;
import com.ixtenix.funnetworks.util.Log;
import com.ixtenix.talkingfriends.ad.adapter.XiaomiBannerAdapter;
import com.ixtenix.talkingfriends.ad.adapter.XiaomiInterstitialAdapter;
import com.ixtenix.talkingfriends.ad.adapter.XiaomiRewardAdapter;

import java.util.Set;

public class ChinaAdapters extends BaseProvider {
    private final String TAG = "LIBADS_" + ChinaAdapters.class.getName();

    XiaomiBannerAdapter bannerAdapter = null;

    private ChinaAdapters() {

    }

    /**
     * The private constructor makes this the only way to get an instance, which is stored in the
     * inherited static mBaseProvider on the first call.
     */
    public static BaseProvider init() {
        if (mBaseProvider == null) {
            mBaseProvider = new ChinaAdapters();
        }

        return mBaseProvider;
    }

    @Override
    public Set<BaseAdapter> getAdapters(Context context) {
        Log.i(TAG, "Xiaomi AD provider start register adapter");

        Set<BaseAdapter> adapters = O7Ads.getAdapters(context);

        // The banner adapter is reused across calls, so showBanner always drives the instance that
        // was registered; the interstitial and rewarded adapters are created anew on each call.
        if (bannerAdapter == null) {
            bannerAdapter = new XiaomiBannerAdapter(context, "miad", O7AdType.BANNER);
        }
        adapters.add(bannerAdapter);
        adapters.add(new XiaomiInterstitialAdapter(context, "miad", O7AdType.INTERSTITIAL));
        adapters.add(new XiaomiRewardAdapter(context, "miad", O7AdType.REWARDED));
        // The same set that now holds the additions is registered and returned.
        O7Ads.registerProviders(adapters);

        Log.i(TAG, "Xiaomi AD provider all adapters registered");
        return adapters;
    }

    @Override
    public void showBanner() {
        if (bannerAdapter == null) {
            return;
        }
        bannerAdapter.showBanner(true);
    }

    @Override
    public void hiddenBanner() {
        if (bannerAdapter == null) {
            return;
        }
        bannerAdapter.showBanner(false);
    }
}
