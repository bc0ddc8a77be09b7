/*
 * Test double for IAdListener that turns each of the seven ad callbacks into one text line plus
 * the raw map. Both are appended to lists the test owns, so a test can assert on the order of
 * callbacks and read extra keys from the map.
 */
package com.braletor.ads;

import com.braletor.engine_common.listener.IAdListener;

import java.util.List;
import java.util.Map;

/** Records each ad callback as "event:ad_type:adPositionId" in events, and its map in maps. */
public final class RecordingAdListener implements IAdListener {
    private final List<String> events;
    private final List<Map<Object, Object>> maps;

    public RecordingAdListener(List<String> events, List<Map<Object, Object>> maps) {
        this.events = events;
        this.maps = maps;
    }

    /**
     * Both lists grow in the same call, so events.get(i) and maps.get(i) describe the same
     * callback. A map without ad_type or adPositionId yields the text null there, e.g.
     * loadFail:null:null.
     */
    private void record(String event, Map<Object, Object> map) {
        events.add(event + ":" + map.get("ad_type") + ":" + map.get("adPositionId"));
        maps.add(map);
    }

    @Override public void loadSuccess(Map<Object, Object> map) { record("loadSuccess", map); }
    @Override public void loadFail(Map<Object, Object> map) { record("loadFail", map); }
    @Override public void showSuccess(Map<Object, Object> map) { record("showSuccess", map); }
    @Override public void showFail(Map<Object, Object> map) { record("showFail", map); }
    @Override public void adClosed(Map<Object, Object> map) { record("adClosed", map); }
    @Override public void adClicked(Map<Object, Object> map) { record("adClicked", map); }
    @Override public void showComplete(Map<Object, Object> map) { record("showComplete", map); }
}
