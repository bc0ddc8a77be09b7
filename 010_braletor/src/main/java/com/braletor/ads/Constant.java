/*
 * Holds the shared constants of the ad module: server endpoints formed by appending paths to
 * BuildConfig.BASE_URL, JSON and settings keys, ad platform names, ad sub-type ids and a gravity
 * lookup table. Most fields are compile-time constants, but several are non-final statics
 * (URL_AGREEMENT, GET, POST, the CHANNEL_AD_* ids and the agreement flags), so any code in the
 * process can reassign them and every later reader sees the new value.
 */
package com.braletor.ads;

import android.view.Gravity;

public class Constant {
    /**
     * 协议地址
     */
    public static String URL_AGREEMENT = "http://cdn.studio.example/";

    /**
     * 获取广告开关
     */
    public static final String URL_AD_SWITCH = BuildConfig.BASE_URL + "/v1/commonServer/adSwitch";

    /**
     * 获取平台key的链接
     */
    public static final String URL_PLATFORM_CONFIG = BuildConfig.BASE_URL + "/v1/commonServer/getConfigData";

    /**
     * 协议配置
     */
    public static final String URL_AGREENMENT_CONFIG = BuildConfig.BASE_URL + "/v2/commonServer/app-config/get-agreement-config";

    /**
     * 广告配置
     */
    public static final String URL_AD_CONFIG = BuildConfig.BASE_URL + "/v2/commonServer/getAdConfig";
    /**
     * 广告优先级配置
     */
    public static final String URL_AD_PRIORITY_CONFIG = BuildConfig.BASE_URL + "/v2/commonServer/app-config/get-ad-config";


    /**
     * 小米的AppToken
     **/
    public static final String XIAOMI_APPTOKEN = "fake_app_token";
    /**
     * 小米的AppKey
     **/
    public static final String XIAOMI_APPKEY = "fake_app_key";

    // GET方式
    public static String GET = "GET";
    // POST方式
    public static String POST = "POST";
    // 错发类型为post json类型
    public static String application_json = "application/json";
    // 头部放着请求数据的格式
    public static String Content_Type = "Content-Type";
    public static final String TAG = "LogUtils";
    /**
     * The switch values are compared as strings, and "1" closes the ad SDK while "0" opens it.
     */
    public static final String CLOSE_AD_SDK = "1";
    public static final String OPEN_AD_SDK = "0";
    public static final String SWITCHS = "switchs";
    public static final String DATA = "data";

    public static final String NETWORK_ERROR_TIPS = "当前网络状况不佳";
    /**
     * Lookup keys for the platform app id, key id and the splash, interstitial, banner and reward
     * unit ids.
     */
    public static final String KEY_PLATFORM_AD_APP_ID = "platform_ad_app_id";
    public static final String KEY_PLATFORM_AD_KEY_ID = "platform_ad_key_id";
    public static final String KEY_PLATFORM_AD_SPLASH_ID = "platform_ad_splash_id";
    public static final String KEY_PLATFORM_AD_INTER_ID = "platform_ad_inter_id";
    public static final String KEY_PLATFORM_AD_BANNER_ID = "platform_ad_banner_id";
    public static final String KEY_PLATFORM_AD_REWARD_ID = "platform_ad_reward_id";


    /**
     * Channel ad ids start as empty strings rather than null, so a reader that runs before they
     * are assigned gets "" and has to treat empty as not configured.
     */
    public static String CHANNEL_AD_APP_ID = "";
    public static String CHANNEL_AD_KEY_ID = "";
    public static String CHANNEL_AD_SPLASH_ID = "";
    public static String CHANNEL_AD_NATIVE_ID = "";
    public static String CHANNEL_AD_INTER_ID = "";
    public static String CHANNEL_AD_BANNER_ID = "";
    public static String CHANNEL_AD_REWARD_ID = "";


    /**
     * Vertical position codes 1 to 3; a field with this same name follows, and in a qualified
     * expression such as Constant.LOCATION Java picks the field over this interface.
     */
    public interface LOCATION {
        int TOP = 1;
        int CENTER = 2;
        int BOTTOM = 3;

    }

    /**
     * Gravity lookup indexed 1 to 9 as a 3x3 grid read row by row: 1 is LEFT|TOP, 5 is CENTER, 9
     * is RIGHT|BOTTOM. Index 0 holds -1 so position numbers map straight to slots; any index
     * outside 0..9 throws ArrayIndexOutOfBoundsException.
     */
    public static final int[] LOCATION = new int[]{-1, Gravity.LEFT | Gravity.TOP, Gravity.CENTER_HORIZONTAL | Gravity.TOP, Gravity.RIGHT | Gravity.TOP, Gravity.LEFT | Gravity.CENTER_VERTICAL, Gravity.CENTER, Gravity.RIGHT | Gravity.CENTER_VERTICAL, Gravity.LEFT | Gravity.BOTTOM, Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, Gravity.RIGHT | Gravity.BOTTOM};


    /**
     * ad_type 每个页面上的对应的打点ID
     */
    public static final String AD_TYRE = "ad_type";
    /**
     * Event name for splash reporting plus its two result values, shown and shown-failed.
     */
    public static final String O7_ADS_SPLASH_EVENT = "o7_ads_splash_event";
    public static final String O7_ADS_SPLASH_SHOWN = "splash-shown";
    public static final String O7_ADS_SPLASH_SHOWN_FAILED = "splash-shown-failed";

