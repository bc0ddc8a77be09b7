/*
 * Loads key-value settings once from the AdSdkConfig.properties asset into a static map and
 * answers string lookups from it. init must run before get returns anything but null.
 */
package com.braletor.ads.config;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;

public class AdSdkConfig {
    public static final String PLATFORM_AD_APP_ID = "platform_ad_app_id";     //广点appId字段
    public static final String PLATFORM_AD_APP_KEY = "platform_ad_app_key";   //广点key字段
    public static final String PLATFORM_AD_BANNER_ID = "platform_ad_banner_id";   //广点banner id子段
    public static final String PLATFORM_AD_INTER_ID = "platform_ad_inter_id"; //广点插屏id字段
    public static final String PLATFORM_AD_REWARD_ID = "platform_ad_reward_id";   //广点视频id字段
    public static final String OPEN_AD = "open_ad";   //广告开关字段
    public static final String LIB_AD_REFLEX_CLASS_NAME = "lib_ad_reflex_class_name"; //用于反射调用的类名
    private static Context mContext;
    private static Map save;
    private static final AdSdkConfig instance = new AdSdkConfig();

    /**
     * The config is static; the instance only lets callers write getInstance().get(key).
     */
    public static AdSdkConfig getInstance() {
        return instance;
    }

    /**
     * Stores the latest context on every call, but reads the asset only on the first.
     */
    public static void init(Context context) {
        mContext = context;
        //只初始化一次
        if (save == null) {
            // The map is created before the read, so a missing or unreadable file leaves it empty
            // and later init calls never retry.
            save = new HashMap();
            String fileName = "AdSdkConfig.properties";

            try (InputStream in = context.getAssets().open(fileName)) {
                Properties properties = new Properties();
                properties.load(in);
                Iterator iter = properties.entrySet().iterator();

                while (iter.hasNext()) {
                    Map.Entry entry = (Map.Entry) iter.next();
                    Object key = entry.getKey();
                    Object val = entry.getValue();
                    save.put(key, val);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

    }

    public static String get(String key) {
        // A missing key yields the text "null", not null, because String.valueOf on a null value
        // gives that; a real null comes only before init.
        return save != null ? String.valueOf(save.get(key)) : null;
    }
}
