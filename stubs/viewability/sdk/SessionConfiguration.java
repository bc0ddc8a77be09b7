// Stand-in for the viewability measurement SDK (the partner build the ad renderer links, not served): what a session measures and who reports its impression and media events.
package viewability.sdk;

public final class SessionConfiguration {
    /** Who reports the impression. */
    public final Owner a;
    public final Owner mediaEventsOwner;
    public final CreativeType creativeType;
    public final ImpressionType impressionType;
    public final boolean isolateVerificationScripts;

    private SessionConfiguration(CreativeType creativeType, ImpressionType impressionType, Owner impressionOwner,
                                 Owner mediaEventsOwner, boolean isolateVerificationScripts) {
        this.creativeType = creativeType;
        this.impressionType = impressionType;
        this.a = impressionOwner;
        this.mediaEventsOwner = mediaEventsOwner;
        this.isolateVerificationScripts = isolateVerificationScripts;
    }

    /** Throws IllegalArgumentException when a type or owner is missing. */
    public static SessionConfiguration a(CreativeType creativeType, ImpressionType impressionType, Owner impressionOwner,
                                         Owner mediaEventsOwner, boolean isolateVerificationScripts) {
        if (creativeType == null || impressionType == null || impressionOwner == null) {
            throw new IllegalArgumentException("CreativeType, ImpressionType and impression owner are required");
        }
        return new SessionConfiguration(creativeType, impressionType, impressionOwner, mediaEventsOwner, isolateVerificationScripts);
    }
}
