/*
 * Builds the set of ad adapters for the flags inherited from BaseProvider; only the reward flag
 * adds anything, an NgadRewardAdapter keyed "uc".
 */
package com.braletor.channel.ad.provider;

import android.content.Context;

import com.braletor.ads.BradedexAdType;
import com.braletor.ads.adapter.BaseAdapter;
import com.braletor.ads.provider.BaseProvider;
import com.braletor.channel.ad.adapter.NgadRewardAdapter;

import java.util.HashSet;
import java.util.Set;

public class UcAdProvider extends BaseProvider {
    /**
     * A field, so it is kept across register calls and the same set is returned each time.
     */
    Set<BaseAdapter> registerProviders = new HashSet<>();

    @Override
    public Set<BaseAdapter> register(Context context) {
        if (hasBanner) {

        }

        if (hasInter) {

        }

        if (hasReward) {
            NgadRewardAdapter ngadRewardAdapter = new NgadRewardAdapter(context, "uc", BradedexAdType.REWARD);
            registerProviders.add(ngadRewardAdapter);
        }


        return registerProviders;
    }

}
