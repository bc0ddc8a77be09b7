// Stand-in for ShareSDK's WeChat message (cn.sharesdk.wechat.utils): the description and media object of a message WeChat opens the app with.
package cn.sharesdk.wechat.utils;

public class WXMediaMessage {
    public String description;
    public Object mediaObject;
}
