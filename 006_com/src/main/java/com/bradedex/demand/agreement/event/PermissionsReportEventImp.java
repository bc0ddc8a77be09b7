/*
 * Sends permission-flow analytics under id 193: step_id 0, 1 or 2 for requesting, granting or
 * refusing a permission, with the permission name in step_name. Each call writes both fields into
 * the shared jsonEvent under its lock before reporting, so every call replaces the previous
 * values.
 */
package com.bradedex.demand.agreement.event;

import android.content.Context;

import com.bradedex.demand.agreement.util.Logger;

import org.json.JSONException;

/***
 * 权限埋点采集
 */
public class PermissionsReportEventImp extends ReportEvent {
    public final static String Id = "193";
    public final static  String Key = "Permissions";
    protected PermissionsReportEventImp(Context context, String tag) {
        super(context, tag);
    }

    public PermissionsReportEventImp(Context context) {
        this(context, PermissionsReportEventImp.Key);
    }

    /***
     * 游戏结束时将未上报的埋点数据存储在本地
     */
    public void gameOver(){
        // Caches any pending array under the Permissions key, which this class's public
        // constructor reloads.
        super.gameOver(PermissionsReportEventImp.Key);
    }

    /***
     * 调用申请权限埋点
     * @param Name 权限名称
     */
    public void  applyForPermissions(String Name){
        synchronized (jsonEvent){
            try {
                jsonEvent.put("step_id", "0");
                // A null name removes step_name from the object, following org.json put semantics,
                // so the event is sent without a name.
                jsonEvent.put("step_name", Name);
                Logger.e("LogUtils", "applyFor");
                report(Id, Key);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /***
     * 调用同意权限埋点
     * @param Name 权限名称
     */
    public void agreePermissions(String Name){
        synchronized (jsonEvent){
            try {
                jsonEvent.put("step_id", "1");
                jsonEvent.put("step_name", Name);
                Logger.e(TAG, "agree");
                report(Id, Key);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /***
     * 调用不同意权限埋点
     * @param Name 权限名称
     */
    public void refusedToPermissions(String Name){
        synchronized (jsonEvent){
            try {
                jsonEvent.put("step_id", "2");
                jsonEvent.put("step_name", Name);
                Logger.e(TAG, "RefusedTo");
                report(Id, Key);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

}
