// Stand-in for the viewability measurement SDK (the partner build the ad renderer links, not served): the process-wide manager that holds the device volume observer.
package viewability.sdk;

public final class Manager {
    private static final Manager INSTANCE = new Manager();

    /** The device volume observer, set on activation. */
    public VolumeObserver d;

    public static Manager a() {
        return INSTANCE;
    }
}
