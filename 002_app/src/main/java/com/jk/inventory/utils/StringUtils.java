/*
 * Holds app-wide settings as public static fields that are not final: the server host and endpoint
 * paths, preference key names, ad network and ad type codes, event codes sent with server events,
 * and interstitial style codes. Because none of them is final, any code can reassign them at run
 * time, and each read sees the current value.
 */
package com.jk.inventory.utils;

public class StringUtils {

    public static String HOST = "https://post-v1.adserver.example/jk-post/";

    /**
     * HOST ends with a slash and these paths do not start with one, so joining them directly gives
     * a single separator.
     */
    public static String INIT = "v1/init";

    public static String EVEN = "v1/event";

    public static String REQUEST = "request";

    public static int advertiserid = -1;

    public static String keyData = "YOUR_KEY_DATA";

    public static String Share_Name = "jkshare";

    public static String sdkVersion = "jk_2.0.0.6";

    /**
     * These strings are key names, not values: sessionId, initserverTime and serverTime each hold
     * text equal to their own field name.
     */
    public static String sessionId = "sessionId";

    /**
     * 初始化参数时间
     */

    public static String initserverTime = "initserverTime";

    /**
     * baseservertime
     */

    public static String serverTime = "serverTime";

    public static int AD_JIUMENG = 2;

    public static int AD_GDT = 3;

    /**
     * The values 1 and 2 appear again in AD_* and INTERSTITIAL_*, so each code only has meaning
     * within its own group.
     */
    public static int ADTYPT_DOWNLOAD = 1;

    public static int ADTYPT_JUMP = 2;

    /**
     * Event codes are not unique: ADEVEN_INIT and ADEVEN_JM_INIT_SUCCESS are both 100, so a
     * receiver cannot tell them apart by number.
     */
    public static int ADEVEN_INIT = 100;

    public static int ADEVEN_REQUETAD = 200;

    public static int ADEVEN_AD_LOAD_SUCCESS = 301;

    public static int ADEVEN_AD_LOAD_ERROR = 325;

    public static int ADEVEN_AD_SHOW = 302;

    /**
     * The show and video failures use negative codes (-901, -902), unlike the positive lifecycle
     * codes from 301 to 325 around them.
     */
    public static int ADEVEN_AD_SHOW_FAIL = -901;

    public static int ADEVEN_AD_CLOSE = 303;

    public static int ADEVEN_AD_CLICK = 304;

    public static int ADEVEN_AD_STARTDOWN = 305;

    public static int ADEVEN_AD_DOWNSUCCESS = 306;

    public static int ADEVEN_AD_START_INSTALL = 307;

    public static int ADEVEN_AD_INSTALL_SUCCESS = 308;

    public static int ADEVEN_AD_DEEPLINK = 309;

    public static int ADEVEN_AD_LANDINGPAGE = 310;

    public static int ADEVEN_AD_LANDINGPAGE_SUCCESS = 311;

    public static int ADEVEN_AD_LANDINGPAGE_CLICK = 312;

    public static int ADEVEN_AD_LANDINGPAGE_CLOSE = 313;

    public static int ADEVEN_AD_VIDEO_ERROR = -902;

    public static int ADEVEN_AD_VIDEO_STOP = 315;

    public static int ADEVEN_AD_VIDEO_CONTINUE = 316;

    public static int ADEVEN_AD_VIDEO_4 = 317;

    public static int ADEVEN_AD_VIDEO_2 = 318;

    public static int ADEVEN_AD_VIDEO_3 = 319;

    public static int ADEVEN_AD_VIDEO_SUCCESS = 320;

    public static int ADEVEN_AD_VIDEO_LANDINGPAGE = 321;

    public static int ADEVEN_AD_VIDEO_LANDINGPAGE_SUCCESS = 322;

    public static int ADEVEN_AD_VIDEO_LANDINGPAGE_CLICK = 323;

    public static int ADEVEN_AD_VIDEO_LANDINGPAGE_CLOSE = 324;

    /**
     * The JM, GDT and CSJ codes are -910, -911 and -912, while ADEVEN_JMSHOW is the positive 910.
     */
    public static int ADEVEN_JM = -910;

    public static int ADEVEN_GDT = -911;

    public static int ADEVEN_CSJ = -912;

    public static int ADEVEN_JMSHOW = 910;

    public static int ADEVEN_JM_INIT_FAIL = -900;

    public static int ADEVEN_JM_INIT_SUCCESS = 100;

    public static int INTERSTITIAL_BIG = 1;

    public static int INTERSTITIAL_SMALL = 2;

    public static int INTERSTITIAL_VIDEO = 3;
}
