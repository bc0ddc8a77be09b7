/*
 * Decides whether a privacy agreement screen must be shown and carries out the user's accept or
 * refuse choice. The constructor picks the server base from a resource flag, builds the agreement
 * view, and queues one signed form POST on a single-thread executor; the response sets the
 * agreement version, view content and show flag. show() and onResume() first shut down that
 * executor and wait for it to end, so they read the flag after the request has finished. The
 * per-version shown state, old-user flag, permission-handled flag and last show time persist in
 * the "PrivacyAgreement" SharedPreferences file. Accept and refuse paths finish the agreement
 * activity, notify the registered application listeners and close the caller's listener.
 */
package com.bradedex.demand.agreement;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.view.View;

import com.google.gson.Gson;
import com.bradedex.demand.agreement.util.Logger;
import com.bradedex.demand.agreement.util.PermissionTipDialog;
import com.bradedex.demand.agreement.util.PrivacyAgreementToolSupport;
import com.bradedex.privacy.agreement.R;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/**
 * 隐私协议实现类
 */

abstract class PrivacyAgreementImp implements JkPrivacyAgreement {
    protected final static String TAG =  PrivacyAgreementImp.class.getName();
    /**
     * Static and must be assigned before any subclass is constructed, because the constructor
     * reads its resources at once; it is also the Context used for preferences and for starting
     * activities.
     */
    public static Activity mActivity;
    /**
     * Static, so a dialog created on the first accept that needs permissions is reused by later
     * accepts.
     */
    public static PermissionTipDialog permissionTipDialog;

    /**
     * Replaced with a fresh pool in getHttpAgreementSwitch; show and onResume wait on whichever
     * instance the field holds.
     */
    private ExecutorService lock = Executors.newFixedThreadPool(1);

    /**
     * Notified once by traverseApplicationListener and then set to null, so later notifications
     * reach nobody until a new list is assigned.
     */
    protected static List<ApplicationListener> mApplicationListener;
    private SharedPreferences mPreferences;

    /**
     * Set to null right after each finish() so later accept, refuse or resume paths skip it.
     */
    protected volatile PrivacyAgreementActivity mPrivacyAgreementActivity;

    /**
     * Starts true; the background config task and storageStatus overwrite it, and show and
     * onResume read it only after waiting for the executor.
     */
    protected boolean showPrivacyAgreement = true;
    /**
     * Used as the preferences key for the shown state; stays "1" until the config response
     * supplies a version.
     */
    protected  String privacyAgreementVersions = "1";
    private String httpUrl = "https://api.agreement.example/v2/";
    private enum HttpMethod{
        GET, POST
    }

    protected PrivacyAgreementView mPrivacyAgreementView ;

    /**
     * Order matters: the base URL is chosen before the request starts, and the view is created
     * first because the background task writes content into it.
     */
    protected PrivacyAgreementImp() {
        //官方测试环境和正式环境切换语句
        if("1".equals(mActivity.getResources().getString(R.string.api_test))){
            httpUrl = "https://api-t.agreement.example/v2/";
        }

        mPrivacyAgreementView = PrivacyAgreementView.init(mActivity);
        getHttpAgreementSwitch();

    }
    /**
     * 判断是否展示协议框
     * @param agreementSwitch  协议开关
     * @param versions 协议版本 控制用户只显示一次
     * @return 是否展示
     */
    private boolean whetherShowAgreement(boolean agreementSwitch,String versions){
        boolean whetherShow ;
        // With the switch on, the stored per-version flag decides: a version never accepted has no
        // key, so getBoolean returns the default true and the screen is shown.
        if (agreementSwitch) {
            readStatus(versions);
            whetherShow = showPrivacyAgreement;
        }else {
            // With the switch off the screen is skipped whatever was stored, and the in-memory
            // flag is cleared so show() goes straight to noShowAgreement.
            showPrivacyAgreement = false;
            whetherShow = false;
        }
        return whetherShow;
    }
    /**
     * 读取该协议版本的展示状态
     */
    private void readStatus(String versions){
        // Opened lazily; every accessor repeats this check so any of them can be the first call.
        if (null == mPreferences){
            mPreferences = mActivity.getSharedPreferences( "PrivacyAgreement", Context.MODE_PRIVATE);
        }
        // The key is the version string itself, so a new version from the server shows the screen
        // again even to users who accepted an older one.
        showPrivacyAgreement = mPreferences.getBoolean(versions,true);
    }

