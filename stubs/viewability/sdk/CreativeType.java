// Stand-in for the viewability measurement SDK (the partner build the ad renderer links, not served): the kind of creative a session measures.
package viewability.sdk;

public enum CreativeType {
    VIDEO
}
