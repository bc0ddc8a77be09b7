package com.braletor.ads;

import java.util.List;

import ads.adapter.error.AdErrorCategory;
import ads.adapter.error.AdErrorCode;
import app.ads.rtb.core.AdLifecycleListener;
import app.ads.rtb.core.ContentListener;

/**
 * Records a creative's events in events by what the renderer reports: its render-state tracker
 * calls onAdShown when clicked, onAdClicked when closed, onAdLoaded when completed and onAdClosed
 * when shown. As the content listener it records "loaded" or "load error".
 */
public final class RecordingCreativeListener implements AdLifecycleListener, ContentListener {
    private final List<String> events;

    public RecordingCreativeListener(List<String> events) {
        this.events = events;
    }

    @Override public void onAdLoaded() { events.add("completed"); }
    @Override public void onError(AdErrorCategory category, String message) { events.add("error"); }
    @Override public void onAdShown() { events.add("clicked"); }
    @Override public void onAdClicked() { events.add("closed"); }
    @Override public void onAdClosed() { events.add("shown"); }
    @Override public void onLoaded() { events.add("loaded"); }
    @Override public void onError(AdErrorCode code, String message) { events.add("load error"); }
}
