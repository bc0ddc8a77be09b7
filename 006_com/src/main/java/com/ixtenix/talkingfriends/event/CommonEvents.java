/*
 * Declares negative integer codes for app-wide events such as activity lifecycle steps, billing,
 * add-ons, push, sign-in, age gate, backend configuration and consent changes. The constants are
 * implicitly public static final, so any class can use them as plain ints. Nothing here links a
 * code to a handler.
 */
package com.ixtenix.talkingfriends.event;

public interface CommonEvents {

    /**
     * Codes are not in declaration order, and groups use separate ranges, for example billing -200
     * to -209 and add-ons -300 to -302; check a new value against the whole list, since nothing
     * enforces uniqueness.
     */
    int NEW_SESSION = -22;
    int FRESH_GRID_DOWNLOAD = -25;

    /**
     * Lifecycle codes run one after another from -1 to -14.
     */
    int MAIN_ACTIVITY_ON_RESUME = -1;
    int MAIN_ACTIVITY_ON_PAUSE = -2;
    int MAIN_ACTIVITY_ON_START = -3;
    int MAIN_ACTIVITY_ON_STOP = -4;
    int MAIN_ACTIVITY_ON_CREATE = -5;
    int MAIN_ACTIVITY_ON_DESTROY = -6;
    int MAIN_ACTIVITY_ON_PAUSE_UNDER_SOFT_PAUSE = -7;
    int MAIN_ACTIVITY_ON_ACTIVITY_RESULT_BEFORE_RESUME = -8;
    int MAIN_ACTIVITY_ON_ACTIVITY_RESULT_AFTER_RESUME = -9;
    int MAIN_ACTIVITY_ON_BACK_PRESSED = -10;
    int RETURNED_FROM_PREFERENCES = -11;
    int MAIN_ACTIVITY_ON_RESTART = -12;
    int MAIN_ACTIVITY_ON_NEW_INTENT = -13;
    int MAIN_ACTIVITY_ON_CONFIGURATION_CHANGE = -14;

    int NEWS_READY = -23;
    int NEWS_PENDING = -24;
    int MANUAL_NEWS_BUTTON_READY = -26;

    int RECORDER_NEW_RECORDED_FRAME = -100;

    int BILLING_BECOMES_AVAILABLE = -200;
    int BILLING_PURCHASE_RESPONSE = -201;
    int BILLING_PURCHASE_STATE_CHANGE = -202;
    int BILLING_VERIFY_IAP_RESULT = -203;
    int BILLING_VERIFY_IAP_RESULT_LOG_EVENT = -204;
    int BILLING_RECEIPT_DATA = -205;
    int BILLING_UNSUBSCRIBE_FROM_IAP = -206;
    int BILLING_SUBSCRIPTION_STATUS = -207;
    int BILLING_VERIFY_IAP_RESPONSE = -208;
    int BILLING_SUBSCRIPTION_BUNDLE = -209;

    int VCA_BALANCE_CHANGED = -400;
    int ADDONS_ADDED = -300;
    int ADDONS_REMOVED = -301;
    int ADDONS_CHANGED = -302;
    int WARDROBE_BUY_GC_STATE_UPDATE_ITEMS = -600;

    int FACEBOOK_SESSION_STATE_CHANGED = -700;
    
    int NOTIFY_MESSAGE_DESTROYED = -800;
    int NOTIFY_MESSAGE_SHOWN = -801;

    /**
     * Newsletter and push registration use -150 to -152, next to the age gate result at -154.
     */
    int NEWSLETTER_SUBSCRIPTION_PENDING = -151;
    int NEWSLETTER_SUBSCRIPTION = -152;
    int PUSH_REGISTRATION = -150;
    int SUBSCRIBED_TO_PUSH = -900;
    int UNSUBSCRIBED_TO_PUSH = -901;
    int PUSH_NOTIFICATION_SHOW = -902;

    /**
     * Lies far outside every other range used here, so it cannot clash with the small grouped
     * codes.
     */
    int NEW_SESSION_DEVEL = -9999999;

    int GAME_SIGN_IN_FAILED = -500;
    int GAME_SIGN_IN_SUCCEEDED = -501;

    int AGE_GATE_RESULT = -154;
    int AGEGATE_STATE_CHANGED = -1200;


    // Configuration backend
    int BACKEND_CONFIGURATION_RESPONSE_READY = -1100;
    int BACKEND_CONFIGURATION_RESPONSE_ERROR = -1101;

    // Consent changed
    int CONSENT_CHANGED = -1300;
}
