/*
 * Connects the Cocos script layer to the JKSdk SDK through one shared singleton. Script-side
 * requests come in as calls on the instance (login, pay, playAd, the report methods), which
 * forward to JKSdk, often on the UI thread. SDK listener callbacks send results back with
 * JsbBridge.sendToScript under keys such as "init", "login", "pay", "playAd" and "AccountLogout".
 * The ad config callback fills ad_code, ad_message, adPositionId and adId, which playAd later
 * reads, and playAd stores upRole for the ad callbacks to reuse. initActivity must run before any
 * method that touches activity, and each listener method should run before the SDK fires the
 * matching event.
 */
package com.cocos.game;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.cocos.lib.JsbBridge;
import com.bradedex.track.JKSdk;
import com.bradedex.track.Listener.AdConfigLoadListener;
import com.bradedex.track.Listener.AdListener;
import com.bradedex.track.Listener.CancelAcountListener;
import com.bradedex.track.Listener.IsFirstRunListener;
import com.bradedex.track.Listener.LoginListener;
import com.bradedex.track.Listener.PayListener;

import java.util.Iterator;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Singleton wrapper; every path goes through getInstance(), so all fields below act as global
 * state shared by the script calls and the SDK callbacks.
 */
public class JKSdkActivity {

    public static final String TAG = "JKSdkActivity";
    public Activity activity=null;
    private Context context;
    public boolean debugType = false;
    /**
     * Sent to the script as the third "+"-separated part of the init string built in
     * JsbBridgeInit.
     */
    public String ver_str = "999_0"; //app版本号
    public static String versionName = "";
    public String hot_ver_str = "1.0.1";//热更版本

    /**
     * No method in this class sets this flag true, so it has to be set from outside. JsbBridgeInit
     * needs it and sdk_init_ok to both be true.
     */
    public boolean jsk_init_ok = false;

    public static final String AD_INTERSTITIAL = "interstitial"; //插屏广告
    public static final String AD_BANNER = "banner"; //横幅广告
    public static final String AD_REWARD = "reward"; //激励广告

    public boolean  sdk_init_ok = false;
    /**
     * Written by the ad config callback. Starts at 0, so playAd still fetches before that callback
     * has run, using the empty ids below.
     */
    public int ad_code=0;
    public String ad_message="";

    /**
     * Holds the last position key whose entry had ad_type "1". playAd uses it to fetch and
     * loadSuccess uses it to show.
     */
    public String adPositionId = "";
    public String adId = "";

    /**
     * Set by playAd and sent as the payload of the reward events 142 to 145, including on a retry
     * after a show failure.
     */
    public String upRole = "";
    /**
     * Limits a failed reward show to one automatic refetch. showSuccess and the second failure
     * reset it.
     */
    private boolean rewardRetried = false;

    /**
     * Holder-class idiom: the JVM runs the holder's static initializer once, on the first
     * getInstance call, so the instance is created lazily without explicit locking.
     */
    private static class LazyHolder {
        private static final JKSdkActivity INSTANCE = new JKSdkActivity();
    }
    private JKSdkActivity() {}


    public static final JKSdkActivity getInstance() {
        return LazyHolder.INSTANCE;
    }

    /**
     * Must run before login, initAd, simpleToast, the share and URL methods and the lifecycle
     * methods, because they all dereference activity.
     */
    public void initActivity(Activity appActivity,Context appcontext)
    {
        this.activity=appActivity;
        this.context=appcontext;
    }

