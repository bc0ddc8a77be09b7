/*
 * Builds the set of vivo ad adapters to register, one per ad type whose has* flag is set, all
 * tagged "vivo". Native ads get no adapter.
 */
package com.braletor.channel.ad.provider;

import android.content.Context;

import com.braletor.ads.BradedexAdType;
import com.braletor.ads.adapter.BaseAdapter;
import com.braletor.ads.provider.BaseProvider;
import com.braletor.channel.ad.adapter.VivoBannerAdapter;
import com.braletor.channel.ad.adapter.VivoInterstitialAdapter;
import com.braletor.channel.ad.adapter.VivoRewardAdapter;

import java.util.HashSet;
import java.util.Set;

public class VivoAdProvider extends BaseProvider {
    /**
     * The set lives on the instance, so repeated register calls add new adapters to the same set
     * and return it.
     */
    Set<BaseAdapter> registerProviders = new HashSet<>();

    public VivoAdProvider() {
    }

    @Override
    public Set<BaseAdapter> register(Context context) {
        if (hasBanner) {
            VivoBannerAdapter bannerAdapter = new VivoBannerAdapter(context, "vivo", BradedexAdType.BANNER);
            registerProviders.add(bannerAdapter);
        }

        if (hasInter) {
            VivoInterstitialAdapter interstitialAdapter = new VivoInterstitialAdapter(context, "vivo", BradedexAdType.INTER);
            registerProviders.add(interstitialAdapter);
        }

        if (hasNative) {
        }

        if (hasReward) {
            VivoRewardAdapter interstitialAdapter = new VivoRewardAdapter(context, "vivo", BradedexAdType.REWARD);
            registerProviders.add(interstitialAdapter);
        }
        // When no flag is set, the returned set is empty.
        return registerProviders;
    }

}
