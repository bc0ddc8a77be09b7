/*
 * Shared string keys, switch values, the ad-switch endpoint, channel names and screen positions
 * for the ad code; BannerAdapter reads TAG and the LOCATION array. Most fields are final
 * constants, while the CHANNEL_AD ids and the three HTTP strings are plain static fields that any
 * code can reassign.
 */
package com.braletor.ads;

import android.view.Gravity;

public class Constant {
    /**
     * 参数名
     */
    public static final String SERVER_ID = "server_id";
    public static final String AD_TYRE = "ad_type";
    public static final String DATA = "data";
    public static final String PAGE_ID = "page_id";
    public static final String LIB_AD_REFLEX_CLASS_NAME = "lib_ad_reflex_class_name";
    public static final String OPEN_AD = "open_ad";
    public static final String OPEN_REWARD_AD = "open_reward_ad";
    public static final String OPEN_INTER_AD = "open_inter_ad";
    public static final String OPEN_BANNER_AD = "open_banner_ad";

    /**
     * These ids are not final and start empty, so they hold nothing until some code assigns them.
     */
    public static String CHANNEL_AD_APP_ID = "";
    public static String CHANNEL_AD_KEY_ID = "";
    public static String CHANNEL_AD_BANNER_ID = "";
    public static String CHANNEL_AD_INTER_ID = "";
    public static String CHANNEL_AD_REWARD_ID = "";

    public static final String CHANNEL_AD = "channel_ad";
    public static final String CLIENT_EVENT_TIME = "client_event_time";
    public static final String APP_VERSION = "app_version";
    public static final String SWITCHS = "switchs";

    /**
     * Switch values are strings, so they must be compared with equals, not as numbers.
     */
    public static final String OPEN_AD_SDK = "0";
    public static final String CLOSE_AD_SDK = "1";

    /**
     * The app, banner, inter and reward keys here are the same strings as AdSdkConfig's, but the
     * key-id key differs from AdSdkConfig's app-key string.
     */
    public static final String KEY_PLATFORM_AD_APP_ID = "platform_ad_app_id";
    public static final String KEY_PLATFORM_AD_KEY_ID = "platform_ad_key_id";
    public static final String KEY_PLATFORM_AD_BANNER_ID = "platform_ad_banner_id";
    public static final String KEY_PLATFORM_AD_INTER_ID = "platform_ad_inter_id";
    public static final String KEY_PLATFORM_AD_REWARD_ID = "platform_ad_reward_id";

    public static String Content_Type = "Content-Type";
    public static String application_json = "application/json";
    public static String POST = "POST";
    /**
     * URL AND other
     */
    public static final String BASE_URL = "https://api.adserver.example";

    /**
     * Concatenated from BASE_URL as a compile-time constant, so changing BASE_URL changes this
     * path too.
     */
    public static final String URL_AD_SWITCH = BASE_URL + "/v1/commonServer/adSwitch";

    public static final String GRID_MEIZU = "meizu";
    public static final String GRID_XIAOMI = "xiaomi";
    public static final String GRID_OPPO = "oppo";
    public static final String GRID_BLACK = "black";
    public static final String GRID_JIUMENG = "jiumeng";
    public static final String GRID_AD360 = "ad360";
    public static final String GRID_AD4399 = "ad4399";
    public static final String GRID_BAIDU = "baidu";
    public static final String GRID_UC = "uc";
    public static final String GRID_VIVO = "vivo";

    public static final String NETWORK_ERROR_TIPS = "当前网络状况不佳";
    /**
     * Package prefix ending in a dot, ready to have a class name appended.
     */
    public static final String CLASS_PACKAGE = "com.braletor.channel.ad.provider.";

    public static final String TAG = "LogUtils";
    public static final int CONNECT_TIMEOUT = 2018;

    /**
     * In an expression, Constant.LOCATION means the int array below, not this interface;
     * BannerAdapter indexes that array by location, where 1 to 9 give gravity pairs and 0 gives
     * -1.
     */
    public interface LOCATION {
        int TOP = 1;
        int CENTER = 2;
        int BOTTOM = 3;
    }

    public static final String XIAOMI_APPKEY = "fake_app_key";
    public static final String XIAOMI_APPTOKEN = "fake_app_token";
    /**
     * 广告显示的位置
     **/
    public static final int[] LOCATION = {
            -1,
            Gravity.TOP | Gravity.LEFT, // 51顶部居左  
            Gravity.TOP | Gravity.CENTER, // 49顶部居中 
            Gravity.TOP | Gravity.RIGHT, // 53顶部居右 
            Gravity.CENTER | Gravity.LEFT, // 19中部居左 
            Gravity.CENTER | Gravity.CENTER, // 17中部居中  
            Gravity.CENTER | Gravity.RIGHT, // 21中部居右  
            Gravity.BOTTOM | Gravity.LEFT, // 83底部居左  
            Gravity.BOTTOM | Gravity.CENTER, // 81底部居中  
            Gravity.BOTTOM | Gravity.RIGHT, // 85底部居右 
    };
}
