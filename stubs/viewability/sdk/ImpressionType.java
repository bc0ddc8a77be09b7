// Stand-in for the viewability measurement SDK (the partner build the ad renderer links, not served): when the impression of a session counts.
package viewability.sdk;

public enum ImpressionType {
    BEGIN_TO_RENDER
}