    /**
     * 判断是否为老用户
     */
    protected boolean isOldUser(){
        if (null == mPreferences){
            mPreferences = mActivity.getSharedPreferences( "PrivacyAgreement", Context.MODE_PRIVATE);
        }
        // Stays false until storageUserStr runs on the first acceptance.
        return mPreferences.getBoolean("OldUser",false);
    }
    /**
     * 存储老用户标记
     */
    protected void  storageUserStr() {
        if (null == mPreferences) {
            mPreferences = mActivity.getSharedPreferences("PrivacyAgreement", Context.MODE_PRIVATE);
        }
        SharedPreferences.Editor edit = mPreferences.edit();
        edit.putBoolean("OldUser", true);
        // apply() writes to disk in the background, but the in-memory preferences see the new
        // value at once.
        edit.apply();
    }

    /**
     * 判断是否处理权限
     */
    protected boolean isPermissionOk(){
        if (null == mPreferences){
            mPreferences = mActivity.getSharedPreferences( "PrivacyAgreement", Context.MODE_PRIVATE);
        }
        return mPreferences.getBoolean("PermissionOk",false);
    }
    /**
     * 存储权限已处理的状态
     */
    protected void  storagePermission() {
        if (null == mPreferences) {
            mPreferences = mActivity.getSharedPreferences("PrivacyAgreement", Context.MODE_PRIVATE);
        }
        SharedPreferences.Editor edit = mPreferences.edit();
        edit.putBoolean("PermissionOk", true);
        edit.apply();
    }
    /**
     * 存储协议状态,禁止在展示协议
     *
     */
    protected void  storageStatus(String versions) {
        if (null == mPreferences) {
            mPreferences = mActivity.getSharedPreferences("PrivacyAgreement", Context.MODE_PRIVATE);
        }
        SharedPreferences.Editor edit = mPreferences.edit();
        // Writing false under the version key hides the screen on later launches; clearing the
        // field too stops onResume from relaunching it in this session.
        edit.putBoolean(versions, false);
        edit.apply();
        showPrivacyAgreement = false;
    }

    /**
     * 存储展示协议的时间
     */
    protected void  storageAgreementTime(){
        if (null == mPreferences){
            mPreferences = mActivity.getSharedPreferences( "PrivacyAgreement", Context.MODE_PRIVATE);
        }
        SharedPreferences.Editor edit = mPreferences.edit();
        // Epoch milliseconds, later compared against the current time in isShowPrivacyAgreement.
        long currentTime = System.currentTimeMillis();
        Logger.e(TAG,"currentTime:"+currentTime);
        edit.putLong("agreementTime",currentTime);
        edit.apply();
    }

