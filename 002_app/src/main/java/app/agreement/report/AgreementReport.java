/*
 * Report for agreement events, queued under the "Agreement" preference key.
 */
package app.agreement.report;

public class AgreementReport extends ReportBase {


    public AgreementReport() {
        super("Agreement");
    }

    public void setReportEvent(boolean reportEvent) {
        super.reportEnabled = reportEvent;
    }
}