    public void JsbBridgeInit()
    {
        if(this.sdk_init_ok == true && this.jsk_init_ok == true){
            // Example: locale en_US with the default versions gives "en-US+999_0+1.0.1".
            String formateStr = Locale.getDefault().getLanguage()+"-"+Locale.getDefault().getCountry()+"+"+getInstance().ver_str+"+"+getInstance().hot_ver_str;
            JsbBridge.sendToScript("init", formateStr);
            // Clearing the flag sends "init" at most once until something sets jsk_init_ok true
            // again.
            this.jsk_init_ok = false;
        }
    }
    /**
     * Registers two SDK listeners: one parses the ad config and one drives the rewarded-ad flow.
     * Call it before initAd so the config result is not missed.
     */
    public void AdConfigLoadListener(){
        JKSdk.setAdConfigLoadListener(new AdConfigLoadListener(){
            @Override
            public void onSuccess(String message) {
                try {
                    // Expected shape: {"code":…, "message":…, "data":[{"ad_position":"<JSON
                    // text>"}, …]}. A missing key throws, and the catch below swallows it.
                    JSONObject ad = new JSONObject(message);
                    // code and message are stored before the array is walked, so a later parse
                    // failure still leaves them updated while the position ids stay unchanged.
                    getInstance().ad_code = ad.getInt("code");
                    getInstance().ad_message = ad.getString("message");

                    JSONArray adArr = ad.getJSONArray("data");
                    int length = adArr.length();
                    for (int i = 0; i<length; i++) {
                        String ad_position_str = adArr.getJSONObject(i).getString("ad_position");
                        // ad_position holds JSON as a string, not a nested object, so it is parsed
                        // a second time here.
                        JSONObject ad_position = new JSONObject(ad_position_str);
                        // Each key of the inner object is a position id, mapped to an object
                        // carrying channel_ad and ad_type.
                        Iterator<String> iterator = ad_position.keys();
                        while(iterator.hasNext()){
                            String key = iterator.next();
                            JSONObject ad_positionItem = ad_position.getJSONObject(key);
                            String adPositionId = key;
                            String adId = ad_positionItem.getString("channel_ad");

                            // 只记录 ad_type 为 1 的广告位参数
                            String ad_type = ad_positionItem.getString("ad_type");
                            // Every match overwrites the fields, so with several ad_type "1"
                            // entries the last one visited wins.
                            if(ad_type.equals("1")){
                                Log.d(TAG, "设置广告参数 adPositionId：" + adPositionId +" adId:" + adId);
                                getInstance().adPositionId=adPositionId;
                                getInstance().adId=adId;
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(String s) {
            }
        });



        JKSdk.setAdListener(new AdListener() {
            //广告加载成功 此时进行显示广告
            @Override
            public void loadSuccess(String adType) {
                // The AD_ constants are static, so reading them through getInstance() gives the
                // same values as reading them through the class.
                if(adType.equals(getInstance().AD_INTERSTITIAL)){  //插屏广告

                }else if(adType.equals(getInstance().AD_REWARD)){  //激励广告
                    // Reward flow step two: playAd fetched the ad, and here load success reports
                    // event 143 and shows it at the stored position.
                    JKSdk.customizeEvent(143, getInstance().upRole);
                    JKSdk.showRewardAd(getInstance().adPositionId);
                }else if(adType.equals(getInstance().AD_BANNER)){  //横幅广告

                }
            }
            //广告加载失败
            @Override
            public void loadFail(String adType) {
                if(adType.equals(getInstance().AD_INTERSTITIAL)){  //插屏广告

                }else if(adType.equals(getInstance().AD_REWARD)){  //激励广告
                    // Only the rewarded type gives the user feedback. Interstitial and banner load
                    // failures are ignored.
                    getInstance().simpleToast("广告加载失败");
                }else if(adType.equals(getInstance().AD_BANNER)){  //横幅广告

                }
            }
            //广告展示成功
            @Override
            public void showSuccess(String adType, String adViewConfig) {
                if(adType.equals(getInstance().AD_INTERSTITIAL)){  //插屏广告

                }else if(adType.equals(getInstance().AD_REWARD)){  //激励广告
                    // A successful show resets the retry flag, so a later failure gets its own
                    // single retry.
                    getInstance().rewardRetried = false;

                }else if(adType.equals(getInstance().AD_BANNER)){  //横幅广告

                }
            }
            //广告展示失败
            @Override
            public void showFail(String adType) {
                if(adType.equals(getInstance().AD_INTERSTITIAL)){  //插屏广告

                }else if(adType.equals(getInstance().AD_REWARD)){  //激励广告
                    // A show failure starts one new fetch with the same upRole. A second
                    // consecutive failure clears the flag and fetches nothing more.
                    if(!getInstance().rewardRetried){
                        getInstance().rewardRetried = true;
                        // playAd stores upRole again and checks ad_code again, so if the config
                        // now reports a non-zero code the retry shows ad_message instead of
                        // fetching.
                        playAd(getInstance().upRole);
                    }else{
                        getInstance().rewardRetried = false;
                    }
                }else if(adType.equals(getInstance().AD_BANNER)){  //横幅广告

                }
            }
            //广告被关闭事件
            @Override
            public void adClosed(String adType, boolean complete) {
                if(adType.equals(getInstance().AD_INTERSTITIAL)){  //插屏广告

                }else if(adType.equals(getInstance().AD_REWARD)){  //激励广告
                    // The script gets "cancel" when the ad was closed early and "complete" after a
                    // full view. Only the full view reports event 145.
                    if(!complete){
                        // 提示对象已取消观看
                        JsbBridge.sendToScript("playAd", "cancel");
                    } else{
						JKSdk.customizeEvent(145, getInstance().upRole);
                        JsbBridge.sendToScript("playAd", "complete");
                    }
                } else if(adType.equals(getInstance().AD_BANNER)){  //横幅广告

                }
            }
            //广告被点击事件
            @Override
            public void adClicked(String adType) {
                if(adType.equals(getInstance().AD_INTERSTITIAL)){  //插屏广告

                }else if(adType.equals(getInstance().AD_REWARD)){  //激励广告
                    // Clicks are reported as event 144 with the current upRole, and nothing is
                    // sent to the script.
                    JKSdk.customizeEvent(144, getInstance().upRole);
                }else if(adType.equals(getInstance().AD_BANNER)){  //横幅广告

                }
            }
            //广告展示完成事件
            @Override
            public void showComplete(final String adType) {
                if(adType.equals(getInstance().AD_INTERSTITIAL)){ //插屏广告

                }else if(adType.equals(getInstance().AD_REWARD)){  //激励广告

                }else if(adType.equals(getInstance().AD_BANNER)) { //横幅广告

                }
            }
        });
    }

    public void initAd()
    {
        // JKSdk.initAd gets the activity and is run on the UI thread, which needs activity to be
        // set.
        getInstance().activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
            /** 初始化广告 * */
                    JKSdk.initAd(getInstance().activity,"1");
            }
        });
    }

    /** 获取是否是第一次打开游戏 **/
    public void setIsFirstRunListener (){
        JKSdk.setIsFirstRunListener(new IsFirstRunListener() {
            @Override
            public void onFirstRunNotify(boolean isFirstRun) {
            }
        });
    }
    /** 显示短提示 */
    public void simpleToast(String msg){
        // Uses activity, so it fails before initActivity. Toast.makeText needs a thread with a
        // Looper, such as the UI thread.
        Toast.makeText(activity.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
    }

    /** 登录回调 */
    public void LoginListener()
    {
        JKSdk.setLoginListener(new LoginListener(){
            //登录成功
            @Override
            public void onSuccess(int errcode, final String errmsg) {
                // On success the SDK's errmsg string becomes the login payload. Failure sends the
                // literal "failed" and the error details are dropped.
                JsbBridge.sendToScript("login", errmsg);
            }

            //登录失败
            @Override
            public void onFail(int errcode, String errmsg) {
                JsbBridge.sendToScript("login", "failed");
            }

            //注销登录
            @Override
            public void onLogout(int errcode, String errmsg) {
                JsbBridge.sendToScript("logout", "true");
            }
        });
    }


    /**  登录  */
    public void login()
    {
        // Shows the SDK login screen on the UI thread. The result comes back through the listener
        // set in LoginListener.
        getInstance().activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                JKSdk.showLogin(getInstance().activity);
            }
        });
    }