    /**
     * 判断是否需要继续向老用户展示协议
     * @param maxTime 间隔小时数
     */
    protected boolean isShowPrivacyAgreement(double maxTime){
        if (null == mPreferences){
            mPreferences = mActivity.getSharedPreferences( "PrivacyAgreement", Context.MODE_PRIVATE);
        }
        // A missing time defaults to 0, so the first check for an old user with no stored time
        // always passes.
        long oldTime = mPreferences.getLong("agreementTime",0);
        long currentTime = System.currentTimeMillis();
        // Hours become milliseconds: maxTime 24 gives 86,400,000 and 0.5 gives 1,800,000; maxTime
        // 0 makes every check pass.
        long maxTimes = (long) (3600000 * maxTime);
        Logger.e(TAG,"currentTime2:"+currentTime+":::maxTime:::"+maxTimes);
        if (currentTime - oldTime >= maxTimes){
            // Storing the current time restarts the interval from this showing.
            storageAgreementTime();
            return true;
        }else {
            return false;
        }
    }
    private void getHttpAgreementSwitch(){
        // 创建一个线程池
        lock = Executors.newFixedThreadPool(1);
        // Passed to the executor as a Runnable, so run() executes on the pool's thread, not on a
        // thread of its own.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                final StringBuffer s = new StringBuffer();
                s.append("app_id=");
                // The body begins as app_id=<id>&timestamp=<seconds>, which is exactly the text
                // handed to signaTure.
                s.append(PrivacyAgreementToolSupport.init(mActivity).getAppid());
                s.append("&timestamp=");
                s.append(System.currentTimeMillis()/1000);
                try {
                    String signStr = PrivacyAgreementToolSupport.init(mActivity).signaTure(s.toString());
                    // The signature covers only the "app_id=...&timestamp=..." text built so far,
                    // so sign must be appended after signing and stay last. The timestamp is in
                    // seconds: 1234567 ms becomes 1234.
                    StringBuffer encryptedData = s.append("&sign=").append(URLEncoder.encode(signStr, "UTF-8"));
                    // The app id and platform id are appended as path segments after the config
                    // endpoint.
                    StringBuffer url = new StringBuffer(httpUrl+"commonServer/app-config/get-agreement-config/")
                            .append(PrivacyAgreementToolSupport.init(mActivity).getAppid())
                            .append("/")
                            .append(PrivacyAgreementToolSupport.init(mActivity).getPlatformId());
                    // The result is null when the status is not 200 or when any exception occurs
                    // inside doPost.
                    String text = doPost(url.toString(), HttpMethod.POST, encryptedData.toString());
                    Logger.e(TAG,"AgreementSwitch "+text);
                    // A null body is parsed as "{}", so Gson returns a config object with default
                    // fields rather than null.
                    AgreementSwitchConfig agreementSwitchConfig = new Gson().fromJson(text==null ? "{}" : text, AgreementSwitchConfig.class);

                    // Set before whetherShowAgreement so the preferences lookup uses the server's
                    // version as its key.
                    privacyAgreementVersions = agreementSwitchConfig.agreementVersion();
                    mPrivacyAgreementView.setAgreementContent(mActivity,agreementSwitchConfig.agreementContent(),privacyAgreementVersions);
                    whetherShowAgreement(agreementSwitchConfig.agreementSwitch(),privacyAgreementVersions);
                } catch (UnsupportedEncodingException e) {
                    // Only an encoding failure is caught here; the version and show flag then keep
                    // their earlier values.
                    e.printStackTrace();
                }
            }
        },"许可协议开关");
        // After execute(), shutdown() lets the queued task finish but rejects new ones;
        // awaitTermination in show and onResume then blocks until it completes.
        lock.execute(thread);
        // 所有任务执行完成后，关闭线程池
        lock.shutdown();
    }

    /**
     * Returns the response body with each line followed by '\n', or null on a non-200 status or
     * any exception.
     */
    private String doPost(String httpUrl, HttpMethod method, String data) {
        String result = null;
        HttpURLConnection httpConnection = null;
        try {
            URL url = new URL(httpUrl);
            // 打开连接
            URLConnection urlConn = url.openConnection();
            httpConnection = (HttpURLConnection) urlConn;
            // 设置通用的请求属性
            httpConnection.setConnectTimeout(3000);
            httpConnection.setReadTimeout(3000);
            // The GET branch sends no body, so data is ignored for GET.
            if(method == HttpMethod.GET) {
                httpConnection.setRequestMethod("GET");
                httpConnection.setRequestProperty("Content-type", "application/x-www-form-urlencoded;charset=utf-8");
                httpConnection.setRequestProperty("Accept-Charset", "utf-8");
            }else if(method == HttpMethod.POST) {
                Logger.e(TAG,"-----------------data : "+data);
                httpConnection.setRequestMethod("POST");
                httpConnection.setRequestProperty("Content-type", "application/x-www-form-urlencoded;charset=utf-8");
                httpConnection.setRequestProperty("Accept-Charset", "utf-8");
                // Length is counted in UTF-8 bytes, not characters: one CJK character adds 3.
                httpConnection.setRequestProperty("Content-Length", String.valueOf(data.getBytes("utf-8").length));

                // 发送POST请求必须设置如下两行
                httpConnection.setDoOutput(true);

                // 获取URLConnection对象对应的输出流
                OutputStream outputStream = httpConnection.getOutputStream();
                // 发送请求参数
                outputStream.write(data.getBytes("utf-8"));

                // flush输出流的缓冲
                outputStream.flush();
                // 关闭输出流
                outputStream.close();

            }
            // getResponseCode() sends the request if it has not been sent yet, then reads the
            // status.
            int responseCode = httpConnection.getResponseCode();
            Logger.e(TAG,""+responseCode);
            if (responseCode == HttpURLConnection.HTTP_OK){
                // 获取URLConnection对象对应的输入流
                InputStream inputStream = httpConnection.getInputStream();
                // 构造一个字符流缓存
                BufferedReader br = new BufferedReader(new InputStreamReader(inputStream, "utf-8"));
                String temp = "";
                StringBuilder sb = new StringBuilder();
                // readLine() strips line terminators; re-adding '\n' means a non-empty result
                // always ends with a newline.
                while ((temp = br.readLine()) != null)
                {
                    sb.append(temp);
                    sb.append('\n');
                }
                // 关闭流
                br.close();
                result =  sb.toString();
            }
        } catch (Exception e) {
            // Timeouts, a malformed URL or I/O errors are logged and leave result null.
            e.printStackTrace();
        } finally {
            if (httpConnection != null) {
                httpConnection.disconnect();
            }
        }
        return result;
    }

    /**
     * 展示协议框
     */
    @Override
    public void show(final JkPrivacyAgreementListener mListener) {
        // Blocks the calling thread, polling once a second, until the config task has finished and
        // the pool has terminated.
        try {
            if (lock != null){
                lock.shutdown();  // 所有任务执行完成后，关闭线程池
                while (true) {
                    if (lock.awaitTermination(1, TimeUnit.SECONDS)) {
                        break;
                    }
                }
            }
        } catch (InterruptedException  e) {
            // On interrupt the wait is abandoned and the current flag value is used.
            e.printStackTrace();
        }
        if(showPrivacyAgreement){
            // true here means the screen will be shown; for new users it stays true.
            boolean isNoShow = true;
            if (isOldUser()) {
                Logger.e(TAG,"老用户=====");
                double agreementTime = 0;
                if(mActivity!=null){
                    // The agreement_time resource is parsed as hours; a non-numeric value throws
                    // NumberFormatException.
                    agreementTime = Double.parseDouble(mActivity.getResources().getString(R.string.agreement_time));
                }
               // Old users see the screen again only once the configured interval since the last
               // showing has passed.
               isNoShow = isShowPrivacyAgreement(agreementTime);
            }
            if (isNoShow){
                // The listener is registered before the activity starts, so the view's button
                // callbacks come back here.
                mPrivacyAgreementView.userAcceptClick(new PrivacyAgreementView.Listener() {
                    @Override
                    public void accept(boolean isOldUser) {
                        // Acceptance first persists the version as accepted and marks the user as
                        // old, before any closing step.
                        storageStatus(privacyAgreementVersions);
                        storageUserStr();
                        // Finishing at once needs no configured permissions plus a live activity
                        // and listener; any other case falls to the permission branch.
                        if (PrivacyAgreementToolSupport.init(mActivity).getPermissions() == null && mPrivacyAgreementActivity != null && mListener != null){
                            mPrivacyAgreementActivity.finish();
                            mPrivacyAgreementActivity = null;
                            traverseApplicationListener();
                            mListener.close();
                        }else {
                            if (!isPermissionOk()) {
                                if (permissionTipDialog == null) {
                                    permissionTipDialog = new PermissionTipDialog(mPrivacyAgreementActivity);
                                }
                                if (permissionTipDialog != null && !permissionTipDialog.isShow()) {
                                    permissionTipDialog.show();
                                    // When the dialog reports, the permission flag is stored,
                                    // listeners are notified and closed, then the dialog and
                                    // agreement activity are dismissed.
                                    permissionTipDialog.setOnPermissionListener(dialog -> {
                                        storagePermission();
                                        traverseApplicationListener();
                                        mListener.close();
                                        if (dialog != null) {
                                            dialog.dismiss();
                                        }
                                        if (mPrivacyAgreementActivity != null) {
                                            mPrivacyAgreementActivity.finish();
                                            mPrivacyAgreementActivity = null;
                                        }
                                    });
                                }
                            }else {
                                // Permissions were handled on an earlier run, so the dialog is
                                // skipped.
                                traverseApplicationListener();
                                mListener.close();
                                if (mPrivacyAgreementActivity != null) {
                                    mPrivacyAgreementActivity.finish();
                                    mPrivacyAgreementActivity = null;
                                }
                            }
                        }
                    }
                    @Override
                    public void refusedTo(boolean isOldUser) {
                        // new Handler() binds to the calling thread's Looper, so this callback
                        // must run on a thread that has one.
                        Handler handler = new Handler();
                        // After an 800 ms delay the caller is told of the refusal; nothing is
                        // stored, so the screen appears again next time.
                        handler.postDelayed(() -> {
                            mListener.RefusedToClose(isOldUser);
                            if (mPrivacyAgreementActivity != null){
                                mPrivacyAgreementActivity.finish();
                                mPrivacyAgreementActivity = null;
                            }
                            if (!isOldUser){
                                Logger.e(TAG,"新用户拒绝-->");
                                // A new user who refuses ends the app's own process; an old user
                                // only has the screen closed.
                                android.os.Process.killProcess(android.os.Process.myPid());
                            }else {
                                Logger.e(TAG,"老用户拒绝-->");
                            }
                        },800);
                    }
                });
                Intent intent = new Intent();
                // The activity is started by class name within the app's own package.
                intent.setClassName(mActivity.getPackageName(),"com.bradedex.demand.agreement.PrivacyAgreementActivity");
                mActivity.startActivity(intent);
            }else {
                noShowAgreement(mListener);
            }
        }else {
            noShowAgreement(mListener);
        }
    }

    /**
     * Skipping the screen still notifies application listeners and closes the caller's listener,
     * as an accept would.
     */
    private void noShowAgreement(JkPrivacyAgreementListener mListener){
        traverseApplicationListener();
        mListener.close();
        Logger.e(TAG,"不需要展示用户许可协议");
    }

    @Override
    public void onResume() {
        // Same wait as in show(), so the flag reflects the config response before it is read.
        try {
            if (lock != null){
                lock.shutdown();  // 所有任务执行完成后，关闭线程池
                while (true) {
                    if (lock.awaitTermination(1, TimeUnit.SECONDS)) {
                        break;
                    }
                }
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        if(showPrivacyAgreement) {
            Intent intent = new Intent(mActivity, PrivacyAgreementActivity.class);
            // Relaunching needs a resolvable agreement activity that still exists, that is, one
            // not yet finished by an accept or refuse path.
            if (intent.resolveActivity(mActivity.getPackageManager()) != null && mPrivacyAgreementActivity != null) {
                ActivityManager mActivityManager = (ActivityManager) mActivity.getSystemService(Context.ACTIVITY_SERVICE);
                // Takes the top task's top activity; with the web view class on top nothing is
                // started, with the first-activity class on top the agreement screen is brought
                // back.
                ActivityManager.RunningTaskInfo mRunningActivity = mActivityManager.getRunningTasks(1).get(0);
                ComponentName topActivity = mRunningActivity.topActivity;
                Logger.e(TAG,"Activity存在栈中顶是 "+ topActivity);
                if ("com.bradedex.demand.TheLawWebview".equals(topActivity.getClassName())){
                    Logger.e(TAG,"Activity存在栈中顶是TheLawWebview");
                }else if ("com.bradedex.demand.FirstActivity".equals(topActivity.getClassName())){
                    Logger.e(TAG,"Activity存在栈中顶是FirstActivity");
                    Logger.e(TAG,"PrivacyAgreementActivity存在栈中");
                    mActivity.startActivity(intent);
                }
            } else {
                Logger.e(TAG,"Activity不存在栈中");
            }
        }
    }

    /**
     * 获取协议View
     */
    protected View privacyAgreementView() {
        // Delegates to the view built in the constructor.
        return mPrivacyAgreementView.privacyAgreementView();
    }

    /**
     * 遍历回调
     */
    private void traverseApplicationListener(){
        // Index loop over the static list; it is nulled afterwards so a second call notifies no
        // one.
        int i = 0;
        while (mApplicationListener !=null && i < mApplicationListener.size()){
            mApplicationListener.get(i).agreementAccept();
            i++;
        }
        mApplicationListener = null;
    }

}
