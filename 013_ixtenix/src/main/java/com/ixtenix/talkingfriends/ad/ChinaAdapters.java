/*
 * Ad provider that adds three fixed adapters to the ones O7Ads already knows and hands banner
 * visibility to NgadBannerAdapter. init creates the single instance lazily in the inherited
 * mBaseProvider field. getAdapters builds the banner, interstitial and rewarded adapters for the
 * given context, registers the combined set back with O7Ads and returns it.
 */
package com.ixtenix.talkingfriends.ad;

import android.content.Context;

import com.ixtenix.ads.O7Ads;
import com.ixtenix.ads.adapters.BaseAdapter;
import com.ixtenix.ads.interfaces.O7AdType;
import com.ixtenix.engine.ads.BaseProvider;
import com.ixtenix.funnetworks.util.Log;
import com.ixtenix.talkingfriends.ad.adapter.NgadBannerAdapter;
import com.ixtenix.talkingfriends.ad.adapter.NgadInterstitialAdapter;
import com.ixtenix.talkingfriends.ad.adapter.NgadRewardAdapter;

import java.util.Set;

public class ChinaAdapters extends BaseProvider {

    private final String TAG = "LIBADS_" + getClass().getName();

    private ChinaAdapters() {
    }

    /**
     * The private constructor forces creation through here; later calls return the stored instance
     * instead of building another.
     */
    public static BaseProvider init() {
        if(mBaseProvider == null)
            mBaseProvider = new ChinaAdapters();
        return mBaseProvider;
    }

    @Override
    public Set<BaseAdapter> getAdapters(Context context) {
        Log.i(TAG, "UcAdProvider AD provider start register adapter");
        // The new adapters are added to the set O7Ads returns, and that same set is registered and
        // returned, so callers receive the existing and the added adapters together.
        Set<BaseAdapter> adapters = O7Ads.getAdapters(context);
        NgadBannerAdapter ngadBannerAdapter = new NgadBannerAdapter(context, "uc", O7AdType.BANNER);
        adapters.add(ngadBannerAdapter);
        NgadInterstitialAdapter ngadInterstitialAdapter = new NgadInterstitialAdapter(
                context, "uc", O7AdType.INTERSTITIAL);
        adapters.add(ngadInterstitialAdapter);
        NgadRewardAdapter ngadRewardAdapter = new NgadRewardAdapter(context, "ucclips", O7AdType.REWARDED);
        adapters.add(ngadRewardAdapter);
        O7Ads.registerProviders(adapters);
        Log.i(TAG, "UcAdProvider AD provider all adapters registered");
        return adapters;
    }

    @Override
    public void showBanner(){
        // Both banner methods go through the static ShowBanner, true to show and false to hide, so
        // no adapter instance is needed.
        NgadBannerAdapter.ShowBanner(true);
    }
    @Override
    public void hiddenBanner(){
        NgadBannerAdapter.ShowBanner(false);
    }


}
