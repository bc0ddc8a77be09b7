/*
 * Test helper that overrides the in-memory config maps of TrackSdkConfig, PlatformConfig and
 * AdSdkConfig through reflection, remembering each key's first value so restore() can undo every
 * change. The constructor first loads all three configs, so overrides land on already loaded maps.
 * It also clears BillStartUp's cached channel manager so the next initPurchase works from the new
 * values. The setters return this so they can be chained. restore() must run after each test,
 * because the maps are static state shared by every later test.
 */
package com.braletor.channel;

import android.app.Application;

import com.braletor.ads.config.AdSdkConfig;
import com.braletor.engine_common.event.EventBus;
import com.braletor.engine_common.event.EventListener;
import com.braletor.lib_billing.common.BillStartUp;
import com.braletor.lib_billing.common.CommonPurchase;
import com.braletor.lib_billing.common.config.PlatformConfig;
import com.ixtenix.talkingtomcandyrun.TrackSdkConfig;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

/**
 * Another channel build's asset values (TrackSdkConfig/PlatformConfig and AdSdkConfig) over the
 * shipped 4399 ones, as that build's properties files would give them; restore() puts the shipped
 * values back and drops the channel manager BillStartUp made.
 */
final class ChannelBuildConfig {
    /**
     * For each overridden config map, the value every key had before its first override; null
     * stands for a key that was absent.
     */
    private final Map<Map<Object, Object>, Map<Object, Object>> saved = new HashMap<>();

    ChannelBuildConfig(Application app) throws Exception {
        TrackSdkConfig.getInstance().init(app);
        AdSdkConfig.init(app);
        PlatformConfig.getInstance().init(app);
        resetChannelPurchase();
    }

    /** A TrackSdkConfig.properties value (read by TrackSdkConfig and PlatformConfig). */
    ChannelBuildConfig track(String key, String value) throws Exception {
        put(staticMap(TrackSdkConfig.class), key, value);
        // PlatformConfig holds the track values in its instance field config, separate from
        // TrackSdkConfig's static save map, so both are written or readers of one would still see
        // the shipped value.
        Field field = PlatformConfig.class.getDeclaredField("config");
        field.setAccessible(true);
        put((Map<Object, Object>) field.get(PlatformConfig.getInstance()), key, value);
        return this;
    }

    /** An AdSdkConfig.properties value. */
    ChannelBuildConfig ad(String key, String value) throws Exception {
        put(staticMap(AdSdkConfig.class), key, value);
        return this;
    }

    void restore() throws Exception {
        for (Map.Entry<Map<Object, Object>, Map<Object, Object>> config : saved.entrySet()) {
            for (Map.Entry<Object, Object> entry : config.getValue().entrySet()) {
                // A null saved value marks a key the shipped map did not hold, so it is removed
                // rather than put back as null.
                if (entry.getValue() == null) {
                    config.getKey().remove(entry.getKey());
                } else {
                    config.getKey().put(entry.getKey(), entry.getValue());
                }
            }
        }
        // Drops the manager built under the overrides, so a later initPurchase does not reuse it
        // with the restored values.
        resetChannelPurchase();
    }

    private void put(Map<Object, Object> config, String key, String value) {
        Map<Object, Object> old = saved.get(config);
        if (old == null) {
            old = new HashMap<>();
            saved.put(config, old);
        }
        // Only the first override of a key saves the old value. For example, ad(k, "a") then ad(k,
        // "b") keeps the shipped value, so restore() returns k to it, not to "a".
        if (!old.containsKey(key)) {
            old.put(key, config.get(key));
        }
        config.put(key, value);
    }

    private static Map<Object, Object> staticMap(Class<?> config) throws Exception {
        Field field = config.getDeclaredField("save");
        field.setAccessible(true);
        return (Map<Object, Object>) field.get(null);
    }

    private static void resetChannelPurchase() throws Exception {
        Field purchase = BillStartUp.class.getDeclaredField("sPurchase");
        purchase.setAccessible(true);
        Object old = purchase.get(null);
        if (old != null) {
            // one channel manager a build: the old one stops listening to the game's events
            Field events = CommonPurchase.class.getDeclaredField("EVENTS");
            events.setAccessible(true);
            // Unregisters the old manager from every event id in CommonPurchase.EVENTS; left
            // registered, it would keep receiving game events alongside the next manager.
            for (int event : (int[]) events.get(null)) {
                EventBus.getInstance().removeListener(event, (EventListener) old);
            }
        }
        purchase.set(null, null);
    }
}