    //常开广告
    public static final String OPEN_AD = "open_ad";
    public static final String OPEN_REWARD_AD = "open_reward_ad";
    public static final String OPEN_INTER_AD = "open_inter_ad";
    public static final String OPEN_BANNER_AD = "open_banner_ad";


    /**
     * 每个业务渠道对应的广告打点ID
     */
    public static final String CHANNEL_AD = "channel_ad";

    /**
     * 新版广告上报
     * 用于区分当前广告类型，对应字段
     */
    public static final String AD_SUB_TYPE = "sub_type";

    /**
     * 页面ID使用  page_id
     */
    public static final String PAGE_ID = "page_id";

    /**
     * 接口返回的code 关键字
     */
    public static final String CODE = "code";


    /**
     * 广告sdk类名的包名
     */
    public static final String CLASS_PACKAGE = "com.braletor.channel.ad.provider.";
    /**
     * service层构造广告sdk的工具类时的反射类名
     */
    public static final String LIB_AD_REFLEX_CLASS_NAME = "lib_ad_reflex_class_name";

    //广告平台
    public static final String GRID_TOPON = "topon";

    /**
     * Platform names are lowercase strings and comparisons are case-sensitive, so "Huawei" would
     * not equal GRID_HUAWEI.
     */
    public static final String GRID_MEIZU = "meizu";

    public static final String GRID_XIAOMI = "xiaomi";

    public static final String GRID_OPPO = "oppo";

    public static final String GRID_HUAWEI = "huawei";

    public static final String GRID_BAIDU = "baidu";

    public static final String GRID_VIVO = "vivo";

    public static final String GRID_JIUMENG = "jiumeng";

    public static final String GRID_GDT = "gdt";

    public static final String GRID_KUAISHOU = "kuaishou";

    public static final String GRID_MOBRAIN = "mobrain";

    public static final String GRID_NUBIA = "nubia";

    public static final String GRID_LENOVO = "lenovo";

    public static final String GRID_AD360 = "ad360";
    public static final String GRID_AD4399 = "ad4399";

    public static final String GRID_BLACK = "black";

    public static final String GRID_UC = "uc";

    public static final String GRID_QIANMIAN = "qianmian";

    public static final String GRID_IRONSOURCE = "ironsource";

    //广告类型子类型
    public static final String AD_POSITION_ID = "adPositionId";
    /**
     * Same string as AD_SUB_TYPE, so both constants produce the identical "sub_type" key.
     */
    public static final String SUB_TYRE = "sub_type";

    // 用于区分feed express 具体 类型
    public static final String AD_FEED_EXPRESS_TYPE = "ad_feed_express_type";

    /**
     * Ad sub-type codes held as strings; the first digit groups them, 2x for banner and icon
     * formats, 3x for interstitials and 4x for splash. getTypeId returns the code, e.g.
     * NATIVE_BIG_IMAGE_INTER gives "33"; compare codes with equals, not ==.
     */
    public static enum AdSubType {
        // 通用横幅广告
        COMMON_BANNER("21"),
        //原生横幅广告
        NATIVE_BANNER("22"),

        // 原生icon广告
        NATIVE_ICON("24"),

        // 通用图片半插
        COMMON_IMGAE_INTER("31"),

        // 原生小图片半插
        NATIVE_SMALL_IMAGE_INTER("32"),

        // 原生大图片半插或全插
        NATIVE_BIG_IMAGE_INTER("33"),

        // 通用全屏视频插屏 或激励图片
        FULL_VIDEO_INTER("34"),
        // 开屏广告
        NATIVE_BIG_IMAGE_SPLASH("43")
        ;
        private String typeId;

        AdSubType(String typeId) {
            this.typeId = typeId;
        }

        public String getTypeId() {
            return typeId;
        }
    }


    /**
     * 广告数据
     */
    public static final String AD_VIEW_DATA = "ad_view_config";

    public static final String AD_ECPM = "ad_ecpm";
    public static final String AD_ECPM_CURRENCY = "ad_ecpm_currency";
    //外层调用是否需要默认显示开屏
    public static final String IS_OPEN_SPLASH = "isOpenSplash";

    //是否显示了原生开屏，用来告诉后台是否需要请求原生开屏广告
    public static final String SHOW_NATIVE_SPLASH_FIRST = "showNativeSplashFirst";
    //原生开屏ID
    public static final String NATIVE_SPLASH_ID = "nativeSplashId";

    public static final String AD_ERROR_CODE = "ad_errcode";

    public static final String AD_ERROR_MSG = "ad_errmsg";

    public static final int CONNECT_TIMEOUT = 2018;

    /**
     * Starts at 0 as an uninitialised static int, while AGREEMENT_IS_SHOW starts at 1; both are
     * mutable and shared.
     */
    public static int AGREEMENT_IS_CLOSE;

    public static int AGREEMENT_IS_SHOW = 1;

    public static final String SERVER_ID = "server_id";

    public static final String APP_VERSION = "app_version";

    public static final String STRING = "/";

    public static final String CLIENT_EVENT_TIME = "client_event_time";
    public static final String MESSAGE = "message";
    public static final String IS_COMPLETE = "is_complete";
}
