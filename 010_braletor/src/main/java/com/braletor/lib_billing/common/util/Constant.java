/*
 * Gathers the keys, URLs, numeric ids and result codes the billing code shares, as static fields
 * plus nested interfaces that group event codes, request field names, login ids, server URLs,
 * platform ids and pay results. Most server URLs are built by concatenating paths onto the private
 * Host base. Several numbering schemes coexist and overlap in value, so a number only means
 * something together with the group it came from. Many plain fields are public static but not
 * final, so any code can reassign them at runtime.
 */
package com.braletor.lib_billing.common.util;

public class Constant {
    public static final String VERSION = "version";
    /**
     * Host is a constant, so every Host + path concatenation is folded at compile time and inlined
     * into the classes that read those URLs; changing it needs those classes recompiled.
     */
    private static final String Host = "https://api.billing.example";
    public static final String SIGN_KEY = "YOUR_SIGN_KEY";
    /**
     * The PhoneInfo_ fields are not final, so a write anywhere is seen by every later reader;
     * several hold strings shaped as class names, method names or a file path rather than display
     * text.
     */
    public static String PhoneInfo_Unknown = "Unknown";
    public static String PhoneInfo_ = "00:00:00:00:00:00";
    public static String PhoneInfo_2G = "2G";
    public static String PhoneInfo_3G = "3G";
    public static String PhoneInfo_4G = "4G";
    public static String PhoneInfo_APP_ID = "BRADEDEX_APP_ID";
    public static String PhoneInfo_APP_KEY = "BRADEDEX_APP_KEY";
    public static String PhoneInfo_AndroidId = "0123456789abcdef";
    public static String PhoneInfo_CDMA2000 = "CDMA2000";
    public static String PhoneInfo_CHANNEL = "BRADEDEX_CHANNEL";
    public static String PhoneInfo_Gemini = "getSubscriberIdGemini";
    public static String PhoneInfo_Imsi = "123456789012345";
    public static String PhoneInfo_Manager = "android.telephony.MSimTelephonyManager";
    public static String PhoneInfo_PLATFORM_ID = "BRADEDEX_PLATFORM_ID";
    public static String PhoneInfo_PhoneFactory = "com.android.internal.telephony.PhoneFactory";
    public static String PhoneInfo_ServiceName = "getServiceName";
    public static String PhoneInfo_SubscriberId = "getSubscriberId";
    public static String PhoneInfo_TD_SCDMA = "TD-SCDMA";
    public static String PhoneInfo_WCDMA = "WCDMA";
    public static String PhoneInfo_WIFI = "WIFI";
    public static String PhoneInfo_baifenhao = "%";
    public static String PhoneInfo_cpuinfo = "/proc/cpuinfo";
    public static String PhoneInfo_level = "level";
    public static String PhoneInfo_msim = "phone_msim";
    public static String PhoneInfo_phone = "phone";
    public static String PhoneInfo_wifi = "wifi";
    public static final int THIRD_CHECK_TYPE = 1;
    /**
     * These request URLs are compile-time constants joining Host with a versioned path; v1 and v2
     * paths share the same host.
     */
    public static final String URL_GET_GOODSINFO = Host + "/v1/commonServer/getIapConfigData";
    public static final String URL_GET_SIGN = Host + "/v1/commonServer/pay/getsign";
    public static final String URL_PAY_VERIFY = Host + "/v1/commonServer/SDK/virtualPay";
    public static final String URL_CREATE_ORDER = Host + "/v2/create_order";
    public static final String URL_UPDATE_ORDER = Host + "/v2/order/update_status";
    public static final String URL_LOCAL_THIRD_LOGIN = Host + "/v2/platform_login";
    public static final String URL_SELECT_PAY = Host + "/v2/select_pay";
    public static String PAY_VERIFY = "pay_verify";
    public static String PAY_VERIFY_FAILURE = "pay_verify_failure";
    /**
     * SPLICE_URL is not final, so URL.URL_QUERY_ORDER, which reads it, is no compile-time
     * constant: it is evaluated once when the URL interface is initialized and keeps that value
     * even if SPLICE_URL is assigned later.
     */
    private static String SPLICE_URL = "";
    public static final String App_ID = "app_id";
    public static final String App_Key = "app_key";
    public static final String Platform_ID = "platform_id";
    /**
     * Channel starts with the same text as FIELD.STORE_NAME, and Channel_ID the same as
     * LEI_DIAN_CHANNEL_ID, but both can be reassigned, so after a write they no longer match those
     * constants.
     */
    public static String Channel = "store_name";
    public static String Channel_ID = "channel_id";
    public static final String OPEN_ID = "open_id";
    /**
     * Account type codes for third-party login are 10007 here, with 10002 and 11 further down;
     * none of them falls among the EVENT values.
     */
    public static final int QUICK_THIRD_ACCOUNT_TYPE = 10007;
    public static final String EXCHANGE_RATE = "exchange_rate";
    /**
     * Each value is a snake_case key name equal to the lowercased field name, not the id or secret
     * itself.
     */
    public static final String XIAOMI_APP_ID = "xiaomi_app_id";
    public static final String XIAOMI_APP_KEY = "xiaomi_app_key";
    public static final String OPPO_APP_SECRET = "oppo_app_secret";
    public static final String VIVO_APP_ID = "vivo_app_id";
    public static final String VIVO_APP_KEY = "vivo_app_key";
    public static final String VIVO_CP_ID = "vivo_cp_id";
    public static final String M4399_APP_ID = "m4399_app_id";
    public static final String UC_WDJ_GAME_ID = "uc_wdj_game_id";
    public static final String UC_9_YOU_GAME_ID = "uc_you_game_id";
    public static final String SAMSUNG_CLIENT_ID = "samsung_client_id";
    public static final String SAMSUNG_CLIENT_SECRET = "samsung_client_secret";
    public static final String SAMSUNG_PLATP_KEY = "samsung_platp_key";
    public static final String SAMSUNG_APP_ID = "samsung_app_id";
    public static final String SAMSUNG_APPV_KEY = "samsung_appv_key";
    public static final String M7723BT_APP_ID = "m7723bt_app_id";
    public static final String M7723BT_APP_KEY = "m7723bt_app_key";
    public static final String M7723BT_NOTIFY_URL = "m7723bt_notify_url";
    public static final String HTC_GAME_CODE = "htc_game_code";
    public static final String HTC_PRIVATE_KEY = "htc_private_key";
    public static final String HTC_PUBLIC_KEY = "htc_public_key";
    public static final String HTC_NOTIFY_URL = "htc_notify_url";
    public static final String HTC_NOTIFY_URL_TEST = "htc_notify_url_test";
    public static final String GIONEE_API_KEY = "gionee_api_key";
    public static final String GIONEE_PRIVATE_KEY = "gionee_private_key";
    public static final String GIONEEONLINE_APP_KEY = "gioneeonline_app_key";
    public static final String GIONEEONLINE_PRIVATE_KEY = "gioneeonline_private_key";
    public static final String MEIZU_APP_SECRET = "meizu_app_secret";
    public static final String MEIZU_APP_KEY = "meizu_app_key";
    public static final String MEIZU_APP_ID = "meizu_app_id";
    public static final String AIBEI_APP_KEY = "aibei_app_key";
    public static final String AIBEI_PLATFORM_KEY = "aibei_platform_key";
    public static final String AIBEI_APP_ID = "aibei_app_id";
    public static final String COOLPAD_APP_ID = "coolpad_app_id";
    public static final String COOLPAD_PAY_KEY = "coolpad_pay_key";
    public static final String BAIDU_APP_ID = "baidu_app_id";
    public static final String BAIDU_APP_KEY = "baidu_app_key";
    /**
     * These channel numbers are a separate scheme from PLATFORM: HUAWEI is 6 here but
     * PLATFORM.HUAWEI is 69, and 6 is PLATFORM.OPPO_SINGLE, so comparing a PLATFORM id with these
     * gives wrong matches. Only M4399 is final; the rest can be reassigned.
     */
    public static int UC = 12;
    public static int OPPO = 8;
    public static int VIVO = 5;
    public static int BAIDU = 15;
    public static final int M4399 = 10;
    public static int HUAWEI = 6;
    public static int GIONEE = 16;
    public static int SAMSUNG = 11;
    public static int XIAOMI = 17;
    public static int MEIZU = 13;
    public static int TENCENT = 21;
    public static int QIHOO360 = 14;
    /**
     * HTTP authorization header name; renaming the identifier means changing every reference to
     * it.
     */
    public static final String AUTHORIOZATION = "Authorization";
    public static final String LIB_BILLING_REFLEX_CLASS_NAME = "lib_billing_reflex_class_name";
    public static final String LEI_DIAN_GAME_ID = "game_id";
    public static final String LEI_DIAN_CHANNEL_ID = "channel_id";
    public static final String LEI_DIAN_SUN_CHANNEL_ID = "sun_channel_id";
    public static final String LEI_DIAN_APP_SECRET_ID = "app_secret";
    public static final String EXTRA_STR_TYPE = "extra_str_type";
    public static final String AMOUNT_PAY_TYPE = "amount_pay_type";
    /**
     * Same tag text as the splash receiver's TAG, so both log under one filter.
     */
    public static final String TAG = "UNITYCALL";
    /**
     * Separators for query strings: "app_id" + SIGN_EQUAL + "7" + SIGN_AND + "version" +
     * SIGN_EQUAL + "3" gives app_id=7&version=3.
     */
    public static final String OBLIQUE_LINE = "/";

