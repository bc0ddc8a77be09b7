// Stand-in for the viewability measurement SDK (the partner build the ad renderer links, not served): who reports the events of a session.
package viewability.sdk;

public enum Owner {
    NATIVE
}
