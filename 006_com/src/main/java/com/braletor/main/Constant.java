/*
 * Collects shared constants: integer event ids given to EventBus and UserCenterImpl, field keys,
 * two sets of payment result codes, and message and status strings named for Unity, Cocos and ad
 * reporting. The nested interfaces group related values; their fields are implicitly public static
 * final and are read as Constant.EVENTID.X and the like. Every value is a compile-time constant
 * except SP.
 */
package com.braletor.main;

public class Constant {
    public static final String CHINNEL_ID = "YOUR_CHANNEL_ID";
    public static final String PLCAEMENT_ID = "YOUR_PLACEMENT_ID";

    /**
     * Unlike the rest, this field is not final, so any class can reassign it at run time and every
     * later reader sees the new value.
     */
    public static String SP="UserCenterShare";

    /**
     * These flags are Strings holding "1" or "0", so whatever is compared against them must be a
     * String. ENABLE_SCREEN_ALWAYS_ON and HAS_EXIT_WINDOW hold the same value.
     */
    public static final String ENABLE_SCREEN_ALWAYS_ON = "1";
    public static final String HAS_EXIT_WINDOW = "1";
    public static final String NO_EXIT_WINDOW = "0";


    /**
     * GAME_CONFIG_DATA is BASE_HOST joined with a path at compile time, so changing the host moves
     * the endpoint with it.
     */
    public interface URL {
        String BASE_HOST = "https://api-t.gameservice.example";
        String GAME_CONFIG_DATA=BASE_HOST+"/v1/commonServer/getConfigData";
        String POST="POST";
    }

    /**
     * READY_START_MAIN_ACTIVITY is fired on EventBus by CheckPermissionsActivity.startActivity,
     * and PERMISSION_CANCEL_EVENT goes to UserCenterImpl.customizeEvent once per denied
     * permission. The values are all distinct and some are negative; a new id that reuses one
     * would be indistinguishable to a receiver that switches on the int.
     */
    public interface EVENTID{
        int THIRD_LOGIN=1100; //登录链路 登录回调
        int THIRD_PAY_SIGN=1101; //签名后回调
        int THIRD_PAY_VERIFY_ORDER=1102; //验证订单后回调
        int THIRD_PAY_RE_VERIFY_ORDER=1103; //重新验证订单后回调
        int THIRD_QUERY_ORDER=1104; //查询订单后回调
        int THIRD_LOGIN_SUCCESS=1105;
        int THIRD_CREATE_ORDER_SUCCESS=1106;
        int THIRD_GET_SIGN_SUCCESS=1107;
        int THIRD_LOGIN_FAIL=1108;
        int THIRD_CREATE_ORDER_FAIL=1109;
        int THIRD_GET_SIGN_FAIL=1110;
        int THIRD_CREATE_ORDER=1111;
        int EXTRA_INITIALIZATION=1011;
        int GAME_ROLE_INFO=1012;
        int ROLE_REGISTER=112;
        int ROLE_LOGIN=113;
        int THIRD_LOGIN_SUCCESS_EVENT=181;
        int THIRD_LOGIN_REQUEST=180;
        int THIRD_LOGIN_FAIL_EVENT=182;
        int CAPTURE_SCREEN=1015;
        int CAPTURE_SCREEN_ID=-5000;
        int GENERAL_PARAMETERS=1014;
        int ACTIVITY_ON_CONFIGURATION_CHANGE=-14;
        int ACTIVITY_ON_REQUEST_PERMISSIONS_RESULT=-2001;
        int LOGIN_SUCCESS_INFO=7124;
        int READY_START_MAIN_ACTIVITY=7123;
        int STEP_START = 134;
        int STEP_END= 135;
        int TASK_START= 136;
        int TASK_PROCESSING= 137;
        int TASK_FINISH= 138;
        int PERMISSION_CANCEL_EVENT=193;

