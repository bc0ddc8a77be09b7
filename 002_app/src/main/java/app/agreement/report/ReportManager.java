/*
 * Keeps one lazily created report object per event type. init registers a loader callback, and
 * until it succeeds reportEnabled stays false, so events accumulate in each queue. On success both
 * reports are switched on and flushed under API codes 197 and 193.
 */
package app.agreement.report;

import com.quanorix.Initialization;
import com.quanorix.LoaderListener;

import app.track.util.Logger;

public class ReportManager {

    public static AgreementReport agreementReport;
    public static PermissionsReport permissionsReport;

    public static final String tag = ReportBase.class.getName();

    public static AgreementReport getAgreementReport() {
        if (agreementReport == null) {
            agreementReport = new AgreementReport();
        }
        return agreementReport;
    }

    public static PermissionsReport getPermissionsReport() {
        if (permissionsReport == null) {
            permissionsReport = new PermissionsReport();
        }
        return permissionsReport;
    }

    public static void init() {
        Initialization.setLoaderListener(new LoaderListener() {
            @Override
            public void onLoadFail() {
                // Failure only logs; reporting stays disabled, so events keep queuing.
                Logger.logError(tag, "用户中心初始化失败，权限上报进行累计");
            }

            @Override
            public void onLoadSuccess() {
                Logger.logError(tag, "用户中心初始化成功，开始准备上报数据");
                getAgreementReport().setReportEvent(true);
                getPermissionsReport().setReportEvent(true);
                getAgreementReport().report("197", "Agreement");
                getPermissionsReport().report("193", "Permissions");
            }
        });
    }
}
