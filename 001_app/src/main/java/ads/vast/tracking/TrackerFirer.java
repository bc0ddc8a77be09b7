/*
 * Sends VAST tracking requests for one creative on a background executor. It also looks up
 * per-event URL lists from the creative or from its companion. The lookups return an empty list in
 * place of null, so their results can go straight to fireUrls, which also accepts null.
 */
package ads.vast.tracking;

import app.util2.DelayUtil;
import threadpool.ThreadPoolHolder;
import ads.vast.creative.VastCreative;
import ads.vast.parse.CompanionAd;
import ads.vast.parse.TrackingEvent;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Fires vast tracking URLs
 *
 */
public class TrackerFirer {
    public final org.slf4j.Logger logger = org.slf4j.LoggerFactory.getLogger("O7InvRen");
    public VastCreative creative;
    public ThreadPoolHolder scheduler;

    public TrackerFirer(VastCreative creative, ThreadPoolHolder scheduler) {
        this.creative = creative;
        this.scheduler = scheduler;
    }

    /**
     * Each URL becomes its own task on scheduler.executor, so the order of completion depends on
     * that executor. A failure is logged per URL and never reaches the caller.
     */
    public final void fireUrls(final List<String> urls) {
        if (urls != null && !urls.isEmpty()) {
            for (final String url : urls) {
                scheduler.executor.execute(() -> {
                    try {
                        // This is logged before the request is sent, so the message appears even
                        // when sending fails.
                        logger.debug("Fired tracker = {}", url);
                        DelayUtil.sendRequest(url);
                    } catch (IOException e) {
                        logger.debug("Error firing url = {}", url);
                        logger.warn("Url error", e);
                    } catch (Exception e) {
                        logger.debug("Error firing url = {}", url);
                        logger.warn("Url error", e);
                    }
                });
            }
        } else {
            // Null and empty lists are treated the same way: nothing is sent.
            logger.debug("No trackers (null/empty)");
        }
    }

    /**
     * Companion tracking URLs for the event, or an empty list.
     */
    public final List<String> getCompanionUrls(TrackingEvent key) {
        List<String> companionUrls = new ArrayList<>();
        if (creative != null) {
            CompanionAd companion = creative.companion;
            if (companion != null) {
                Map<TrackingEvent, List<String>> trackingEvents = companion.trackingEvents;
                if (trackingEvents != null) {
                    List<String> companionUrlsTmp = trackingEvents.get(key);
                    if (companionUrlsTmp != null) {
                        // The companion's own list is returned, not a copy, so a caller that
                        // changes it changes the companion's data.
                        companionUrls = companionUrlsTmp;
                    }
                }
            }
        }
        return companionUrls;
    }

    /**
     * Creative tracking URLs for the event, or an empty list.
     */
    public final List<String> getEventUrls(TrackingEvent key) {
        List<String> urls = new ArrayList<>();
        if (creative != null) {
            Map<TrackingEvent, List<String>> trackingEvents = creative.eventTrackers;
            if (trackingEvents != null) {
                List<String> urlsTmp = trackingEvents.get(key);
                if (urlsTmp != null) {
                    // As with companion URLs, the creative's own list is returned, not a copy.
                    urls = urlsTmp;
                }
            }
        }
        return urls;
    }
}