    public static final String SIGN_AND = "&";
    public static final String SIGN_EQUAL = "=";

    public static final String KEY_DATA = "YOUR_KEY_DATA";

    public static String Share_Name = "PayShare";
    public static String Exit_SP = "Exit_SP";

    /**
     * Outer result codes differ from the PAY interface below: FAIL is 3 here but PAY.FAIL is 1,
     * which equals SUCCESS here, and PAY.PROCESSING equals PAY_CANCEL at -2, so read a code
     * together with the scheme it came from.
     */
    public static final int PAY_CANCEL = -2;
    public static final int PAY_ERROR = -1;
    public static final int SUCCESS = 1;
    public static final int PAYING = 2;
    public static final int FAIL = 3;
    public static final int CANCEL = 4;
    public static final int ERROR = 5;

    public static final int VTCGAME_THIRD_ACCOUNT_TYPE = 10002;
    public static final int COMMON_THIRD_ACCOUNT_TYPE = 11;

    public static final String DANGLE_APP_ID = "dangle_appid";

    /**
     * Negative sentinel ids that differ from every EVENT value, including the negative lifecycle
     * codes, and from every PLATFORM id.
     */
    public static final int NONE_EXISTED_ID = -10086;
    public static final int CAPTURE_SCREEN_ID = -5000;


