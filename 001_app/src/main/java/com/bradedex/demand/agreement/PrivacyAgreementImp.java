/*
 * Decides whether the privacy agreement must be shown, and records the user's answer in a private
 * SharedPreferences file named "PrivacyAgreement". The constructor opens that file through
 * Constant.context. It then submits a background POST that loads the remote switch, content and
 * version into Constant.mJKDistalData and this object's fields, and finishes by posting SHOW_VIEW
 * to Constant.mMyHandler whenever that handler exists. show() then either posts SHOW_PRIVACY or
 * takes the silent-agree path, based on the per-version accepted flag, the old-user flag and a
 * stored timestamp. setAcceptAgreement connects a PrivacyAgreementView's buttons to preference
 * writes and to messages on Constant.mMyHandler and Constant.mMyPrivacyHandler.
 */
package com.bradedex.demand.agreement;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.util.Log;
import android.view.View;

import com.google.gson.Gson;
import com.bradedex.demand.agreement.util.AgreementUtils;
import com.bradedex.demand.agreement.util.Logger;
import com.bradedex.demand.agreement.util.PrivacyAgreementToolSupport;
import com.bradedex.demand.agreement.util.ThreadPoolExecutorUtil;

public abstract class PrivacyAgreementImp implements JkPrivacyAgreement {
    public SharedPreferences mPreferences;
    public final String TAG = "JKMAO_" + PrivacyAgreementImp.class.getSimpleName();
    /**
     * Starts true, so a failed fetch still leads to the normal display check. It is cleared when
     * the current version was accepted or the remote switch is off, and showView reads it.
     */
    public boolean showPrivacyAgreement = true;
    /**
     * Doubles as the preference key for the per-version accepted flag. It stays "1" until the
     * remote config replaces it.
     */
    public String privacyAgreementVersions = "1";
    public String requestAgreementContent ="";
    /**
     * Preference key under which the version last accepted or silently passed is stored as a
     * string.
     */
    public String privacy_version = "privacy_version";

    /**
     * Constant.context must be set before construction, because getPreferences opens the file
     * through it. The request starts at once, so SHOW_VIEW can reach the handler at any time after
     * this returns.
     */
    public PrivacyAgreementImp() {
        Logger.i(TAG,"PrivacyAgreementImp-------------->");
        mPreferences = getPreferences();
        getHttpAgreementSwitch();
    }