        int GET_PHONE_INFO = 1201;

    }
    /**
     * Key strings must match the other side letter for letter, and some look alike. ORDER_INFO is
     * "orderInfo" while ORDER_INFO1 is "order_info", and EXTRA_PARAMS is "extra_params" while
     * EXT_PARAMS is "extParams".
     */
    public interface FIELD{
        String TOKEN="token";
        String OPEN_ID="open_id";
        String REAL_CURRENCY_AMOUNT="real_currency_amount";
        String REAL_CURRENCY_TYPE="real_currency_type";
        String JK_ORDER_ID="jk_order_id";
        String IAP_ID="iap_id";
        String GOODS_NAME="goods_name";
        String ROLE_ID="role_id";
        String ROLE_NAME="role_name";
        String SERVER_ID="server_id";
        String CP_ORDER_ID="cp_order_id";
        String CURRENCY_BALANCE_INFO="currency_balance_info";
        String VIP_TYPE="vip_type";
        String VIP_LEVEL="vip_level";
        String VIP_REMAIN="vip_remain";
        String SVIP_REMAIN="svip_remain";
        String ROLE_LEVEL="role_level";
        String ROLE_CREATE_TIME="role_create_time";
        String ORDER_INFO = "orderInfo";
        String EXTRA_PARAMS = "extra_params";
        String SCREEN_ALWAYS_ON = "screen_always_on";
        String H5_GAME_URL = "h5_game_url";
        String ROLE_INFO = "roleInfo";
        String THIRD_LOGIN_MESSAGE = "third_login_message";
        String EXT_PARAMS = "extParams";
        String ACCOUNT_NAME = "account_name";
        String APP_ID="app_id";
        String PARTY_ID="party_id";
        String ACCOUNT_TYPE="account_type";
        String CODE="code";
        String ACCESS_TOKEN="access_token";

        String MODE="mode";
        String RESULT="result";
        String EXTRA_STR="extra_str";
        String SIGN_STR="sign_str";
        String SIGN_TYPE="sign_type";
        String PLATFORM_ID="platform_id";

        String STEP_NAME="step_name";
        String TASK_NAME="task_name";
        String TASK_ID="task_id";
        String TASK_TYPE="task_type";
        String TASK_USED_TIME="task_used_time";
        String STEP_USED_TIME="step_used_time";
        String STEP_ID="step_id";
        String TASK_STATUS="task_status";

        String ORDER_INFO1 = "order_info";
        /**歷史充值*/
        String HISTORY_RECHARGE = "history_recharge";

    }

    /**
     * Uses 0 for success, 1 for failure, -1 for cancel and -2 for processing. This scheme differs
     * from the top-level codes below, where 1 means SUCCESS and not FAIL, so a code must be read
     * against the set it came from.
     */
    public interface PAY{
        int CANCEL=-1;
        int SUCCESS=0;
        int FAIL=1;
        int PROCESSING=-2;
    }

    /**
     * Top-level status codes run from 1 to 5, with no 0.
     */
    public static final int SUCCESS=1;//成功
    public static final int PAYING=2;//已经购买，待服务器验证
    public static final int FAIL=3;//失败
    public static final int CANCEL=4;//取消购买
    public static final int ERROR=5;//错误