    /**  支付回调   **/
    public void PayListener() {
        JKSdk.setPayListener(new PayListener(){
            //支付回调成功
            @Override
            public void onSuccess(int code, String message) {
                // Only a status word goes to the script. The SDK code and message are not
                // forwarded.
                JsbBridge.sendToScript("pay", "success");
            }

            // 支付回调失败
            @Override
            public void onFail(int code, String message) {
                JsbBridge.sendToScript("pay","fail");
            }

            //支付回调取消
            @Override
            public void onCancel(int code, String message) {
                JsbBridge.sendToScript("pay","cancel");
            }

            //支付中
            @Override
            public void onProcessing(int code, String message) {
            }
        });
    }

    /**  支付  */
    public void pay(String data_str)
    {
        try{
            // Every field is required: getString and getInt throw JSONException when a key is
            // missing, and getInt also accepts a numeric string such as "100".
            JSONObject data = new JSONObject(data_str);
            String payId = data.getString("payId");
            int  price = data.getInt("price"); //支付金额
            String cpOrderId = data.getString("cpOrderId");
            String extraParams = data.getString("extraParams");
            String payType = data.getString("payType");  //支付类型
            int serverId = data.getInt("serverId");  //服务器号
            String roleId = data.getString("roleId");   //角色号
            String cpOpenId = data.getString("cpOpenId");
            String roleName = data.getString("roleName");   //角色名
            int roleCreateTime = data.getInt("roleCreateTime");  //创建角色时间
            int roleLevel = data.getInt("roleLevel");  //角色等级
            int vipLevel = data.getInt("vipLevel");  //vip 等级
            String goodsName = data.getString("goodsName");     //商品名
            // The arguments are passed in the SDK's own order, which differs from the order they
            // were read in: cpOrderId and extraParams come before price.
            JKSdk.launchPay(payId, cpOrderId, extraParams, price, payType, serverId,
                    roleId, cpOpenId, roleName, roleCreateTime, roleLevel, vipLevel, goodsName);
        } catch (Exception exp) {
            exp.printStackTrace();
            // Any exception, whether from parsing or from launchPay, ends here and shows the same
            // toast text.
            JKSdkActivity.getInstance().simpleToast("请输入大于0的整数");
        }
    }


