/*
 * Records the privacy-agreement flow as analytics events under id 197, picking a step code by
 * comparing the agreement version stored in the shared ReportEvent preferences with
 * Constant.PRIVACY_VERSION. Each of the three actions fills the shared jsonEvent under its lock
 * and sends it through report. Agreeing then stores the current version, so the step codes of
 * later events depend on whether the user has already agreed to this version.
 */
package com.bradedex.demand.agreement.event;

import android.content.Context;

import com.bradedex.demand.agreement.util.Constant;
import com.bradedex.demand.agreement.util.Logger;

import org.json.JSONException;

/**
 * 用户协议埋点采集
 */
public class AgreementReportEventImp extends ReportEvent {
    public final static String Id = "197";
    public final static  String Key = "Agreement";
    /**
     * The tag is the preferences key under which the base constructor looks for a cached event
     * array to load.
     */
    protected AgreementReportEventImp(Context context, String tag) {
        super(context, tag);
    }

    public AgreementReportEventImp(Context context) {
        this(context,  AgreementReportEventImp.Key);
    }

    /***
     * 游戏结束时将未上报的埋点数据存储在本地
     */
    public void gameOver(){
        // Writes any pending array under the Agreement key, which this class's public constructor
        // reads back on the next start.
        gameOver(AgreementReportEventImp.Key);
    }

    /***
     * 调用用户协议展示埋点
     */
    public void showAgreementView(){
        // Holding the lock on jsonEvent keeps the step_id written here from being overwritten by
        // another thread before report serialises it.
        synchronized (jsonEvent){
            try {
                String privacyVersion = getVersion();
                // Step 0 when nothing is stored yet or the stored version equals PRIVACY_VERSION;
                // step 3 when some other version is stored, for example stored "0" against current
                // "1".
                if (privacyVersion.equals(Constant.PRIVACY_VERSION) || "".equals(privacyVersion)){
                    jsonEvent.put("step_id", "0");
                }else{
                    jsonEvent.put("step_id", "3");
                }
                Logger.e(TAG, "showAgreementView");
                report(Id, Key);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /***
     * 调用同意隐私协议埋点
     */
    public void agreeAgreement(){
        synchronized (jsonEvent){
            try {
                String privacyVersion = getVersion();
                // Steps 1 and 4 mirror the 0 and 3 split in showAgreementView.
                if (privacyVersion.equals(Constant.PRIVACY_VERSION) || "".equals(privacyVersion)){
                    jsonEvent.put("step_id", "1");
                }else{
                    jsonEvent.put("step_id", "4");
                }

                Logger.e(TAG, "agreeAgreement");
                report(Id, Key);
                // Saved after report, so this event still reflects the version seen before
                // consent; with "1" now stored, the next show compares "1" with "1" and yields
                // step 0.
                saveVersion(Constant.PRIVACY_VERSION);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

    /***
     * 调用不同意隐私协议埋点
     */
    public void refusedToAgreement(){
        synchronized (jsonEvent){
            try {
                String privacyVersion = getVersion();
                if (privacyVersion.equals(Constant.PRIVACY_VERSION) || "".equals(privacyVersion)){
                    jsonEvent.put("step_id", "2");
                }else{
                    jsonEvent.put("step_id", "5");
                }
                Logger.e(TAG, "refusedToAgreement");
                report(Id, Key);
                // Writes back the value just read, so refusing leaves the stored version
                // unchanged, an empty value included.
                saveVersion(privacyVersion);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

    private void saveVersion(String Value){
        storageReportedData(Constant.PRIVACY_AGREEMENT_VERSION,Value);
    }

    private String getVersion(){
      return   readReportedData(Constant.PRIVACY_AGREEMENT_VERSION);
    }

}