    /**
     * UNITY_PARAM is grouped with the camelCase result strings. UNITY_PAYING has the same value,
     * "paying", as COCOS_PAYING further down.
     */
    public static final String UNITY_PARAM="JKSdk";
    public static final String UNITY_LOGIN_SUCCESS="loginSuccess";
    public static final String UNITY_LOGIN_ERROR="loginError";
    public static final String UNITY_PAY_SUCCESS="paySuccess";
    public static final String UNITY_PAYING="paying";
    public static final String UNITY_PAY_FAIL="payFail";
    public static final String UNITY_PAY_CANCEL="payCancel";
    public static final String UNITY_LOGOUT_SUCCESS="logoutSuccess";
    public static final String UNITY_LOADER_SUCCESS="loaderSuccess";
    public static final String UNITY_LOADER_FAIL="loaderFail";
    public static final String UNITY_LOCATION_MSG="locationMsg";
    public static final String UNITY_PUSH_TOKEN="pushToken";
    public static final String UNITY_PUSH_MSG="pushMsg";
    public static final String UNITY_PUSH_ERROR_MSG="pushErrorMsg";
    public static final String UNITY_ONE_KEY_SHARE_SUCCESS = "oneKeyShareSuccess";
    public static final String UNITY_ONE_KEY_SHARE_FAIL= "oneKeyShareFail";
    public static final String UNITY_ONE_KEY_SHARE_CANCEL = "oneKeyShareCancel";
    public static final String UNITY_PHOTO_ALBUM_SUCCESS = "photoAlbumSuccess";
    public static final String UNITY_PHOTO_ALBUM_ERROR = "photoAlbumError";
    /**
     * Ad event names are lowercase and hyphenated, except O7_ADS_SPLASH_EVENT, which uses
     * underscores.
     */
    public static final String O7_ADS_REQUEST_FAIL="request-fail";
    public static final String O7_ADS_LOAD_FAIL="load-fail";
    public static final String O7_ADS_INTERSTITIAL_REQUESTED="interstitial-requested";
    public static final String O7_ADS_INTERSTITIAL_LOADED="interstitial-loaded";
    public static final String O7_ADS_INTERSTITIAL_FAILED="interstitial-failed";
    public static final String O7_ADS_INTERSTITIAL_SHOWN="interstitial-shown";
    public static final String O7_ADS_SPLASH_EVENT="o7_ads_splash_event";
    public static final String O7_ADS_INTERSTITIAL_SHOWN_FAILED="interstitial-shown-failed";
    public static final String O7_ADS_SPLASH_SHOWN_FAILED="splash-shown-failed";
    public static final String O7_ADS_SPLASH_SHOWN="splash-shown";

    /**
     * Most AD_ keys are camelCase, but AD_ERROR_CODE and AD_ERROR_MSG are snake_case, so each must
     * be used as written.
     */
    public static final String AD_FETCH_INTERSTITIAL = "adFetchInterstitial";



    public static final String AD_STATUS = "adStatus";
    public static final String AD_FETCH_VIDEO = "adFetchVideo";

    public static final String AD_FETCH_SUCCESS = "adFetchSuccess";
    public static final String AD_FETCH_FAIL = "adFetchFail";
    public static final String AD_SHOW_SUCCESS = "adShowSuccess";
    public static final String AD_SHOW_FAIL = "adShowFail";
    public static final String AD_SHOW_FINISH = "adShowFinish";
    public static final String AD_CLICK = "adClick";
    public static final String AD_SHOW_COMPLETE = "adShowCmplete";
    public static final String AD_POSITION_ID = "adPositionId";
    public static final String AD_VIEW_DATA = "adViewData";
    public static final String AD_ERROR_CODE = "ad_errcode";
    public static final String AD_ERROR_MSG = "ad_errmsg";
    public static final int ACOUNT_TYPE_GUESS = 1;
    public static final String AD_CLOSE = "adClose";

    /**
     * Group ids are plain lowercase words; O7_PAY_SUCCESS_GROUPID is "purchase" while
     * O7_PAY_SUCCESS is "be_verification".
     */
    public static final String O7_GROUPID_SESSION = "session";


    public static final String O7_GROUPID_ADS = "ads";

    public static final String O7_PAY_SUCCESS_GROUPID = "purchase";
    public static final String O7_LOGIN_SUCCESS = "log-in";
    public static final String O7_PAY_SUCCESS = "be_verification";

    public static final String O7_HEART_BEAT = "heartbeat";
    public static final String O7_ADS_VIDEO_SHOWN_FAILED = "video-shown-failed";
    public static final String O7_ADS_VIDEO_SHOWN_COMPLETE = "video-shown-complete";
    /**
     * AD_VIDEO holds "reward", not "video", so matching on the value needs that string.
     */
    public static final String AD_START_SCREEN = "start_screen";
    public static final String AD_BANNER = "banner";
    public static final String AD_INTERSTITIAL = "interstitial";
    public static final String AD_VIDEO = "reward";


