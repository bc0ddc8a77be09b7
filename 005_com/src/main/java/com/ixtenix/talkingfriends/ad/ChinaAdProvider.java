/*
 * Ad provider that adds Vivo banner, interstitial, rewarded-interstitial and rewarded adapters to
 * the set O7Ads supplies, then registers the combined set with O7Ads. One lazily created instance
 * is shared. It keeps the banner adapter so that ShowBanner can reach it after register has run.
 */
package com.ixtenix.talkingfriends.ad;

import android.content.Context;
import android.util.Log;

import com.ixtenix.ads.O7Ads;
import com.ixtenix.ads.adapters.BaseAdapter;
import com.ixtenix.ads.interfaces.O7AdType;
import com.ixtenix.talkingfriends.ad.adapter.VivoBannerAdapter;
import com.ixtenix.talkingfriends.ad.adapter.VivoInterstitiaRewardlAdapter;
import com.ixtenix.talkingfriends.ad.adapter.VivoInterstitialAdapter;
import com.ixtenix.talkingfriends.ad.adapter.VivoRewardAdapter;

import java.util.Set;

public class ChinaAdProvider extends BaseProvider {

    private final String TAG = "LIBADS_" + ChinaAdProvider.class.getName();

    private VivoBannerAdapter bannerAdapter;

    public static ChinaAdProvider getInstance() {
        if (baseProvider == null) {
            baseProvider = new ChinaAdProvider();
        }
        return baseProvider;
    }

    private static ChinaAdProvider baseProvider;

    @Override
    public Set<BaseAdapter> register(Context context) {
        Log.i(TAG, "Vivo AD provider start register adapter");
        Set<BaseAdapter> adapters = O7Ads.getAdapters(context);
        // Kept in a field so ShowBanner can toggle it later; calling register again replaces it
        // with a new adapter.
        bannerAdapter = new VivoBannerAdapter(context, "vivoadtwonew", O7AdType.BANNER);
        adapters.add(bannerAdapter);
        adapters.add(new VivoInterstitialAdapter(context, "vivoadtwonew", O7AdType.INTERSTITIAL));
        // Uses a different placement key from the other three adapters.
        adapters.add(new VivoInterstitiaRewardlAdapter(context, "vivoadthreenew", O7AdType.INTERSTITIAL));
        adapters.add(new VivoRewardAdapter(context, "vivoadtwonew", O7AdType.REWARDED));
        O7Ads.registerProviders(adapters);
        Log.i(TAG, "Vivo AD provider all adapters registered");
        return adapters;
    }

    public void ShowBanner(boolean show) {
        // Does nothing until register has created the banner adapter.
        if (bannerAdapter != null) {
            bannerAdapter.ShowBanner(show);
        }
    }
}
