package ads.selection.navidad;

import com.ixtenix.inventory.api.core.AdUnits;

import app.ads.loading.config.LoadConfig;
import app.rtb.interstitial.support.RtbBid;

import java.util.List;
import java.util.Map;

public class AdRequestContext {

    public final AdUnits adUnits;
    public final int attempt;
    public final String name;
    public final List<RtbBid> responses;
    public final boolean fromCache;
    public final long requestId;
    public final LoadConfig loadConfig;
    public Map<String, Object> extras;
    public long startTime;
    public long loadTime;
    public long sendTime;
    public long finishTime;
    public long lastUpdate;
    public long displayTime;
    public long filterTime;
    public long clickedTime;
    public long completedTime;

    public AdRequestContext(long requestId, LoadConfig loadConfig, int attempt, AdUnits adUnits, boolean insert, List<RtbBid> responses, boolean cacheEnabled) {
        // a negative id means one is derived from the current time
        if (requestId < 0) {
            // Keeps the last seven digits of the epoch millis, e.g. 1700000012345 gives 12345, so
            // ids stay below 10,000,000.
            requestId = (long) (System.currentTimeMillis() % Math.pow(10, 7));
        }
        this.requestId = requestId;
        this.loadConfig = loadConfig;
        this.name = loadConfig.name;
        this.attempt = attempt;
        this.adUnits = adUnits;
        this.responses = responses;
        this.fromCache = cacheEnabled;
    }

    /**
     * A request that carries the extras of the bid it was made for.
     */
    public AdRequestContext(long requestId, LoadConfig loadConfig, int attempt, AdUnits adUnits, boolean insert, List<RtbBid> responses, boolean cacheEnabled, Map<String, Object> extras) {
        this(requestId, loadConfig, attempt, adUnits, insert, responses, cacheEnabled);
        this.extras = extras;
    }

    /**
     * The time getters stamp their field on the first call and return that value afterwards; zero
     * means unset.
     */
    public long getFinishTime() {
        if (filterTime == 0) {
            filterTime = System.currentTimeMillis();
        }

        return filterTime;
    }

    public long getLoadTime() {
        if (loadTime == 0) {
            loadTime = System.currentTimeMillis();
        }

        return loadTime;
    }

    public long getStartTime() {
        if (startTime == 0) {
            startTime = System.currentTimeMillis();
        }

        return startTime;
    }

    public long getSendTime() {
        if (finishTime == 0) {
            finishTime = System.currentTimeMillis();
        }

        return finishTime;
    }

    /**
     * Returns null when there are no responses; otherwise the last one in list order.
     */
    public RtbBid getLastResponse() {
        return (responses != null && !responses.isEmpty())? responses.get(responses.size() - 1) : null;
    }

    /**
     * Reads the timestamp of the callbacks held in loadConfig.stopCondition.
     */
    /**
     * The selection the request belongs to, under the name the banner storage reports it by.
     */
    public long getRtdTimeout() {
        return getConfigTimeout();
    }

    /**
     * The load configuration the request ran under, which the next load session continues from.
     */
    public LoadConfig getSelectionCallbacks() {
        return loadConfig;
    }

    /**
     * The bids received for the request.
     */
    public List<RtbBid> getWinLoadBids() {
        return responses;
    }

    public long getConfigTimeout() {
        return loadConfig.stopCondition.timestamp;
    }

    /**
     * The stage times under the names the event handler and the presenters read them by: the load
     * starts at getStartTime, ends at getLoadTime, the ad shows at getSendTime and is dismissed at
     * getFinishTime.
     */
    public long getLoadStartTime() {
        return getStartTime();
    }

    public long getLoadEndTime() {
        return getLoadTime();
    }

    public long getShowTime() {
        return getSendTime();
    }

    public long getDismissTime() {
        return getFinishTime();
    }

    public long getCompletionTime() {
        if (completedTime == 0) {
            completedTime = System.currentTimeMillis();
        }

        return completedTime;
    }

}
