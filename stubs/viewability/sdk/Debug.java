// Stand-in for the viewability measurement SDK (the partner build the ad renderer links, not served): the SDK's debug switch.
package viewability.sdk;

public final class Debug {
    /** Whether the SDK logs its own errors in detail. */
    public static boolean a = false;
}
