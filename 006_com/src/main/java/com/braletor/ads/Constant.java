/*
 * Shared constants for the ad layer: keys read through AdSdkConfig, the mutable CHANNEL_AD_* ids
 * that AdManager overwrites before each fetch, string switches where "0" is open, a nine-cell
 * gravity table, server endpoints built on BuildConfig.BASE_URL, and grid name strings. The public
 * static fields that are not final act as process-wide state, so a write from any class changes
 * the value every later reader sees.
 */
package com.braletor.ads;

import android.view.Gravity;

public class Constant {

    /**
     * Both AdManager constructors fill these two fields from config.
     */
    public static String CHANNEL_AD_APP_ID = "";
    public static String CHANNEL_AD_KEY_ID = "";
    /**
     * One value per type is shared by every position: fetchBanner("a") followed by
     * fetchBanner("b", "X") leaves "X" here, so the most recent fetch of a type decides the id.
     */
    public static String CHANNEL_AD_BANNER_ID = "";
    public static String CHANNEL_AD_INTER_ID = "";
    public static String CHANNEL_AD_REWARD_ID = "";
    public static String CHANNEL_AD_SPLASH_ID = "";
    public static final String CHANNEL_AD = "channel_ad";

    /**
     * Keys passed to AdSdkConfig.get; AdManager reads the app, key, banner, inter and reward ones.
     */
    public static final String KEY_PLATFORM_AD_APP_ID = "platform_ad_app_id";
    public static final String KEY_PLATFORM_AD_KEY_ID = "platform_ad_key_id";
    public static final String KEY_PLATFORM_AD_BANNER_ID = "platform_ad_banner_id";
    public static final String KEY_PLATFORM_AD_INTER_ID = "platform_ad_inter_id";
    public static final String KEY_PLATFORM_AD_REWARD_ID = "platform_ad_reward_id";
    public static final String KEY_PLATFORM_AD_SPLASH_ID = "platform_ad_splash_id";

    /**
     * A value of "0" for one of these keys turns on the matching deprecated no-argument fetch in
     * AdManager.
     */
    public static final String OPEN_BANNER_AD = "open_banner_ad";
    public static final String OPEN_INTER_AD = "open_inter_ad";
    public static final String OPEN_REWARD_AD = "open_reward_ad";
    public static final String OPEN_AD = "open_ad";
    /**
     * Its configured value is a simple class name that is appended to CLASS_PACKAGE to load the
     * provider.
     */
    public static final String LIB_AD_REFLEX_CLASS_NAME = "lib_ad_reflex_class_name";

    public static final String CLIENT_EVENT_TIME = "client_event_time";
    public static final String APP_VERSION = "app_version";
    public static final String PAGE_ID = "page_id";
    public static final String SWITCHS = "switchs";
    public static final String AD_VIEW_DATA = "ad_view_config";
    public static final String IS_COMPLETE = "is_complete";
    public static final String AD_TYRE = "ad_type";
    /**
     * Same "0" for open that AdManager compares the open flags against.
     */
    public static final String CLOSE_AD_SDK = "1";
    public static final String OPEN_AD_SDK = "0";

    public static final String AD_ERROR_CODE = "ad_errcode";
    public static final String AD_ERROR_MSG = "ad_errmsg";
    public static final String NETWORK_ERROR_TIPS = "当前网络状况不佳";

    public interface LOCATION {
        int TOP = 0x1;
        int CENTER = 0x2;
        int BOTTOM = 0x3;
    }

    /**
     * Index 0 holds -1, and indexes 1 to 9 run row by row from top to bottom and left to right.
     * For example, 8 gives CENTER_HORIZONTAL | BOTTOM and 5 gives the full center. Any index above
     * 9 or below 0 throws ArrayIndexOutOfBoundsException.
     */
    public static final int[] LOCATION = {
            -1,//0
            Gravity.LEFT | Gravity.TOP,//1
            Gravity.CENTER_HORIZONTAL | Gravity.TOP,//2
            Gravity.RIGHT | Gravity.TOP,//3
            Gravity.LEFT | Gravity.CENTER_VERTICAL,//4
            Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL,//5
            Gravity.RIGHT | Gravity.CENTER_VERTICAL, //6
            Gravity.LEFT | Gravity.BOTTOM,//7
            Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM,//8
            Gravity.RIGHT | Gravity.BOTTOM//9
    };

