/*
 * Keeps ad ids in memory as a two-level map from ad type to slot key to ad id, for the three types
 * "1", "2" and "3". insert takes type, key and id by position and stores them only when the type
 * map exists; query returns the whole inner map for a type. A later insert with the same type and
 * key replaces the earlier id.
 */
package com.braletor.ads.provider;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * 存储广告id
 */

public class AdIdProvider implements Provider<Map> {

    public static final String TAG = "LogUtils";
    //插屏广告类型
    public static final String INTER_AD_TYPE = "3";
    //banner广告类型
    public static final String BANNER_AD_TYPE = "2";
    //rewards广告类型
    public static final String REWARD_AD_TYPE = "1";

    private static AdIdProvider sAdIdProvider;
    /**
     * Outer keys are the type strings; each inner map goes from slot key to ad id.
     */
    private Map<String, Map<String, String>> mAdIdMap = new HashMap<>();

    /**
     * Leaves exactly three empty inner maps, one per known type.
     */
    public AdIdProvider() {
        clear();
        initMap();
    }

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

    private void initMap() {
        mAdIdMap.put(BANNER_AD_TYPE, new HashMap<String, String>());
        mAdIdMap.put(INTER_AD_TYPE, new HashMap<String, String>());
        mAdIdMap.put(REWARD_AD_TYPE, new HashMap<String, String>());
    }

    @Override
    public void insert(Object... obj) {
        Log.d(TAG, "AdIdProvider--insert");
        // Needs at least three arguments; each is turned into text, so a null becomes "null".
        handleAdId(String.valueOf(obj[0]), String.valueOf(obj[1]), String.valueOf(obj[2]));
    }

    /**
     * @param obj 参数 广告类型
     */
    @Override
    public Map query(Object... obj) {
        Log.d(TAG, "AdIdProvider--query");
        // Lookup uses obj[0] as given, so the Integer 2 finds nothing while the String "2" finds
        // the banner map; an unknown type returns null.
        return mAdIdMap.get(obj[0]);
    }

    @Override
    public void clear() {
        // Also removes the three inner maps, after which every insert is dropped, since initMap
        // runs only in the constructor.
        mAdIdMap.clear();
    }

    private void handleAdId(String adType, String key, String value) {
        Log.d(TAG, "AdIdProvider--handleAdId");
        // Types other than the three registered ones are ignored without error.
        if (mAdIdMap.containsKey(adType)){
            mAdIdMap.get(adType).put(key, value);
        }
    }

}
