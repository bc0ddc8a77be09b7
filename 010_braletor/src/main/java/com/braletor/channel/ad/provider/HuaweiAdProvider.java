/*
 * Builds a Huawei adapter for each ad type whose inherited flag is set: banner, interstitial,
 * reward and native. Every adapter gets the platform name "huawei" and its matching
 * BradedexAdType. All of them are collected into one set, which is returned.
 */
package com.braletor.channel.ad.provider;

import android.content.Context;

import com.braletor.ads.BradedexAdType;
import com.braletor.ads.adapter.BaseAdapter;
import com.braletor.ads.provider.BaseProvider;
import com.braletor.channel.ad.adapter.HuaweiBannerAdapter;
import com.braletor.channel.ad.adapter.HuaweiInterstitialAdapter;
import com.braletor.channel.ad.adapter.HuaweiNativeAdapter;
import com.braletor.channel.ad.adapter.HuaweiRewardAdapter;

import java.util.HashSet;
import java.util.Set;

public class HuaweiAdProvider extends BaseProvider {

    /**
     * Kept as a field, so each register() call adds to this same set and returns the same object
     * rather than a new one.
     */
    Set<BaseAdapter> registerProviders = new HashSet<>();

    @Override
    public Set<BaseAdapter> register(Context context) {

        if (hasBanner) {
            HuaweiBannerAdapter mBanner = new HuaweiBannerAdapter(context, "huawei", BradedexAdType.BANNER);
            registerProviders.add(mBanner);
        }

        if (hasInter) {
            HuaweiInterstitialAdapter mInter = new HuaweiInterstitialAdapter(context, "huawei", BradedexAdType.INTER);
            registerProviders.add(mInter);
        }

        if (hasReward) {
            HuaweiRewardAdapter mReward = new HuaweiRewardAdapter(context, "huawei", BradedexAdType.REWARD);
            registerProviders.add(mReward);
        }

        if (hasNative) {
            HuaweiNativeAdapter mNative = new HuaweiNativeAdapter(context, "huawei", BradedexAdType.NATIVE);
            registerProviders.add(mNative);
        }

        return registerProviders;
    }
}
