/*
 * Builds this channel's ad adapters, one for each ad kind whose flag is set in the inherited
 * provider state. Each adapter gets the tag "ad4399" and its matching ad type.
 */
package com.braletor.channel.ad.provider;

import android.content.Context;

import com.braletor.ads.BradedexAdType;
import com.braletor.ads.adapter.BaseAdapter;
import com.braletor.ads.provider.BaseProvider;
import com.braletor.channel.ad.adapter.Ad4399BannerAdapter;
import com.braletor.channel.ad.adapter.Ad4399InterstitialAdapter;
import com.braletor.channel.ad.adapter.Ad4399RewardAdapter;

import java.util.HashSet;
import java.util.Set;

public class M4399AdProvider extends BaseProvider {
    /**
     * The set belongs to the instance, so a second call to register adds newly built adapters to
     * the same set. The method returns that set itself, not a copy.
     */
    Set<BaseAdapter> registerProviders = new HashSet<>();

    @Override
    public Set<BaseAdapter> register(Context context){
        if (hasBanner) {
            Ad4399BannerAdapter bannerProvider = new Ad4399BannerAdapter(context, "ad4399", BradedexAdType.BANNER);
            registerProviders.add(bannerProvider);
        }
        if (hasInter) {
            Ad4399InterstitialAdapter interstitialProvider = new Ad4399InterstitialAdapter(context, "ad4399", BradedexAdType.INTER);
            registerProviders.add(interstitialProvider);
        }

        if (hasReward) {
            Ad4399RewardAdapter rewardProvider = new Ad4399RewardAdapter(context, "ad4399", BradedexAdType.REWARD);
            registerProviders.add(rewardProvider);
        }
        return registerProviders;
    }
}
