// Stand-in for ShareSDK's WeChat entry activity (cn.sharesdk.wechat.utils; the WeChat app can't be had): reads WeChat's request from the launching intent (extras "wx_request" = "get" or "show", "wx_description", "wx_ext_info"), hands it to the subclass, then closes.
package cn.sharesdk.wechat.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class WechatHandlerActivity extends Activity {
    public static final String EXTRA_REQUEST = "wx_request";
    public static final String EXTRA_DESCRIPTION = "wx_description";
    public static final String EXTRA_EXT_INFO = "wx_ext_info";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        String request = intent.getStringExtra(EXTRA_REQUEST);
        if (request != null) {
            WXMediaMessage msg = new WXMediaMessage();
            msg.description = intent.getStringExtra(EXTRA_DESCRIPTION);
            if (intent.hasExtra(EXTRA_EXT_INFO)) {
                WXAppExtendObject ext = new WXAppExtendObject();
                ext.extInfo = intent.getStringExtra(EXTRA_EXT_INFO);
                msg.mediaObject = ext;
            }
            if ("get".equals(request)) {
                onGetMessageFromWXReq(msg);
            } else if ("show".equals(request)) {
                onShowMessageFromWXReq(msg);
            }
        }
        finish();
    }

    /** WeChat asks the app for a message to send. */
    public void onGetMessageFromWXReq(WXMediaMessage msg) {
    }

    /** WeChat shows a message the app sent, opening the app. */
    public void onShowMessageFromWXReq(WXMediaMessage msg) {
    }
}