    /**  上报  */

    //服务器上报
    public void uploadServer(String data_str)
    {
    }

    //创建角色上报
    public void createRole(String data_str)
    {
        try {
            // The parse result is not used. It only makes malformed JSON throw, so event 112 is
            // never sent with an unparseable string.
            JSONObject data = new JSONObject(data_str );

            // The raw string is forwarded unchanged, not the parsed object.
            JKSdk.customizeEvent(112, data_str);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //角色登录上报
    public void uploadRole(String data_str)
    {
        try {
            // Same validate-then-forward pattern as createRole, reporting event 113.
            JSONObject data = new JSONObject(data_str );

            JKSdk.customizeEvent(113, data_str);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
	

    //角色升级上报
    public void uploadRoleUpLv(String data_str)
    {
        try {
            // Same pattern, reporting event 184.
            JSONObject data = new JSONObject(data_str );

            JKSdk.customizeEvent(184, data_str);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

	//新增事件上报
    public void uploadEvent(String dataStr)
    {
		try {
            // Example: {"eventId":150,"data_str":"abc"} calls customizeEvent(150, "abc"). A
            // missing key or a non-integer eventId is swallowed by the catch.
            JSONObject data = new JSONObject(dataStr );
            int eventId = data.getInt("eventId");
            String data_str = data.getString("data_str");

            JKSdk.customizeEvent(eventId,data_str);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**  请求激励广告，加载成功后再展示 */
    public void playAd(String upRole_str)
    {
        // Stored before the ad_code check so the load, click and close callbacks and any retry
        // report with this role.
        upRole = upRole_str;
        // ad_code 0 allows the fetch, and any other code shows the config message instead. Reward
        // flow step one: the result arrives in loadSuccess or loadFail.
        if(ad_code == 0){
            JKSdk.customizeEvent(142, getInstance().upRole);
            Log.d(TAG, "查看广告 adPositionId：" + adPositionId +" adId:" + adId);
            JKSdk.fetchRewardAd(adPositionId,adId);
        }else{
            getInstance().simpleToast(ad_message);
        }

    }


    /** 注销 */
    public void logout(String upRole_str)
    {
        // The argument is ignored. The script hears about it through the LoginListener onLogout
        // callback, which sends "logout".
        JKSdk.logout();
    }

    /**  隐私协议  */
    public void showPrivacyAgreement(String upRole_str)
    {
        JKSdk.showPrivacyAgreement(upRole_str);
    }


    //需要时展示身份认证界面
    public void isShowIDCardView(String upRole_str)
    {
        // Asks the SDK whether the ID verification view is needed and opens it only then. The
        // argument is unused.
        if(JKSdk.isShowIDCardView()){
            JKSdk.showIDCardView();
        }
    }

    //注销账号回调
    public void AccountLogoutListener()
    {
        // Reports the result of AccountLogout: the script only hears success, and any other code
        // is shown to the user as a toast.
        JKSdk.setCancelAcountListener(new CancelAcountListener() {
            @Override
            public void cleanAcount(String result) {
                try {
                    JSONObject result_obj = new JSONObject(result );
                    int code = result_obj.getInt("code"); // code 为 0 表示注销完成
                    String message = result_obj.getString("message");

                    // A JSON parse failure leads to neither branch, so neither the script nor the
                    // user sees anything.
                    if(code == 0){
                        JsbBridge.sendToScript("AccountLogout", "true");
                    }else{
                        getInstance().simpleToast(message);
                    }
                }catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    //注销用户
    public void AccountLogout(String upRole_str)
    {
        // Starts account deletion. The outcome arrives in the listener set by
        // AccountLogoutListener.
        JKSdk.cancelAccountData();
    }


    //权限管理
    public void setPermissionsManagement(String upRole_str)
    {
        JKSdk.setPermissionsManagement();
    }


    /**  未实现 */
    public void gamedreamerMemberCenter(String upRole_str)
    {
    }



    /**  退出游戏 */
    public void quitGame()
    {
        // finish is called first so the activity is closed, then System.exit ends the whole
        // process right away.
        activity.finish();
        System.exit(0);
    }

    /**  未实现 */
    public void shareUrl(String upRole_str)
    {
    }

    /**  未实现 */
    public void shareIMG(String upRole_str)
    {
    }

    /**  未实现 */
    public void dreamerCs(String upRole_str)
    {
    }

    //分享
    public void androidAhare(String url,String title_name) {
        Intent share_intent = new Intent();
        // A plain-text ACTION_SEND whose subject is always "share" and whose text is the URL.
        share_intent.setAction("android.intent.action.SEND");//设置分享行为
        share_intent.setType("text/plain");//设置分享内容的类型
        share_intent.putExtra("android.intent.extra.SUBJECT", "share");
        share_intent.putExtra("android.intent.extra.TEXT", url);//添加分享内容
        share_intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Wrapping in a chooser shows the app picker with title_name as its title.
        share_intent = Intent.createChooser(share_intent, title_name);
        activity.startActivity(share_intent);
    }

    //打开链接
    public void androidJumpUrl(String url) {
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        // Uri.parse does not validate, so a malformed url only fails when startActivity resolves
        // it.
        Uri content_url = Uri.parse(url);
        intent.setData(content_url);
        // startActivity throws ActivityNotFoundException when no installed app handles the parsed
        // URI, and it is caught and logged here.
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }


    /**  未实现 */
    public void gamedreamerInviteLink(String upRole_str)
    {
    }

    /**  未实现 */
    public void gamedreamerInvitationRewards(String upRole_str)
    {
    }



    /**  页面生命周期部分 */
    public void onResume() {
        // runOnUiThread runs at once if the caller is already on the UI thread, and otherwise
        // posts to it. The same holds for every lifecycle method below.
        getInstance().activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                JKSdk.onResume(getInstance().activity);
            }
        });
    }

    public void onPause() {
        getInstance().activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                JKSdk.onPause(getInstance().activity);
            }
        });
    }

    public void onDestroy() {
        getInstance().activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                JKSdk.onDestroy(getInstance().activity);
            }
        });
    }

    public void onStop() {
        getInstance().activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                JKSdk.onStop(getInstance().activity);
            }
        });
    }

    public void onStart() {
        getInstance().activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                JKSdk.onStart(getInstance().activity);
            }
        });
    }

    public void onBackPressed(){
        
    }

    /**
     * The bundle is captured by the Runnable. Called off the UI thread, the SDK sees it only when
     * the posted task runs.
     */
    public void onSaveInstanceState(Bundle savedInstanceState){
        getInstance().activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                JKSdk.onSaveInstanceState(getInstance().activity, savedInstanceState);
            }
        });
    }

    public void onRestart() {
        getInstance().activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                JKSdk.onRestart(getInstance().activity);
            }
        });
    }

    public void onNewIntent(Intent intent) {
        getInstance().activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Passes the new intent together with the stored activity, not any other activity.
                JKSdk.onNewIntent(getInstance().activity, intent);
            }
        });
    }

    public void onActivityResult() {

    }

}
