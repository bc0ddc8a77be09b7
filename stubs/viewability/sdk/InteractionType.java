// Stand-in for the viewability measurement SDK (the partner build the ad renderer links, not served): the user interactions a media session reports.
package viewability.sdk;

public enum InteractionType {
    CLICK;

    @Override
    public String toString() {
        return "click";
    }
}