    public static final String CODE = "code";
    public static final String MESSAGE = "message";
    public static final String DATA = "data";
    public static final String AD_POSITION_ID = "adPositionId";

    //http url
    public static final String URL_PLATFORM_CONFIG = BuildConfig.BASE_URL + "/v1/commonServer/getConfigData";
    /**
     * BASE_URL is a compile-time constant, so these concatenations are constants too and get
     * inlined into the classes that use them; changing BASE_URL means recompiling those classes.
     */
    public static final String URL_AD_SWITCH = BuildConfig.BASE_URL + "/v1/commonServer/adSwitch";
    public static final String URL_AD_CONFIG = BuildConfig.BASE_URL + "/v2/commonServer/getAdConfig";
    public static final String URL_AGREENMENT_CONFIG = BuildConfig.BASE_URL + "/v2/commonServer/app-config/get-agreement-config";

    public static int AGREEMENT_IS_SHOW = 1; // 协议广告正常展示
    public static int AGREEMENT_IS_CLOSE = 0; // 协议广告关闭

    //隐私协议url
    public static String URL_AGREEMENT = "http://cdn.agreement.example/";

    /**
     * 协议相关
     */
    public static String Content_Type = "Content-Type";
    /**
     * Not final, so unlike the URL constants these are read at run time rather than inlined.
     */
    public static String application_json = "application/json";
    public static String POST = "POST";
    public static String GET = "GET";
    //超时时间
    public static final int CONNECT_TIMEOUT = 2018;

    public static final String XIAOMI_APPKEY = "fake_app_key";

    public static final String XIAOMI_APPTOKEN = "fake_app_token";
    //分隔符
    public static final String STRING = "/";
    /**
     * Tag used by every Log call in AdManager.
     */
    public static final String TAG = "LogUtils";
    /**
     * The trailing dot lets appending a simple class name form the fully qualified name that
     * Class.forName needs.
     */
    public static final String CLASS_PACKAGE = "com.braletor.channel.ad.provider.";
    /**
     * 数据渠道
     */
    public static final String SERVER_ID = "server_id";
    /**
     * JiuMeng
     */
    public static final String GRID_JIUMENG = "jiumeng";
    /**
     * Ad4399
     */
    public static final String GRID_AD4399 = "ad4399";
    /**
     * 小米
     */
    public static final String GRID_XIAOMI = "xiaomi";
    /**
     * OPPO
     */
    public static final String GRID_OPPO = "oppo";
    /**
     * 魅族
     */
    public static final String GRID_MEIZU = "meizu";
    /**
     * VIVO
     */
    public static final String GRID_VIVO = "vivo";
    /**
     * 百度
     */
    public static final String GRID_BAIDU = "baidu";
    /**
     * TOPON平台
     */
    public static final String GRID_TOPON = "topon";
    /**
     * 指定channel测试
     */
    public static final String GRID_BLACK = "black";
    /**
     * 华为
     */
    public static final String GRID_HUAWEI = "huawei";
    /**
     * 联想
     */
    public static final String GRID_LENOVO = "lenovo";

    /**
     * 360
     */
    public static final String GRID_AD360 = "ad360";
    /**
     * UC
     */
    public static final String GRID_UC = "uc";
    /**
     * 腾讯广点通GDT
     */
    public static final String GRID_GDT = "gdt";

    /**
     * 努比亚
     */
    public static final String GRID_NUBIA = "nubia";

    /**
     * 快手
     */
    public static final String GRID_KUAISHOU = "kuaishou";
}
