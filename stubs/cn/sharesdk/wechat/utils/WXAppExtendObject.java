// Stand-in for ShareSDK's WeChat app-extend media (cn.sharesdk.wechat.utils): the extra info an app message carries back to the app.
package cn.sharesdk.wechat.utils;

public class WXAppExtendObject {
    public String extInfo;
}
