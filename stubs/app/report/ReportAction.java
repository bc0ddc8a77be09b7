// Stand-in for the sign-in SDK shell's report action kinds (outside SDK).
package app.report;

public enum ReportAction {
    Click
}
