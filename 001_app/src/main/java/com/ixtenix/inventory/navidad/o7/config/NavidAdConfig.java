/*
 * Holds the ad configuration as a Serializable tree: a list of ad units, each with a placement and
 * a map of per-network configs, which in turn list adapter configs. Top-level refresh and retry
 * intervals and event tracking ids sit beside the units. Instances come from the Builder, which
 * starts from a one-hour refresh, a 60-second retry and an empty id list; its interval setters
 * take milliseconds and store whole seconds, and the config's millisecond getters scale back up.
 * The JSON root name nAC applies when Jackson root wrapping is on.
 */
package com.ixtenix.inventory.navidad.o7.config;

import androidx.annotation.Keep;

import com.fasterxml.jackson.annotation.JsonRootName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@Keep
@JsonRootName("nAC")
public class NavidAdConfig implements Serializable {
    /**
     * Each call gives a fresh builder holding the defaults.
     */
    public static NavidAdConfig.Builder builder() {
        return new NavidAdConfig.Builder();
    }

    public List<AdUnit> adUnits;
    /**
     * Whole seconds; the millisecond getters below multiply by 1000.
     */
    public Long refreshIntervalSeconds;
    public Long retryIntervalSeconds;
    public List<String> eventTrackingEids;

    public List<AdUnit> getAdUnits() {
        return this.adUnits;
    }

    public List<String> getEventTrackingEids() {
        return this.eventTrackingEids;
    }

    public Long getRefreshIntervalSeconds() {
        return this.refreshIntervalSeconds;
    }
    
    public Long getRetryIntervalSeconds() {
        return this.retryIntervalSeconds;
    }

    public Long getRefreshIntervalMilliseconds() {
        // Seconds times 1000, so 3600 gives 3,600,000; a null seconds value throws
        // NullPointerException on unboxing.
        return this.refreshIntervalSeconds * 1000;
    }

    public Long getRetryIntervalMilliseconds() {
        return this.retryIntervalSeconds * 1000;
    }

    /**
     * Keeps the list references as given, so a list shared with the builder stays shared.
     */
    public NavidAdConfig(List<AdUnit> adUnits, Long refreshIntervalSeconds, Long retryIntervalSeconds, List<String> eventTrackingEids) {
        this.adUnits = adUnits;
        this.refreshIntervalSeconds = refreshIntervalSeconds;
        this.retryIntervalSeconds = retryIntervalSeconds;
        this.eventTrackingEids = eventTrackingEids;
    }

    ///  INNER CLASSES  ///
    public static class AdUnit implements Serializable {
        public final String id;
        public final String adUnitName;
        public final Placement placement;
        public final Map<String, AdNetworkConfig> networks;
        public final boolean enabled;

        /**
         * All fields are final, so a unit's references cannot be swapped after construction,
         * though the networks map can still be changed through its own methods.
         */
        public AdUnit(String id, String adUnitName, Placement placement, Map<String, AdNetworkConfig> networks, Integer refreshRate, boolean enabled) {
            this.id = id;
            this.adUnitName = adUnitName;
            this.placement = placement;
            this.networks = networks;
            this.enabled = enabled;
        }
    }

    /**
     * One network's settings within an ad unit; the constructor stores the name, refresh rate,
     * priority, timeout, retry counts and the adapter and tag lists.
     */
    public static class AdNetworkConfig implements Serializable {
        public final String networkName;
        public final int refreshRate;
        public final int priority;
        public final int timeout;
        public final int retryCount;
        public final int maxRetries;
        public final List<AdapterConfig> adapters;
        public final List<String> tags;

        /**
         * The adapters and tags lists are stored by reference, so later changes by the caller show
         * here.
         */
        // The values the adapter factory reads under the names of the config positions they hold.
        public int getAdPriority() {
            return priority;
        }

        public int getAdTimeoutMillis() {
            return timeout;
        }

        /**
         * Weight is the stored retryCount value, so the two always match.
         */
        public int getAdWeight() {
            return retryCount;
        }

        public AdNetworkConfig(String networkName, int refreshRate, int priority, int timeout, int retryCount, int maxRetries, int adDisplayLimit, int adLoadLimit, int maxPreloadOffset, Object reserved, List<AdapterConfig> adapters, List<String> tags) {
            this.networkName = networkName;
            this.priority = priority;
            this.timeout = timeout;
            this.retryCount = retryCount;
            this.maxRetries = maxRetries;
            this.refreshRate = refreshRate;
            this.adapters = adapters;
            this.tags = tags;
        }
    }

    public static class Placement implements Serializable {
        public final String name;
        public final int size;

        public Placement(String name, Integer width, Integer height) {
            this.name = name;
            // size holds the width only; a null width throws NullPointerException when unboxed to
            // int, as does a null height below.
            this.size = width;
            // height is only unboxed, not stored
            height.intValue();
        }
    }