    /**
     * Header name and value for a JSON body, an empty JSON object literal, and the request method;
     * the first three are not final and can be reassigned.
     */
    public static String Content_Type = "Content-Type";
    public static String application_json = "application/json";
    public static String kuohao = "{}";
    public static final String POST = "POST";

    /**
     * Interface fields are implicitly public static final, so these key names are compile-time
     * constants; some repeat outer values, e.g. FIELD.OPEN_ID and OPEN_ID are both open_id.
     */
    public interface FIELD {
        String IAP_ID = "iap_id";
        String ACCOUNT_NAME = "account_name";
        String CODE = "code";
        String ICON = "icon";
        String USER_NAME = "user_name";
        String SIGNATURE = "signature";
        String LOGO = "logo";
        String BG = "bg";
        String MESSAGE = "message";
        String PLATFORM_ID = "platform_id";
        String ROLE_INFO = "roleInfo";
        String DATA = "data";
        String PLATFORM_LOGIN_INFO = "platform_login_info";
        String CP_ORDER_ID = "cp_order_id";
        String PAY_URL = "pay_url";
        String EVENT_TIME_CLIENT = "event_time_client";
        String PAY_STATUS = "pay_status";
        String STORE_NAME = "store_name";
        String ORDER_DATA = "order_data";
        String DEVICE_APP_REGISTER_TIME = "device_app_register_time";
        String XIAO_MI = "xiaomi";
        String ACCESS_TOKEN = "access_token";
        String LOGIN_ID = "login_id";
        String OPEN_ID = "open_id";
        String ORDER_ID = "order_id";
        String EXT_PARAMS = "extParams";
        String REGISTER_DEVICE_ID = "register_device_id";
        String REGISTER_CHANNEL_ID = "register_channel_id";
        String REGISTER_DEVICE_APP_REGISTER_TIME = "register_device_app_register_time";
        String REDUNDANCY_DATA = "redundancy_data";
    }

