package com.ixtenix.funnetworks.tracker;

/**
 * Events that several parts log under a fixed group and event id.
 */
public class EventTrackerCommonEvents {

    public static final CommonEvent eventIap = new CommonEvent("iap", "purchase");
    public static final CommonEvent eventSharingEnabled = new CommonEvent("age-gate", "sharing-enabled");

    private EventTrackerCommonEvents() {
    }

    public static final class CommonEvent {
        public final String groupId;
        public final String eventId;

        CommonEvent(String groupId, String eventId) {
            this.groupId = groupId;
            this.eventId = eventId;
        }
    }
}
