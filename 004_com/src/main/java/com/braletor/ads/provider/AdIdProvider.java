/*
 * Keeps ad ids grouped by type code, with one inner map each for "1" reward, "2" banner and "3"
 * inter, through a lazily made singleton or direct construction. insert files a key and value
 * under a type, and query returns that type's live inner map.
 */
package com.braletor.ads.provider;

import android.util.Log;

import com.braletor.ads.Constant;

import java.util.HashMap;
import java.util.Map;

public class AdIdProvider implements Provider<Map> {
    public static final String REWARD_AD_TYPE = "1";                //激励广告
    public static final String BANNER_AD_TYPE = "2";                //banner广告
    public static final String INTER_AD_TYPE = "3";                //插屏广告
    public static final String TAG = Constant.TAG;
    private Map<String, Map<String, String>> mAdIdMap = new HashMap<>();
    private static AdIdProvider sAdIdProvider = null;

    public static AdIdProvider getInstance() {
        if (sAdIdProvider == null) {
            synchronized (AdIdProvider.class) {
                if (sAdIdProvider == null) {
                    sAdIdProvider = new AdIdProvider();
                }
            }
        }
        return sAdIdProvider;
    }

    public AdIdProvider() {
        clear();
        initMap();
    }

    private void initMap() {
        mAdIdMap.put(BANNER_AD_TYPE, new HashMap<String, String>());
        mAdIdMap.put(INTER_AD_TYPE, new HashMap<String, String>());
        mAdIdMap.put(REWARD_AD_TYPE, new HashMap<String, String>());
    }

    @Override
    public void insert(Object... obj) {
        Log.d(TAG, "AdIdProvider--insert");
        // Arguments are type, key, value; each is turned into a string, so insert(2, k, v) files
        // under "2".
        handleAdId(String.valueOf(obj[0]), String.valueOf(obj[1]), String.valueOf(obj[2]));//type,key,value
    }

    @Override
    public Map query(Object... obj) {
        Log.d(TAG, "AdIdProvider--query");
        // Lookup uses equals on the raw argument, so query("2") finds the banner map but query(2)
        // returns null.
        return mAdIdMap.get(obj[0]);
    }

    @Override
    public void clear() {
        mAdIdMap.clear();
    }

    /**
     * handle map data
     *
     * @param adType 广告类型
     * @param key    键
     * @param value  值
     */
    private void handleAdId(String adType, String key, String value) {
        Log.d(TAG, "AdIdProvider--handleAdPageId");
        // Unknown types are dropped. After clear() every type is unknown, so this instance drops
        // all inserts.
        if (mAdIdMap.containsKey(adType)) {
            mAdIdMap.get(adType).put(key, value);
        }
    }

}