    /**
     * Negative codes mark application and activity lifecycle callbacks, positive ones mark login,
     * pay, third-party and query events. All values are distinct except the alias pair at -14, so
     * they work as switch labels as long as only one of that pair is used.
     */
    public interface EVENT {
        int VERIFY_AGE_EVENT = 190;
        int APPLICATION_ON_CREATE = -1000;
        int APPLICATION_ON_START = -1001;
        int APPLICATION_ON_RESUME = -1002;
        int APPLICATION_ON_PAUSE = -1003;
        int APPLICATION_ON_STOP = -1004;
        int APPLICATION_ON_RESTART = -1005;
        int APPLICATION_ON_DESTROY = -1006;
        int APPLICATION_ON_TERMINATE = -1007;
        int ACTIVITY_WINDOW_FOCUS_CHANGE = -2000;
        int ACTIVITY_ON_REQUEST_PERMISSIONS_RESULT = -2001;
        int ACTIVITY_ON_CONFIGURATION_CHANGED = -14;
        /**
         * Alias of ACTIVITY_ON_CONFIGURATION_CHANGED with the same value -14; using both as case
         * labels in one switch is a duplicate-label compile error.
         */
        int ACTIVITY_ON_CONFIGURATION_CHANGE = ACTIVITY_ON_CONFIGURATION_CHANGED;
        int LOGIN_SUCCESS = 1000;
        int LOGIN_FAIL = 1001;
        int LOGIN_CANCEL = 1002;
        int LOGOUT_SUCCESS = 1003;
        int LOGOUT_FAIL = 1004;
        int LOGOUT_CANCEL = 1005;
        int PAY_SUCCESS = 1006;
        int PAY_FAIL = 1007;
        int PAY_CANCEL = 1008;
        int PAY = 1009;
        int PLATFORM_INFO = 1010;
        int EXTRA_INITIALIZATION = 1011;
        int GAME_ROLE_INFO = 1012;
        int AUTOMATIC_LOGIN = 1013;
        int CAPTURE_SCREEN = 1015;
        int GENERAL_PARAMETERS = 1014;
        int GET_PHONE_INFO = 1201;

        //请求登录账号
        int REQUEST_LOGIN_IDS = 2001;
        //发送登录账号
        int SEND_LOGIN_IDS = 2002;
        //请求第三方登录后的数据
        int REQUEST_THIRD_LOGIN = 2003;
        int THIRD_LOGIN_INFO = 2004;
        //华为商品属性查询结果
        int HUAWEI_PRODUCT_INFO = 2005;

        //第三方登录
        int THIRD_LOGIN = 1100;
        /**
         * Third-party events fill 1100 to 1111 with no gaps, so a new event needs a number no
         * other code here uses.
         */
        int THIRD_PAY_SIGN = 1101;
        int THIRD_PAY_VERIFY_ORDER = 1102;
        int THIRD_PAY_RE_VERIFY_ORDER = 1103;
        int THIRD_QUERY_ORDER = 1104;
        int THIRD_LOGIN_SUCCESS = 1105;
        int THIRD_CREATE_ORDER_SUCCESS = 1106;
        int THIRD_GET_SIGN_SUCCESS = 1107;
        int THIRD_LOGIN_FAIL = 1108;
        int THIRD_CREATE_ORDER_FAIL = 1109;
        int THIRD_GET_SIGN_FAIL = 1110;
        int THIRD_CREATE_ORDER = 1111;

        //查询订阅
        int THIRD_QUERY_SUBSCRIPTION = 1202;

    }

    /**
     * Login ids are Strings, so LOGIN_ID.GOOGLE "5" never equals the int PLATFORM.GOOGLE 5 unless
     * one side is converted.
     */
    public interface LOGIN_ID {
        String GOOGLE = "5";
        String FACEBOOK = "6";
    }

