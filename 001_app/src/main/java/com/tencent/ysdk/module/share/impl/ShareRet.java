/*
 * Result of one share attempt: a retCode from the static codes below (7000 success, 7001 to 7006
 * for WeChat, 8001 to 8004 for QQ and the forum), a message, the ShareType channel, a capture
 * flag, extra info and a URL. toString renders all six fields in one line for logging.
 */
package com.tencent.ysdk.module.share.impl;

public class ShareRet {
    /**
     * Thirteen channels: four screen-capture kinds, four message kinds, the forum, and four URL
     * kinds. Ordinals follow declaration order, so inserting a constant shifts every later
     * ordinal.
     */
    public enum ShareType {
        /**
         * 微信截屏分享
         */
        WXFriend_Screen_Capture,
        /**
         * 微信朋友圈截屏分享
         */
        WXTimeLine_Screen_Capture,
        /**
         * QQ截屏分享
         */
        QQFriend_Screen_Capture,
        /**
         * QZone截屏分享
         */
        QZone_Screen_Capture,
        /**
         * 微信分享消息
         */
        WXFriend,
        /**
         * 微信朋友圈分享消息
         */
        WXTimeLine,
        /**
         * QQ好友分享消息
         */
        QQFriend,
        /**
         * QZone分享消息
         */
        QZone,
        /**
         * 论坛分享
         */
        BBS,
        /**
         * 微信URL分享
         */
        WXFriendURL,
        /**
         * 微信朋友圈URL分享
         */
        WXTimeLineURL,
        /**
         * QQURL分享
         */
        QQFriendURL,
        /**
         * QZoneURL分享
         */
        QZoneURL


    }

    /**
     * 分享结果码
     */

    /**
     * 通用
     */
    //成功
    public static int SUCCESS = 7000;


    /**
     * 微信分享
     */
    //用户取消分享
    public static int ERR_WX_ERR_USER_CANCEL = 7001;
    //分享被拒
    public static int ERR_WX_ERR_AUTH_DENIED = 7002;
    //发送失败
    public static int ERR_WX_ERR_SENT_FAILED = 7003;
    //不支持
    public static int ERR_WX_ERR_UNSUPPORT = 7004;
    //普通错误
    public static int ERR_WX_ERR_ERR_COMM = 7005;
    //其他未知错误
    public static int ERR_WX_ERR_UNKNOWN = 7006;


    /**
     * QQ分享
     */
    public static int ERR_QQ_ERR_USER_CANCEL = 8001;
    public static int ERR_QQ_ERR_COMM = 8002;

    /**
     * 论坛分享
     */

    public static int ERR_BBS_USER_CANCEL = 8003;
    public static int ERR_BBS_ERR_COMM = 8004;

    /**
     * Compared against the static codes above. Those codes share one numeric space, so 8003 is a
     * forum cancel, not a QQ code.
     */
    public int retCode;
    public String retMsg;
    public ShareType shareType;
    public boolean isFromCap;
    public String extInfo;
    public String url;


    @Override
    public String toString() {
        // The string fields are printed inside single quotes, so an unset field shows as 'null'
        // rather than an empty string.
        return "ShareRet{" +
                "retCode=" + retCode +
                ", retMsg='" + retMsg + '\'' +
                ", shareType=" + shareType +
                ", isFromCap=" + isFromCap +
                ", extInfo='" + extInfo + '\'' +
                ", url='" + url + '\'' +
                '}';
    }
}
