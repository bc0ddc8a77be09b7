/*
 * Plain holder for a debug flag, a permission array and a toast text, with the toast text
 * defaulting to a missing-permission message.
 */
package com.bradedex.demand.agreement.util;

public class PrivacyAgreementBuild {
    /**
     * 调试开关
     */
    private boolean debug;

    /**
     * 权限数组
     */
    private String[] permissions;

    private String toastText = "游戏缺少运行必须权限";

    public boolean getDebug() {
        return debug;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    /**
     * Returns the stored array reference itself, which is null until setPermissions is called.
     */
    public String[] getPermissions() {
        return permissions;
    }

    public void setPermissions(String[] permissions) {
        this.permissions = permissions;
    }

    public String getToastText() {
        return toastText;
    }

    public void setToastText(String toastText) {
        this.toastText = toastText;
    }
}
