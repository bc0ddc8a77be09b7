// Stand-in for the sign-in SDK shell's report action kinds (outside SDK).
package app.sdk.shell.core.module.report;

public enum ReportAction {
    Default, Click
}