    /**
     * Boxed fields such as price, priority and weight stay null when not given.
     */
    public static class AdapterConfig implements Serializable {
        public final String id;
        public final AdAdapterType type;
        public final String className;
        public final String networkName;
        public final String placementName;
        public final boolean enabled;
        public final Double price;
        public final Integer priority;
        public final Integer timeoutMillis;
        public final Integer weight;
        public final List<String> tags;
        public final boolean testMode;
        public final Map<String, String> settings;
        public final Map<String, Object> extras;
        public final Map<String, Map<String, String>> nestedSettings;

        /**
         * Stores every list and map by reference.
         */
        public AdapterConfig(String id, String placementName, String className, String currency, boolean enabled, Integer priority, Integer priceCents, Integer weight, Integer timeoutMillis, List<String> tags, Map<String, String> settings, Map<String, Object> extras, Double price, String networkName, boolean testMode, AdAdapterType type, Map<String, Map<String, String>> nestedSettings) {
            this.id = id;
            this.className = className;
            this.networkName = networkName;
            this.enabled = enabled;
            this.priority = priority;
            this.timeoutMillis = timeoutMillis;
            this.weight = weight;
            this.tags = tags;
            this.settings = settings;
            this.extras = extras;
            this.price = price;
            this.placementName = placementName;
            this.testMode = testMode;
            this.type = type;
            this.nestedSettings = nestedSettings;
        }

        /**
         * The request source the adapter is built for, which the config gives as the network
         * name.
         */
        public String getImplementation() {
            return networkName;
        }

        /** The adapter's extras, under the name the adapter factory reads them by. */
        public Map<String, Object> getExt() {
            return extras;
        }

        /** The ad provider, which the config gives as the placement name. */
        public String getAdProviderId() {
            return placementName;
        }

        /** Whether the ad is regulated (interest-based), which the config gives as enabled. */
        public boolean getRegulatedAd() {
            return enabled;
        }

        /**
         * A missing price counts as zero: null gives 0.0, while 1.5 stays 1.5.
         */
        public double getPrice() {
            return price != null ? price : 0.0d;
        }
    }

    /**
     * Collects the config's values; adUnits starts null, since the constructor sets only the
     * interval and id defaults.
     */
    public static class Builder implements Serializable {
        public List<AdUnit> adUnits;
        public Long refreshIntervalSeconds;
        public Long retryIntervalSeconds;
        public List<String> eventTrackingEids;

        public Builder() {
            // 3600 seconds, one hour.
            this.refreshIntervalSeconds = 60L * 60L;
            this.retryIntervalSeconds = 60L;
            this.eventTrackingEids = new ArrayList<>();
        }

        /**
         * setUnits replaces the reference, so configs already built keep the old list.
         */
        public List<AdUnit> getUnits() {
            return adUnits;
        }

        public void setUnits(List<AdUnit> units) {
            this.adUnits = units;
        }

        /** Refresh interval in milliseconds; kept in whole seconds. */
        public Long getRefreshInterval() {
            // Converts stored seconds back: 3600 gives 3,600,000 ms.
            return refreshIntervalSeconds == null ? null : refreshIntervalSeconds * 1000;
        }

        /** A null interval keeps the default. */
        public void setRefreshInterval(Long refreshIntervalMs) {
            if (refreshIntervalMs != null) {
                // Integer division drops the remainder: 90,500 ms stores 90 s, so the getter then
                // returns 90,000.
                this.refreshIntervalSeconds = refreshIntervalMs / 1000;
            }
        }

        /**
         * Null only if the public field is cleared, since the constructor sets 60 s and the setter
         * ignores null.
         */
        public Long getRetryInterval() {
            return retryIntervalSeconds == null ? null : retryIntervalSeconds * 1000;
        }

        public void setRetryInterval(Long retryIntervalMs) {
            // Same truncation as the refresh setter, so 1,999 ms stores 1 s.
            if (retryIntervalMs != null) {
                this.retryIntervalSeconds = retryIntervalMs / 1000;
            }
        }

        public NavidAdConfig build() {
            // The built config shares these references, so adding to the builder's
            // eventTrackingEids list afterwards also changes the built config's list.
            return new NavidAdConfig(adUnits, refreshIntervalSeconds, retryIntervalSeconds, eventTrackingEids);
        }

        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder();
            // Reports the intervals in seconds, as stored, not in the milliseconds the setters
            // take.
            sb.append("NavidAdConfig.NavidAdConfigBuilder(");
            sb.append("adUnits=");
            sb.append(adUnits);
            sb.append(", ");
            sb.append("refresh time (s)=");
            sb.append(refreshIntervalSeconds);
            sb.append(", ");
            sb.append("retry time (s)=");
            sb.append(retryIntervalSeconds);
            sb.append(", ");
            sb.append("eventTrackingEids=");
            sb.append(eventTrackingEids);
            sb.append(')');
            return sb.toString();
        }
    }
}
