/*
 * Base for the event reporters. It keeps one JSON object for the current event and an array of
 * earlier events cached in the ReportEvent preferences under a key chosen by the subclass. The
 * constructor loads that array; report sends the current object and then sends the cached array
 * once, clearing the stored copy; gameOver writes a still-pending array back. Subclasses also keep
 * other values, such as the agreement version, in the same preferences file through
 * storageReportedData and readReportedData.
 */
package com.bradedex.demand.agreement.event;

import android.content.Context;
import android.content.SharedPreferences;

import com.bradedex.demand.agreement.util.Logger;
import com.quanorix.Initialization;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/***
 * 埋点采集基类
 */
abstract class ReportEvent {
    private SharedPreferences mPreferences;
    protected final String TAG="LogUtils_"+ReportEvent.class.getName();
    protected volatile boolean reportEvent=false;
    protected Context mContext;
    protected JSONObject jsonEvent;
    protected JSONArray jsonArrayEvent;

    /**
     * An empty stored string starts a fresh array. Malformed stored JSON leaves jsonArrayEvent
     * null, which report and gameOver both treat as nothing pending.
     */
    protected ReportEvent(Context context,String tag){
      try {
            mContext=context;
            jsonEvent=new JSONObject();
            String reportedData=readReportedData(tag);
            if ("".equals(reportedData)){
                jsonArrayEvent=new JSONArray();
            }else{
                jsonArrayEvent=new JSONArray(reportedData);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
    //存储数据
    protected  void storageReportedData(String key,String Value){
        // The preferences are opened lazily and then reused, so mContext must be non-null by the
        // first read or write.
        if (mPreferences==null) {
            mPreferences = mContext.getSharedPreferences("ReportEvent", Context.MODE_PRIVATE);
        }
        SharedPreferences.Editor editor = mPreferences.edit();
        editor.putString(key, Value);
        // commit writes synchronously, so the value is on disk before the method returns.
        editor.commit();
        // report clears a key by storing an empty string, and such clears are not logged.
        if (!"".equals(Value)) {
            Logger.e("LogUtils", key + "数据存储在本地" + Value);
        }
    }

    //读取数据
    protected  String readReportedData(String newKey){
        if (mPreferences==null){
            mPreferences = mContext.getSharedPreferences("ReportEvent", Context.MODE_PRIVATE);
        }
        return mPreferences.getString(newKey, "");
    }

    //埋点上报，同时上报本地缓存的埋点数据并清空缓存
    protected void report(String pid,String key){
        // pid must parse as an integer; "197" becomes 197.
        Initialization.customEventNoPrivacy(mContext, Integer.valueOf(pid), jsonEvent.toString());
        if (jsonArrayEvent!=null&&jsonArrayEvent.length()>0){
            Logger.e(TAG, pid + "ReportEvent  " + jsonArrayEvent.toString());
            Initialization.customEventNoPrivacy(mContext, Integer.valueOf(pid), jsonArrayEvent.toString());
            // Nulling the array means the cached batch is sent only once per instance, and the
            // empty string stored next stops a later constructor from loading it again.
            jsonArrayEvent = null;
            storageReportedData(key, "");
        }
    }

    //游戏结束时缓存未上报数据
    protected void gameOver(String tag){
        if (jsonArrayEvent!=null&&jsonArrayEvent.length()>0){
            storageReportedData(tag,jsonArrayEvent.toString());
        }
    }

    public void setReportEvent(boolean b){
        reportEvent=b;
    }
}
