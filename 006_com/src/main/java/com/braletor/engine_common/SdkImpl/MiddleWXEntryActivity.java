/*
 * Handles requests arriving through the share library's chat handler. A view request relaunches
 * this app through its own launcher intent, and a show request only logs the extension info
 * carried by an app-extend payload.
 */
package com.braletor.engine_common.SdkImpl;

import android.content.Intent;
import android.util.Log;

import cn.sharesdk.wechat.utils.WXAppExtendObject;
import cn.sharesdk.wechat.utils.WXMediaMessage;
import cn.sharesdk.wechat.utils.WechatHandlerActivity;

public class MiddleWXEntryActivity extends WechatHandlerActivity {
    // 从微信消息查看拉起应用 重写
    public void onGetMessageFromWXReq(WXMediaMessage msg) {
        if (msg != null) {
            Log.d("LogUtils", "MiddleWXEntryActivity-----onGetMessageFromWXReq: "+msg.description);
            // Builds the intent the launcher would use for this package, so the app's entry
            // activity is brought up after the request.
            Intent iLaunchMyself = getPackageManager()
                    .getLaunchIntentForPackage(getPackageName());
            startActivity(iLaunchMyself);
        }
    }

    //从微信消息拉起带参数 重写
    public void onShowMessageFromWXReq(WXMediaMessage msg){
         if(msg != null && msg.mediaObject!=null){
              // Media objects of any other type are ignored, and nothing is launched for them.
              if(msg.mediaObject instanceof  WXAppExtendObject){
                  WXAppExtendObject obj =(WXAppExtendObject)msg.mediaObject;
                  Log.d("LogUtils", "MiddleWXEntryActivity-----onShowMessageFromWXReq: "+obj.extInfo);
                 }
         }
    }


}
