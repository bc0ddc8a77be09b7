/*
 * Hands out one lazily created reporter of each kind, so every caller shares that reporter's
 * jsonEvent and cached array.
 */
package com.bradedex.demand.agreement.event;

import android.content.Context;

/***
 * 埋点采集
 */
public class ReportEventSdk {
    private static AgreementReportEventImp mAgreementReportEventImp;

    /***
     *获取用户协议相关埋点方法
     * @param context
     * @return
     */
    public static AgreementReportEventImp getAgreementReport(Context context){
        // Only the first context passed is kept; later calls get the existing instance whatever
        // context they pass.
        if (mAgreementReportEventImp==null) {
            mAgreementReportEventImp = new AgreementReportEventImp(context);
        }
        return mAgreementReportEventImp;
    }

    private static PermissionsReportEventImp mPermissionsReportEventImp;
    private final static String TAG = ReportEvent.class.getName();
    /***
     *获取权限相关埋点方法
     * @param context
     * @return
     */
    public static PermissionsReportEventImp getPermissionsReport(Context context){
        // Same lazy pattern as getAgreementReport: the permission reporter keeps the context from
        // the first call.
        if (mPermissionsReportEventImp==null) {
            mPermissionsReportEventImp = new PermissionsReportEventImp(context);
        }
        return mPermissionsReportEventImp;
    }

    public static void setLoaderListener(Context context) {
    }

}
