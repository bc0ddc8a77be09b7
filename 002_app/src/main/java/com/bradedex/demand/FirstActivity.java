/*
 * Launch activity that takes the user through privacy agreement, runtime permissions and a
 * version-update check, then starts the game activity named in the manifest meta-data. onCreate
 * sets the window to full screen and leaves the rest of its setup until the main thread is idle.
 * That setup registers a NetworkMonitor, creates the static MessageHandler and passes this
 * activity to AgreementManager. fetchAdConfig always finishes by calling requestPermissionsOnUi.
 * From there the path runs checkAndRequestPermissions, then onRequestPermissionsResult for request
 * code 1028, then checkVersionUpdate, whose callback calls launchGame when no update is in
 * progress. UpdateManager, ReportManager, ApiHelper.executor and AgreementManager are process-wide
 * singletons or statics used by this flow, and onDestroy resets each of them.
 */
package com.bradedex.demand;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;
import android.text.TextUtils;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import app.firstlaunch.FirstActivityAgreementCallback;
import app.agreement.AgreementFlags;
import app.agreement.AgreementManager;
import app.agreement.report.ReportBase;
import app.agreement.report.ReportManager;
import app.track.util.ApiHelper;
import app.track.util.Logger;
import app.track.util.TrackConfig;
import app.network.monitor.NetworkMonitor;
import app.resources.LayoutIds;
import app.resources.ResourceIds;
import com.bradedex.mao.application.R;
import app.core.update.BoolIds;
import app.core.update.UpdateManager;
import app.core.update.callback.ConfigStore;
import app.core.update.callback.UpdateCheckBridge;
import app.core.update.callback.UpdateResultCallback;
import app.core.update.callback.UpdateStateBridge;
import app.core.update.model.UpdateParams;
import app.core.update.request.RequestUtils;
import app.core.update.task.UpdateTask;
import app.core.update.util.UpdateUtils;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class FirstActivity extends Activity {
    public static final String TAG = "Agreement" + FirstActivity.class.getSimpleName();
    /**
     * Static, so other classes can post to it. It is created during idle setup and set back to
     * null in onDestroy. A message whose what equals AgreementFlags.finishMessageCode opens the
     * agreement dialog.
     */
    public static Handler handler;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // NOTE: 窗口全屏
        ApiHelper.applyFullScreenMetrics(this);
        // Window features must be requested before any content is set, so this has to come before
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);

        super.onCreate(savedInstanceState);

        setContentView(LayoutIds.activity_first);
        Log.e(TAG,"onCreate");
        // NOTE: 主线程空闲时，再执行初始化工作
        Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
            @Override
            public boolean queueIdle() {
                // Runs once, on the first idle moment after onCreate, so the layout is shown
                // before the monitor, handler and agreement manager are set up.
                privacyDialog = new NetworkMonitor();
                privacyDialog.register(FirstActivity.this);
                handler = new MessageHandler(Looper.getMainLooper());
                // getInstance is cast to AgreementManager because setActivity is called on the
                // concrete class.
                AgreementManager instance = (AgreementManager) AgreementManager.getInstance();
                instance.setActivity(FirstActivity.this);
                // Returning false removes this idle handler, so the setup never runs a second
                // time.
                return false;
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e(TAG,"onResume------>");
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.e(TAG,"onPause----------->");
    }

    @Override
    public void onStop() {
        super.onStop();
        Log.e(TAG,"onStop----------->");
        // The system bars are hidden again only after the agreement has finished.
        if(AgreementFlags.agreementFinished){
            ApiHelper.hideSystemUi(this);
        }
    }
    /**
     * Holds a NetworkMonitor despite its name. It stays null if the activity is destroyed before
     * the idle setup runs, so onDestroy checks it.
     */
    public NetworkMonitor privacyDialog;

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(privacyDialog != null ){
            privacyDialog.unregister();
        }
        // Resets the shared UpdateManager. Pending messages, the in-flight request and the task
        // are cancelled, and its activity and listeners are cleared so it keeps no reference to
        // this destroyed activity. Clearing requesting lets a later checkVersionUpdate start a new
        // check.
        UpdateManager updateInstance = UpdateManager.getInstance();
        updateInstance.handler.removeCallbacksAndMessages(null);
        RequestUtils.cancel(updateInstance.request);
        if (updateInstance.task != null){
            updateInstance.task.cancel();
        }
        updateInstance.task = null;
        updateInstance.requesting = false;
        updateInstance.activity = null;
        updateInstance.checkListener = null;
        updateInstance.stateListener = null;
        Log.e(TAG,"onDestroy");
        // Drops the cached report objects, so the next launch builds new ones.
        ReportManager.agreementReport = null;
        ReportManager.permissionsReport = null;
        // shutdownNow interrupts running tasks and discards queued ones. The field is then set to
        // null so the shut-down executor is not reused.
        if (ApiHelper.executor != null) {
            ApiHelper.executor.shutdownNow();
            ApiHelper.executor = null;
        }
        // Reads the instance field directly and finishes the agreement activity only when a
        // manager exists, then releases the singleton.
        AgreementManager instance = AgreementManager.instance;
        if (instance != null) {
            instance.finishActivity(instance.getPrivacyAgreementActivity());
            AgreementManager.instance = null;
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    /**
     * Inner class, so it is tied to this activity. It ignores every message while the agreement
     * feature is disabled, and it acts only on finishMessageCode.
     */
    public class MessageHandler extends Handler {
        public final FirstActivity activity = FirstActivity.this;

        public MessageHandler(@NonNull Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            // The handler uses the main looper, so runOnUiThread runs the lambda at once on this
            // thread and msg is read before the message is recycled.
            runOnUiThread(() -> {
                if(!AgreementFlags.agreementEnabled) {
                    return;
                }
                if(msg.what == AgreementFlags.finishMessageCode) {
                    // Inside the lambda, this refers to the MessageHandler, so the callback
                    // receives the handler and not the activity.
                    AgreementManager.getInstance().show(new FirstActivityAgreementCallback(this));
                }
            });
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        Log.e(TAG,"hasFocus::" + hasFocus);
        if (hasFocus || AgreementFlags.agreementFinished) {
            ApiHelper.hideSystemUi(this);
        }

    }

    /**
     * Only request code 1028, sent by checkAndRequestPermissions, is handled. Each permission's
     * outcome is reported under event 193. Example: two permissions with results granted and
     * denied produce reports with step_id 1 and step_id 2; isAllGranted becomes false, the failure
     * is logged, and the update check runs anyway.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode,permissions,grantResults);
        Logger.logInfo(TAG,"onRequestPermissionsResult");

        for(int i=0;i<permissions.length;i++){
            if(requestCode == 1028){
                if(grantResults[i] == PackageManager.PERMISSION_DENIED ){
                    ReportBase reportBase = ReportManager.getPermissionsReport();
                    String permissionsName = permissions[i];
                    // Locks the shared eventData so that step_id, step_name and report stay
                    // together when other threads use the same report object.
                    synchronized (reportBase.eventData) {
                        try {
                            reportBase.eventData.put("step_id", "2"); //拒绝数据上报
                            reportBase.eventData.put("step_name",permissionsName); //要上报的权限名字
                            Logger.logError(reportBase.tag, "RefusedTo");
                            reportBase.report("193", "Permissions");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }else{
                    ReportBase reportBase = ReportManager.getPermissionsReport();
                    String permissionsName = permissions[i];
                    synchronized (reportBase.eventData) {
                        try {
                            reportBase.eventData.put("step_id", "1"); //允许数据上报
                            reportBase.eventData.put("step_name",permissionsName); //要上报的权限名字
                            Logger.logError(reportBase.tag, "agree");
                            reportBase.report("193", "Permissions");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }

        // An empty grantResults array leaves isAllGranted true, so a cancelled request also goes
        // on to the update check.
        if (requestCode == 1028) {
            boolean isAllGranted = true;

            // 判断是否所有的权限都已经授予了
            for (int grantResult : grantResults) {
                if (grantResult == PackageManager.PERMISSION_DENIED) {
                    isAllGranted = false;
                    break;
                }
            }

            if (isAllGranted) {
                // 如果所有的权限都授予了
                Logger.logInfo(TAG, "权限申请成功");
                checkVersionUpdate();
                return;
            }
        }
        // Reached only when at least one permission was denied. The update check still runs, so a
        // denial does not stop the launch flow.
        if (requestCode == 1028) {
            Logger.logError(TAG, "权限申请失败，游戏退出");
            checkVersionUpdate();
        }
    }

    /**
     * checkSelfPermission and requestPermissions need API 23. requestPermissionsOnUi calls this
     * method only on those versions.
     */
    @TargetApi(23)
    public final void checkAndRequestPermissions() {
        Logger.logError(TAG, "checkAndRequestPermission");
        // 获取本地保存的用户是否同意隐私协议等选择状态
        SharedPreferences prefs = this.getSharedPreferences("bradedexAgreement", 0);
        boolean isUserAgree = prefs.getBoolean("isUserAgree", false);
        if (!isUserAgree) {
            // 将声明同意的状态存储到本地，创建<键，值>对
            SharedPreferences.Editor edit = prefs.edit();
            edit.putBoolean("isUserAgree", true);
            // 将存储完后的prefs文件提交保存
            edit.apply();
            List<String> deniedList = new ArrayList<String>();
            TrackConfig trackConfig = TrackConfig.getInstance();
            // TrackConfig's tags are treated as permission names. A null or empty array means
            // nothing is requested and the update check runs next.
            String[] tags = trackConfig.tags;
            if (tags != null && tags.length > 0) {
                // 遍历数组，调用checkSelfPermission方法，找到需要申请权限
                int len = tags.length;
                for (int i = 0; i < len; i++) {
                    String perm = tags[i];
                    if (this.checkSelfPermission(perm) != PackageManager.PERMISSION_GRANTED) {
                        // Each permission not yet granted is collected for one batch request and
                        // reported with step_id 0.
                        deniedList.add(perm);
                        //这里进行权限上报
                        ReportBase reportBase = ReportManager.getPermissionsReport();
                        synchronized (reportBase.eventData) {
                            try {
                                reportBase.eventData.put("step_id", "0"); //申请的权限数据上报
                                reportBase.eventData.put("step_name", perm);
                                Logger.logError("LogUtils", "applyFor");
                                reportBase.report("193", "Permissions");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
            if (deniedList.size() != 0) {
                // Copies the list into a correctly sized array for requestPermissions. Code 1028
                // must match the value checked in onRequestPermissionsResult.
                String[] denied = new String[deniedList.size()];
                deniedList.toArray(denied);
                this.requestPermissions(denied, 1028);
            } else {
                // 如果不需要申请任何权限，说明其他已经申请过了，开始检查版本更新状态
                checkVersionUpdate();
            }
        } else {
            // 否则，不用申请了，直接检查
            checkVersionUpdate();
        }
    }

    /**
     * Sets up the shared UpdateManager and starts a background update check. Whenever the check
     * cannot start, or reports that no update is in progress, the game is launched. When the
     * callback gets updating set to true, this class does nothing further.
     */
    public void checkVersionUpdate(){
        // The update result may arrive on another thread, so the launch is posted to the UI
        // thread.
        class UpdateCallback implements UpdateResultCallback {
            public void onResult(boolean updating){
                if(!updating){
                    runOnUiThread(() -> launchGame(FirstActivity.this));
                }
            }
        }

        UpdateCallback updateCallback = new UpdateCallback();

        Context context = UpdateUtils.getContext();
        // Without a context, no check is possible, so the game launches at once.
        if(context == null){
            updateCallback.onResult(false);
            return;
        }
        boolean versionUpdateFlag = context.getResources().getBoolean(BoolIds.version_update_test);
        // When the version_update_test boolean is false, update_api_host is used; when it is true,
        // update_api_host_test is used.
        boolean versionUpdateChange = !versionUpdateFlag;
        String fakeUrl = context.getString(R.string.update_api_host);
        String realUrl = context.getString(R.string.update_api_host_test);
        String finalUrl = versionUpdateChange ? fakeUrl : realUrl;
        Context context_ = UpdateUtils.getContext();
        if(context_ == null){
            updateCallback.onResult(false);
            return;
        }

        ConfigStore configStore = ConfigStore.getInstance();
        if(configStore == null){
            // throw null raises a NullPointerException, so a missing ConfigStore aborts here
            // without ever calling the callback.
            throw null;
        }

        // Loads TrackSdkConfig.properties into the static map only once per process. It also saves
        // the map as a JSON string under config_keys in the config preferences. The map is created
        // before the try block, so if loading fails it stays empty; app_id is then null and the
        // game launches without an update check.
        if(ConfigStore.configMap == null){
            ConfigStore.configMap = new HashMap();
            configStore.preferences = context_.getSharedPreferences("config", 0);

            try (InputStream is = context_.getAssets().open("TrackSdkConfig.properties")) {
                Properties p = new Properties();
                p.load(is);
                Set<Map.Entry<Object, Object>> set = p.entrySet();
                Iterator<Map.Entry<Object, Object>> iterator = set.iterator();
                JSONObject jsonObject = new JSONObject();

                while(iterator.hasNext()) {
                    Map.Entry<Object, Object> entry = iterator.next();
                    ConfigStore.configMap.put(entry.getKey(), entry.getValue());
                    // Keys loaded by Properties.load are Strings, so this cast holds for
                    // file-loaded entries.
                    jsonObject.put((String)entry.getKey(), entry.getValue());
                }

                String text = jsonObject.toString();
                SharedPreferences.Editor edit = configStore.preferences.edit();
                edit.putString("config_keys", text);
                edit.apply();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        configStore = ConfigStore.getInstance();
        if(configStore == null){
            throw null;
        }

        Map map;
        String str;
        String app_id;

        map = ConfigStore.configMap;
        if(map != null){
            app_id = (String)map.get("app_id");
        }else {
            app_id = null;
        }

        configStore = ConfigStore.getInstance();
        if(configStore == null){
            throw null;
        }

        map = ConfigStore.configMap;
        if(map != null){
            str = (String)map.get("platform_id");
        }else{
            str = null;
        }

        // Both app_id and platform_id must be non-empty for a check to run. Otherwise the callback
        // receives false and the game launches.
        if(!TextUtils.isEmpty(app_id) && !TextUtils.isEmpty(str)){
            // An empty URL from the chosen resource falls back to update_api_host.
            String url = TextUtils.isEmpty(finalUrl) ? fakeUrl : finalUrl;
            UpdateManager updateInstance = UpdateManager.getInstance();
            UpdateParams updateInfo = new UpdateParams(app_id, str);
            updateInstance.activity = this;
            updateInstance.baseUrl = url;
            updateInstance.params = updateInfo;
            // An existing task is reused, so repeated calls do not create a new UpdateTask.
            if(updateInstance.task == null){
                updateInstance.task = new UpdateTask(updateInstance);
            }

            // Both listeners wrap the same callback, so a result from either one leads to the same
            // launch decision.
            UpdateManager.getInstance().checkListener = new UpdateCheckBridge(updateCallback);

            UpdateManager.getInstance().stateListener = new UpdateStateBridge(updateCallback);

            final UpdateManager currentInstance = UpdateManager.getInstance();
            UpdateParams updateInfo2 = currentInstance.params;
            if(updateInfo2 == null){
                UpdateManager.CheckListener updateInstance_ = currentInstance.checkListener;
                if(updateInstance_ != null){
                    IllegalArgumentException exception = new IllegalArgumentException("更新参数不能为空");

                    UpdateResultCallback updateCallback2 = ((UpdateCheckBridge)updateInstance_).callback;
                    if(updateCallback2 != null){
                        updateCallback2.onResult(false);
                    }
                }

            }else if(currentInstance.requesting){
                // The requesting flag prevents a second concurrent check. It is set before the
                // thread starts and cleared in onDestroy.
                UpdateUtils.log("已经在请求了，无需再请求");
            }else {
                currentInstance.requesting = true;
                // checkUpdate runs on a new thread, which keeps the main thread free. Its result
                // reaches the UI through UpdateCallback.
                Thread thread = new Thread(() -> currentInstance.checkUpdate(updateInfo2));
                thread.start();
            }
        }else{

            updateCallback.onResult(false);
        }
    }

    /**
     * Asks the server for the ad configuration and logs which splash type it ranks first.
     * sendRequest returns the response body directly, so this method blocks until the request
     * finishes and should be called off the main thread. Whatever the outcome, including an
     * exception, the finally block moves on to the permission flow.
     */
    public void fetchAdConfig() {
        try {
            HashMap<String, String> paramsHash = new HashMap<String, String>();
            paramsHash.put("app_version", ApiHelper.getVersionName());
            // The body is the signed form of a map that holds only app_version.
            String requestBody = ApiHelper.buildSignedPayload(paramsHash);
            String adResponse = ApiHelper.sendRequest(TAG, "commonServer/app-config/get-ad-config/", ApiHelper.HttpMethod.POST, requestBody);
            Logger.logError(TAG, "adResponse::: " + adResponse);
            if (adResponse != null) {
                boolean isSucceed = ApiHelper.getJsonBoolean(adResponse, "result");
                Logger.logError(TAG, "::result:::"+isSucceed);
                if (isSucceed) {
                    JsonObject data = ApiHelper.getJsonObject(adResponse, "data");
                    if (data != null) {
                        JsonArray splash_priority = ApiHelper.getSplashPriority(data);
                        if (splash_priority != null) {
                            // An entry counts only when its sort value equals its 1-based
                            // position. Example: a first entry with sort "1" and sub_type "42"
                            // matches at i = 0, logs that native splash comes first, and ends the
                            // loop. An entry whose sort does not match its position is skipped.
                            // The result is logged and not stored.
                            for (int i = 0; i < splash_priority.size(); i ++) {
                                JsonElement jsonElement = splash_priority.get(i);
                                String sub_type = ApiHelper.getJsonString(jsonElement.toString(), "sub_type");
                                String sort = ApiHelper.getJsonString(jsonElement.toString(), "sort");
                                String num = Integer.toString(i+1);
                                Log.e(TAG,"::sub_type:::"+sub_type+":::sort::"+sort+"::num::"+num);
                                if (num.equals(sort)) {
                                    //如果匹配到普通开屏优先
                                    if ("41".equals(sub_type)) {
                                        Log.e(TAG, "普通开屏优先-------------->");
                                        break;
                                    //如果匹配到原生开屏优先
                                    } else if ("42".equals(sub_type) || "43".equals(sub_type)) {
                                        Log.e(TAG, "原生开屏优先-------------->sub_type::" +sub_type);
                                        break;
                                    } else if (i == splash_priority.size()- 1){ //如果遍历完成还不是就按本地的逻辑来
                                        Log.e(TAG, "都不匹配按本地开屏逻辑-------------->");
                                        break;
                                    }
                                }
                            }
                        }
                    }
                } else {
                    //不成功时按本地开屏逻辑
                    Log.e(TAG, "请求失败按本地开屏逻辑-------------->");
                }

            }
        } catch (Exception e) {
            //按本地开屏逻辑
            Log.e(TAG, "请求广告配置异常:" + e.getMessage());
        } finally {
            //去请求权限，判断版本更新
            requestPermissionsOnUi();
        }
    }

    /**
     * Does nothing while the agreement feature is disabled. On API 23 and above, the permission
     * check is posted to the UI thread, since this method may be called from fetchAdConfig's
     * thread. Below API 23 there are no runtime permissions, so the update check runs directly on
     * the calling thread.
     */
    public final void requestPermissionsOnUi() {
        if(!AgreementFlags.agreementEnabled) {
            return;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            runOnUiThread(() -> {
                FirstActivity.this.checkAndRequestPermissions();
            });
        } else {
            // 如果版本号较低，说明此时也没有申请任何权限，直接检查版本更新即可
            FirstActivity.this.checkVersionUpdate();
        }
    }

    /**
     * Starts the game activity only if the user has agreed to the privacy agreement. Key "1" in
     * PrivacyAgreement defaults to true, which is read as not agreed yet, so a missing value shows
     * a toast and nothing is launched.
     */
    public static void launchGame(FirstActivity firstActivity) {
        SharedPreferences settings = firstActivity.getSharedPreferences("PrivacyAgreement", firstActivity.MODE_PRIVATE);
        // 默认为true
        if (settings.getBoolean("1", true)) {
            Log.e(TAG, "goToGame----->没同意协议");
            ApiHelper.showToast("请同意隐私协议后重试！");
        } else {
            Log.e(TAG, "openGame");
            Intent intent = new Intent();
            String packageName = firstActivity.getPackageName();

            String mainActivityClz = null;
            try {
                PackageManager packageManager = firstActivity.getPackageManager();
                ApplicationInfo appInfo = packageManager.getApplicationInfo(
                        firstActivity.getPackageName(),
                        PackageManager.GET_META_DATA);
                // When the manifest has no meta-data, metaData is null. The exception that follows
                // is caught, the class name stays null, and the check below throws.
                mainActivityClz = appInfo.metaData.getString("com.bradedex.demand.agreement", null);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (mainActivityClz == null || "".equals(mainActivityClz)) {
                throw new IllegalStateException("请检查配置 <meta-data> name = ‘ com.bradedex.demand.agreement ’ 是否配置");
            }
            intent.setClassName(packageName, mainActivityClz);

            final String fromPackage = firstActivity.getIntent().getStringExtra("fromPackage");
            // This caller package is passed on to the game activity explicitly.
            if ("com.vivo.game".equals(fromPackage)) {
                intent.putExtra("fromPackage", fromPackage);
            }

            boolean isFromOgc = firstActivity.getIntent().getBooleanExtra("key_launch_from_ogc", false);
            if (isFromOgc) {
                intent.putExtra("key_launch_from_ogc", isFromOgc);
            }
            Bundle bundle = firstActivity.getIntent().getExtras();
            if (bundle != null) {
                // All incoming extras are copied to the game intent as well.
                intent.putExtras(bundle);
            }
            Log.e(TAG, "----isTaskRoot()" + firstActivity.isTaskRoot());
            // The game activity is started only when this activity is the root of its task, or
            // when the launch came with a marker or any extras. Otherwise nothing new is started,
            // and finishing returns to what lies beneath in the task.
            if (firstActivity.isTaskRoot() || "com.vivo.game".equals(fromPackage) || isFromOgc || bundle != null) {
                firstActivity.startActivity(intent);
            }
            // With isAutoFinish true, only this activity closes. With it false, finishAffinity
            // also closes the activities below it in the task that share its affinity.
            if (firstActivity.getResources().getBoolean(app.resources.BoolIds.isAutoFinish)) {
                firstActivity.finish();
            } else {
                firstActivity.finishAffinity();
            }
        }
    }
}