    public interface URL {
        String SERVER_NOTIFY = Host + "/v1/commonServer";
        String QIANMIAN_ONLINE_SERVER_NOTIFY = SERVER_NOTIFY + "/BradeDex/verifyOrder/";
        String M360_SERVER_NOTIFY = SERVER_NOTIFY + "/360Online/verifyOrder/";
        String M360_SINGLE_SERVER_NOTIFY = SERVER_NOTIFY + "/360Single/verifyOrder/";
        String LENOVO_SERVER_NOTIFY = SERVER_NOTIFY + "/lenovoOnline/verifyOrder/";
        String HUAWEI_SERVER_NOTIFY = SERVER_NOTIFY + "/huaWeiOnline/verifyOrder/";
        String UC_SERVER_NOTIFY = SERVER_NOTIFY + "/ucOnline/verifyOrder/";
        String YOUXIFAN_SERVER_NOTIFY = SERVER_NOTIFY + "/GameFanOnline/verifyOrder/";
        String OPPO_SINGLE_SERVER_NOTIFY = SERVER_NOTIFY + "/oppoSingle/verifyOrder/";
        String VIVO_SINGLE_SERVER_NOTIFY = SERVER_NOTIFY + "/vivoSingle/verifyOrder/";
        String HUAWEI_SINGLE_SERVER_NOTIFY = SERVER_NOTIFY + "/huaWeiSingle/verifyOrder/";
        String UC_SINGLE_SERVER_NOTIFY = SERVER_NOTIFY + "/ucSingle/verifyOrder/";
        String SAMSUNG_SERVER_NOTIFY = SERVER_NOTIFY + "/samsungOnline/verifyOrder/";
        String WIFI_SERVER_NOTIFY = SERVER_NOTIFY + "/WifiOnline/verifyOrder/";
        String MYCARD_PAY = Host + "/v2/commonServer/pay/IntegratedPayment/my_card_pay";
        /**
         * Test and release variants of the same jump page; both are absolute and not built from
         * Host.
         */
        String MYCARD_TEST_JUMP = "https://test.mycard520.com.tw/MyCardPay";
        String MYCARD_RELEASE_JUMP = "https://www.mycard520.com.tw/MyCardPay";
        String PAY_MODE_CONFIG = Host + "/v2/commonServer/app-config/get-pay-mode-config";
        String PAYERMAX_PAY = Host + "/v2/commonServer/pay/IntegratedPayment/payermax";
        String TRAVEL_PAY = Host + "/v2/commonServer/pay/IntegratedPayment/travel";
        String URL_QUERY_ORDER = Host + "/v2/order/query" + SPLICE_URL;
    }

    /**
     * All platform ids are distinct; a name with and without the _SINGLE suffix uses different
     * numbers, e.g. HUAWEI is 69 and HUAWEI_SINGLE is 9.
     */
    public interface PLATFORM {
        int BRADEDEX = 47;
        //好游快爆
        int HAOYOUKUAIBAO = 48;
        //谷歌平台
        int GOOGLE = 5;
        //弹城游戏
        int TANCHENG = 55;
        //TapTap
        int TAPTAP = 34;
        //九曜
        int JIUYAO = 96;
        int CC = 198;
        int SHANQU = 183;
        int GUOPAN = 109;
        int YESHEN = 108;
        int MEITU = 133;
        //寒风游戏
        int HANFENG = 79;
        //疯趣35方
        int FENGQU = 165;
        //疯趣26方
        int FENGQU26 = 166;
        int TT = 76;
        //wifi
        int WIFI = 77;
        //27方/乐嗨嗨平台
        int LEHIHI = 81;
        //DANGLE平台
        int DANGLE = 82;
        //上游游戏
        int SHANGYOU = 80;
        int YOUXIFAN = 78;
        //小米渠道独代
        int XIAOMI = 63;
        //360渠道独代
        int QIHOO360 = 61;
        //华为渠道独代
        int HUAWEI = 69;
        //OPPO渠道单机独代
        int OPPO = 60;
        //VIVO渠道单机独代
        int VIVO = 59;
        //三星渠道单机独代
        int SAMSUNG = 71;
        //联想渠道单机独代
        int LENOVO = 70;
        //mz渠道单机独代
        int MEIZU = 72;
        //腾讯渠道单机独代
        int TENCENT = 62;
        //百度渠道单机独代
        int BAIDU = 111;
        //uc渠道单机独代
        int UC = 73;
        //m4399渠道独代
        int M4399 = 50;
        //百度多酷渠道独代
        int BAIDUDUOKU = 128;
        //百度渠道单机
        int BAIDU_SINGLE = 12;
        //金立渠道单机
        int GIONEE_SINGLE = 11;
        //华为渠道单机
        int HUAWEI_SINGLE = 9;
        //mz渠道单机
        int MEIZU_SINGLE = 15;
        //小米渠道单机
        int XIAOMI_SINGLE = 13;
        //uc渠道单机
        int UC_SINGLE = 16;
        //OPPO渠道单机渠道号
        int OPPO_SINGLE = 6;
        //联想渠道单机渠道号
        int LENOVO_SINGLE = 18;
        //三星渠道单机渠道号
        int SAMSUNG_SINGLE = 23;
        //腾讯渠道单机渠道号
        int TENCENT_SINGLE = 3;
        //360渠道单机渠道号
        int QIHOO360_SINGLE = 14;
        //m4399渠道单机渠道号
        int M4399_SINGLE = 4;
    }

    /**
     * Pay results: 0 success, 1 fail, -1 cancel, -2 processing, unlike the outer result codes of
     * the same names.
     */
    public interface PAY {
        int SUCCESS = 0;
        int FAIL = 1;
        int PROCESSING = -2;
        int CANCEL = -1;
    }

}
