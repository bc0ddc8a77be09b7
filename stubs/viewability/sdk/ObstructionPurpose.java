// Stand-in for the viewability measurement SDK (the partner build the ad renderer links, not served): why a view drawn over the ad is not counted against its visibility.
package viewability.sdk;

public enum ObstructionPurpose {
    CLOSE_AD,
    OTHER
}
