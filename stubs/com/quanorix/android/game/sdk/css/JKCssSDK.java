// Stand-in for the customer-service SDK (outside SDK): keeps the configuration and shows a plain placeholder dialog in place of its FAQ and ticket screens.
package com.quanorix.android.game.sdk.css;

import android.app.Activity;
import android.app.AlertDialog;

import com.quanorix.android.game.sdk.css.open.parameter.ConfigParameter;

public class JKCssSDK {
    private static JKCssSDK instance;
    private ConfigParameter config;

    public static synchronized JKCssSDK getInstance() {
        if (instance == null) {
            instance = new JKCssSDK();
        }
        return instance;
    }

    public void setConfig(Activity activity, ConfigParameter config) {
        if (config.appId == null || config.appId.isEmpty()) {
            throw new IllegalArgumentException("app id missing");
        }
        this.config = config;
    }

    public void showCss(Activity activity) {
        if (config == null) {
            throw new IllegalStateException("customer service not configured");
        }
        new AlertDialog.Builder(activity)
                .setTitle("Customer service")
                .setMessage("Customer service of app " + config.appId + " (stand-in)")
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
