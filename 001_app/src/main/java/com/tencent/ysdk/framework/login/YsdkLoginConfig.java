/*
 * Collects login UI and behaviour options through a fluent Builder. The Builder's constructor
 * makes one config, each config* setter writes one field on it and returns the builder for
 * chaining, and create() hands back that same object. The fields are public, so the object stays
 * mutable after create(). Options that are never set keep the field defaults declared below.
 */
package com.tencent.ysdk.framework.login;

import android.content.pm.ActivityInfo;

import com.tencent.ysdk.framework.common.ePlatform;

import java.util.Map;

public class YsdkLoginConfig {
    public enum YsdkLoginUiOrientation {
        DEFAULT,
        LANDSCAPE,
        PORTRAIT,
        SENSOR_LANDSCAPE,
        SENSOR_PORTRAIT;

        // Null and DEFAULT fall back to landscape (0).
        public static int getActivityInfoOrientation(YsdkLoginUiOrientation orientation) {
            if (orientation == null) {
                return ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
            }
            switch (orientation) {
                case LANDSCAPE:
                    return ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                case PORTRAIT:
                    return ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                case SENSOR_LANDSCAPE:
                    return ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
                case SENSOR_PORTRAIT:
                    return ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;
                default:
                    return ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
            }
        }
    }

    public static class Builder {
        /**
         * The one instance that every setter mutates and create() returns; it is public, so it can
         * also be read or replaced before create().
         */
        public YsdkLoginConfig config;

        public Builder() {
            config = new YsdkLoginConfig();
        }

        public Builder configCouponViewShownInActivityClassName(String fullClassNameInLoginUi) {
            config.couponViewShownInActivityClassName = fullClassNameInLoginUi;
            return this;
        }

        /**
         * Stores the varargs array itself: calling with no arguments gives an empty array rather
         * than null, and an explicitly passed array is kept by reference.
         */
        public Builder configLoginPlatform(ePlatform... ePlatforms) {
            config.ePlatforms = ePlatforms;
            return this;
        }

        /**
         * Null is accepted here; getOrientation later reports it as DEFAULT.
         */
        public Builder configLoginUiOrientation(YsdkLoginUiOrientation orientation) {
            config.orientation = orientation;
            return this;
        }

        public Builder configPhoneLoginPlatform(boolean show) {
            config.showPhoneLoginPlatform = show;
            return this;
        }

        /**
         * Keeps the caller's map, not a copy, so later changes to it show through getPrivacyInfo.
         */
        public Builder configPrivacyInfo(Map<String, String> privacyInfo) {
            config.privacyInfo = privacyInfo;
            return this;
        }

        public Builder configShowCloseButton(boolean show) {
            config.showCloseButton = show;
            return this;
        }

        public Builder configShowLoginFailToast(boolean show) {
            config.showLoginFailToast = show;
            return this;
        }

        public Builder configSkipYsdkAntiAddiction(boolean skip) {
            config.skipYsdkAntiAddiction = skip;
            return this;
        }

        public Builder configYsdkAntiAddictionDialog(boolean use) {
            config.useYsdkAntiAddictionDialog = use;
            return this;
        }

        public Builder configYsdkAutoLogin(boolean autoLogin) {
            config.autoLogin = autoLogin;
            return this;
        }

        /**
         * No copy or validation: repeated calls return the same object, and setter calls made
         * after create() still change it.
         */
        public YsdkLoginConfig create() {
            return config;
        }
    }

    public String couponViewShownInActivityClassName;

    public ePlatform[] ePlatforms;

    public boolean autoLogin;

    /**
     * Both UI flags start true, unlike the other booleans, which default to false.
     */
    public boolean showCloseButton = true;

    public boolean showLoginFailToast = true;

    public boolean skipYsdkAntiAddiction;

    public boolean useYsdkAntiAddictionDialog;

    public boolean showPhoneLoginPlatform;

    public Map<String, String> privacyInfo;

    public YsdkLoginUiOrientation orientation = YsdkLoginUiOrientation.DEFAULT;

    /**
     * Private, so instances come only from Builder within this code.
     */
    private YsdkLoginConfig() {
    }

    public String getCouponViewShownInActivityClassName() {
        return couponViewShownInActivityClassName;
    }

    /**
     * Shields callers from a null set through the builder or the public field; combined with
     * getActivityInfoOrientation, an unset or null orientation ends up as landscape.
     */
    public YsdkLoginUiOrientation getOrientation() {
        return orientation == null ? YsdkLoginUiOrientation.DEFAULT : orientation;
    }

    public Map<String, String> getPrivacyInfo() {
        return privacyInfo;
    }

    public ePlatform[] getePlatforms() {
        return ePlatforms;
    }

    public boolean isAutoLogin() {
        return autoLogin;
    }

    public boolean isShowCloseButton() {
        return showCloseButton;
    }

    public boolean isShowLoginFailToast() {
        return showLoginFailToast;
    }

    public boolean isShowPhoneLoginPlatform() {
        return showPhoneLoginPlatform;
    }

    public boolean isSkipYsdkAntiAddiction() {
        return skipYsdkAntiAddiction;
    }

    public boolean isUseYsdkAntiAddictionDialog() {
        return useYsdkAntiAddictionDialog;
    }
}