    public static final String AD_FULL_SCREEN = "full_screen";
    public static final String O7_ADS_VIDEO_SHOWN="video-shown";
    public static final String O7_ADS_VIDEO_LOADED="video-loaded";
    public static final String O7_ADS_VIDEO_REQUESTED="video-requesed";
    public static final String O7_ADS_VIDEO_REQUESTED_FAILED="video-requesed-failed";

    /**
     * WECHAT_NO_TYPE (-1) lies outside the 1 to 3 range of the other share codes, so it can be
     * told apart from every real type.
     */
    public static final int WECHAT_NO_TYPE = -1;
    public static final int WECHAT_SHARE_TEXT = 1;
    public static final int WECHAT_SHARE_IMAGE = 2;
    public static final int WECHAT_SHARE_WEBPAGE = 3;
    /**
     * UNITY_SHARE_CALLBACK is upper-case, while its three result strings are camelCase.
     */
    public static final String UNITY_SHARE_CALLBACK = "UNITY_SHARE_CALLBACK";
    public static final String UNITY_SHARE_SUCCESS =  "shareSuccess";
    public static final String UNITY_SHARE_CANCEL =  "shareCancel";
    public static final String UNITY_SHARE_ERROR =  "shareError";


    public static final int LIMIT_TYPE = 1;
    /**
     * These snake_case strings pair with the camelCase UNITY_ ones: COCOS_PAY_SUCCESS is
     * "pay_success" where UNITY_PAY_SUCCESS is "paySuccess", but both paying constants are
     * "paying".
     */
    public static final String COCOS_LOGIN_SUCCESS = "login_success";
    public static final String COCOS_LOGIN_ERROR = "login_error";
    public static final String COCOS_PAY_SUCCESS = "pay_success";
    public static final String COCOS_PAYING = "paying";
    public static final String COCOS_PAY_FAIL = "pay_fail";
    public static final String COCOS_PAY_CANCEL = "pay_cancel";
    public static final String COCOS_LOGOUT_SUCCESS = "logout_success";
    public static final String COCOS_LOADER_SUCCESS = "loader_success";
    public static final String COCOS_LOADER_FAIL = "loader_fail";






    /**
     * Callback and method name strings; each must match its receiver exactly, including case.
     */
    public static final String GET_FRIENDS_LIST = "getFriendsList";
    public static final String CHECK_PERMISSION_GRANTED = "checkPermissionGranted";
    public static final String LOGIN_SUCCESS_RETURN = "loginSuccessReturn";
    public static final String PERMISSION_REQUEST_RESULT = "permissionRequestResult";
    public static final String UNITY_GET_CAPTURE = "getCapture";
    public static final String GET_HOT_UPDATE_CONFIG_CALL_BACK = "getHotUpdateConfigCallback";
    public static final String GET_ABTEST_VERSION_CALL_BACK = "getABTestVersionCallBack";




    public static final int COMMON_THIRD_ACCOUNT_TYPE = 11;

    public static final String BLACK_PURCHASE_MANAGER = "BlackPurchaseManager";



    /**
     * The snake_case success and failure strings for loading the ad config.
     */
    public static final String LOAD_AD_CONFIG_SUCCESS = "load_ad_config_success";
    public static final String LOAD_AD_CONFIG_FAIL = "load_ad_config_fail";

    public static final String IS_FIRST_RUN = "is_first_run";// 是否首次运行
    /**
     * Both keys are snake_case, but IS_EXIT_WINDOW is camelCase "isExitWindow".
     */
    public static final String IS_FIRST_LOGIN = "is_first_login";
    public static final String IS_EXIT_WINDOW= "isExitWindow";

    public static final String REAL_AMOUNT = "realAmount";

    /**
     * Game types are Strings, with "2" for GAME_TYPE_NET and "1" for GAME_TYPE_SINGLE, not ints.
     */
    public static final String GAME_TYPE_NET = "2";
    public static final String GAME_TYPE_SINGLE= "1";

    /**
     * Message names for gravity and gyroscope readings, in the same camelCase form as the other
     * UNITY_ strings.
     */
    public static final String UNITY_GRAVITY_MSG = "gravityMsg";
    public static final String UNITY_GYROSCOPE_MSG = "gyroscopeMsg";




}