    private void getHttpAgreementSwitch(){
        Logger.i(TAG,"getHttpAgreementSwitch------------->");
        //开启子线程
        Thread thread_timeCount = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String url = "commonServer/app-config/get-agreement-config/";
                    String request = AgreementUtils.getStrJson(null);
                    String AgreementSwitch = AgreementUtils.doPost(
                            TAG,
                            url,
                            AgreementUtils.HttpMethod.POST,
                            request
                    );
                    Logger.i(TAG,"AgreementSwitch::::: " + AgreementSwitch);

                    // Gson returns null for a null string, so a missing reply is parsed as an
                    // empty JSON object instead, and Constant.mJKDistalData is still assigned.
                    if(AgreementSwitch == null){
                        AgreementSwitch = "{}";
                    }
                    Constant.mJKDistalData = new Gson().fromJson(AgreementSwitch, AgreementSwitchConfig.class);

                    requestAgreementContent = Constant.mJKDistalData.agreementContent();
                    privacyAgreementVersions = Constant.mJKDistalData.agreementVersion();

                    // The return value is ignored; only the side effect on showPrivacyAgreement
                    // matters here.
                    whetherShowAgreement(Constant.mJKDistalData.agreementSwitch(),privacyAgreementVersions);

                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    Log.i(TAG,"释放线程池-------------->");
                    Handler handler = Constant.mMyHandler;
                    if(handler != null){
                        handler.sendEmptyMessage(Constant.SHOW_VIEW);
                    }
                }
            }
        },"许可协议开关");
        ThreadPoolExecutorUtil.getInstanceRe().execute(thread_timeCount);
    }

    private SharedPreferences getPreferences(){
        if(mPreferences == null){
            mPreferences = Constant.context.getSharedPreferences("PrivacyAgreement", Context.MODE_PRIVATE);
        }
        return mPreferences;
    }

    /**
     * Silent-agree path. It records the version as passed, runs the application listeners and
     * posts AGREE_AGREEMENT. It leaves the per-version accepted flag and the old-user flag
     * unchanged.
     */
    private void noShowAgreement(){
        storageVersion(privacyAgreementVersions);
        AgreementUtils.traverseApplicationListener();
        Constant.mMyHandler.sendEmptyMessage(Constant.AGREE_AGREEMENT);
        Logger.i(TAG,"不需要展示用户许可协议");
    }

    //读取用户协议状态
    private void readStatus(String agreement_versin){
        // A missing key defaults to true, meaning not yet accepted. Example: after accepting "1",
        // a server version "2" finds no stored key, so the agreement is shown again.
        showPrivacyAgreement = mPreferences.getBoolean(agreement_versin, true);
    }

    /**
     * 判断是否需要展示用户许可协议
     */

    private void showView(){
        if(showPrivacyAgreement) {
            boolean isOldUser = isOldUser();
            boolean isShowAgreement = true;
            if(isOldUser){
                Logger.i(TAG,"老用户=====");
                // The resource must hold a number, which isShowPrivacyAgreement treats as hours
                // between re-displays; non-numeric text throws NumberFormatException here.
                double time_day = Double.parseDouble(Constant.context.getResources().getString(R.string.agreement_time));
                isShowAgreement = isShowPrivacyAgreement(time_day);
            }else {
                // A new user always sees the agreement; the timestamp only starts the interval for
                // later checks.
                storageAgreementTime();
            }
            if(isShowAgreement){
                //展示用户许可协议
                Constant.mMyHandler.sendEmptyMessage(Constant.SHOW_PRIVACY);
                Logger.i(TAG,"PrivacyAgreementView======================");
            }else {
                noShowAgreement();
            }
        }else {
            noShowAgreement();
        }

    }

    /**
     * 是否展示用户许可协议
     * @param isShow 线上配置
     */
    private boolean whetherShowAgreement(boolean isShow,String agreement_versin){
        if(isShow){
            readStatus(agreement_versin);
            return showPrivacyAgreement;
        }
        // With the remote switch off, the stored flag is not consulted at all.
        showPrivacyAgreement = false;
        return false;
    }

    //关闭用户许可协议
    public void finishActivity(){
        if(Constant.mMyPrivacyHandler != null){
            Constant.mMyPrivacyHandler.sendEmptyMessage(Constant.FINISH_PRIVACY);
        }
        // Set even when there is no privacy handler, so code that checks the flag treats the
        // dialog as finished.
        Constant.isFinishPrivacyAgreement = true;
    }

    public boolean isOldUser(){
        return mPreferences.getBoolean("OldUser", false);
    }

    public boolean isPermissionOk(){
        return mPreferences.getBoolean("PermissionOk", false);
    }

    public boolean isShowPrivacyAgreement(double time_day){
        // With the default of 0, an old user with no stored time is past any interval and sees the
        // agreement.
        long agreementTime = mPreferences.getLong("agreementTime", 0);
        long currentTime = System.currentTimeMillis();

        // Example: an agreement_time of 24 gives 24 × 3,600,000 = 86,400,000 ms, so the agreement
        // reappears once a day has passed since agreementTime; 0.5 gives 30 minutes.
        long maxTime = (long) (time_day * (60 * 60 * 1000));
        boolean isShowAgreement = false;

        Logger.i(TAG,"currentTime:" + currentTime+ "::agreementTime::" + agreementTime + ":::maxTime:::" + maxTime);
        if(currentTime - agreementTime>= maxTime){
            isShowAgreement = true;
            // Showing the agreement restarts the interval, whether or not the user then accepts.
            storageAgreementTime();
        }
        Logger.i(TAG,"isShowAgreement::" + isShowAgreement);
        return isShowAgreement;
    }

    //用户许可协议内容
    public View privacyAgreementView(PrivacyAgreementView privacyAgreementView){
        return privacyAgreementView.privacyAgreementView();
    }

    public void setAgreementContent(PrivacyAgreementView privacyAgreementView){
        privacyAgreementView.setAgreementContent(requestAgreementContent,privacyAgreementVersions);
    }

    public void setAcceptAgreement(PrivacyAgreementView mPrivacyAgreementView){
        if(mPrivacyAgreementView == null){
            Logger.i(TAG,"setAcceptAgreement-------------->null");
            return;
        }

        mPrivacyAgreementView.userAcceptClick(new PrivacyAgreementView.Listener(){

            @Override
            public void accept(boolean oldUser) {//用户点击同意用户协议
                if(mPrivacyAgreementView == null){
                    Logger.i(TAG,"accept-------------->null");
                    return;
                }
                // Marks this version accepted and the user as old before any message is posted, so
                // a later show() or title choice sees the new state.
                storageStatus(privacyAgreementVersions);
                storageUserStr();

                // With no dynamic permissions configured, acceptance completes at once: listeners
                // run, AGREE_AGREEMENT is posted and the dialog closes.
                if(PrivacyAgreementToolSupport.init().getPermissions() == null){//不需要动态权限
                    AgreementUtils.traverseApplicationListener();
                    Constant.mMyHandler.sendEmptyMessage(Constant.AGREE_AGREEMENT);
                    finishActivity();
                    return;
                }

                boolean isPermissionOk = isPermissionOk();

                Logger.i(TAG,"accept-------------->isPermissionOk::" + isPermissionOk);

                // Asks the privacy handler for the permission dialog and leaves the agreement
                // open. Once storagePermission has recorded PermissionOk, later accepts post
                // AGREE_AGREEMENT and close directly.
                if(!isPermissionOk){
                    Constant.mMyPrivacyHandler.sendEmptyMessage(Constant.SHOW_PERMISSION_DIALOG);
                }else {
                    Constant.mMyHandler.sendEmptyMessage(Constant.AGREE_AGREEMENT);
                    finishActivity();
                }
            }

            @Override
            public void refusedTo(boolean oldUser) {//用户点击拒绝用户协议
                if(mPrivacyAgreementView == null){
                    Logger.i(TAG,"refusedTo-------------->null");
                    return;
                }

                Constant.isFinishPrivacyAgreement = true;
                finishActivity();

                // Without a main handler nothing can react to the refusal, so the process is
                // killed instead.
                if(Constant.mMyHandler == null){
                    AgreementUtils.killAppProcess();
                    return;
                }

                // New and old users are reported with different messages so the handler can react
                // to each case separately.
                if(!oldUser){//新用户
                    Logger.i(TAG,"新用户拒绝-->");
                    Constant.mMyHandler.sendEmptyMessage(Constant.REFUSED_AGREEMENT);
                }else {//老用户
                    Logger.i(TAG,"老用户拒绝-->");
                    Constant.mMyHandler.sendEmptyMessage(Constant.OLD_REFUSED_AGREEMENT);
                }

            }
        });
    }

    /**
     * 存储用户许可协议
     */
    public void storageStatus(String user_agreement_versions){
        SharedPreferences.Editor editor = mPreferences.edit();
        editor.putString(privacy_version, user_agreement_versions);
        // Writing false under the version key is what readStatus later reads as accepted.
        editor.putBoolean(user_agreement_versions,false);
        editor.apply();
        showPrivacyAgreement = false;
    }


    /**
     * 存储用户时间戳
     */
    public void storageAgreementTime(){
        SharedPreferences.Editor editor = mPreferences.edit();
        long currentTime = System.currentTimeMillis();
        Logger.i(TAG,"agreementTime:" + currentTime);
        editor.putLong("agreementTime", currentTime);
        editor.apply();
    }

    /**
     * 存储版本号
     */
    public void storageVersion(String user_agreement_versions){
        // A missing preferences object or a null or empty version is ignored, leaving the stored
        // version as it was.
        if(mPreferences != null && user_agreement_versions != null && !user_agreement_versions.isEmpty()){
            Log.i(TAG,"version---" + user_agreement_versions);
            SharedPreferences.Editor editor = mPreferences.edit();
            editor.putString(privacy_version, user_agreement_versions);
            editor.apply();
        }
    }

    /**
     * true 老用户  false 新用户
     */
    public void storageUserStr(){
        SharedPreferences.Editor editor = mPreferences.edit();
        editor.putBoolean("OldUser", true);
        editor.apply();
    }

    /**
     * true 老用户同意后，动态申请权限结束
     */
    public void storagePermission(){
        SharedPreferences.Editor editor = mPreferences.edit();
        // Read by isPermissionOk, so that later accepts skip the permission dialog.
        editor.putBoolean("PermissionOk", true);
        editor.apply();
    }

    @Override
    public void show() {
        Logger.i(TAG,"show---------------->" + "showPrivacyAgreement:" + showPrivacyAgreement);
        // The result depends on the background fetch having set showPrivacyAgreement; if show()
        // runs before the fetch ends, the default values decide.
        showView();
    }

}
