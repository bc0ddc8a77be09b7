/*
 * Report for permission events, queued under the "Permissions" preference key.
 */
package app.agreement.report;

public class PermissionsReport extends ReportBase {

    public PermissionsReport() {
        super("Permissions");
    }

    public void setReportEvent(boolean reportEvent) {
        super.reportEnabled = reportEvent;
    }
}
