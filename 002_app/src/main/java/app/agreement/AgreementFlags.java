/*
 * Process-wide static flags and handler message codes shared by the agreement and first-launch
 * code.
 */
package app.agreement;

public class AgreementFlags {
    public static boolean agreementFinished = false;
    public static boolean agreementDismissed = false;
    public static int finishMessageCode = 1638;
    public static boolean agreementEnabled = true;
    public static int splashMessageCode = 91314;
}
