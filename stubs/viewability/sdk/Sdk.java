// Stand-in for the viewability measurement SDK (the partner build the ad renderer links, not served): the process-wide SDK object and its activation flag.
package viewability.sdk;

public final class Sdk {
    public static final Sdk INSTANCE = new Sdk();

    /** True once the SDK has been activated in this process. */
    public boolean a;
}
