package com.braletor.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.Button;
import android.widget.FrameLayout;

import com.braletor.engine_common.SdkImpl.AdImpl;
import com.braletor.engine_common.listener.IAdConfigLoadListener;
import com.braletor.engine_common.listener.IAdListener;
import com.braletor.engine_common.utils.SdkConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import standin.server.StandInServer;

/**
 * Ad config fetch, channel provider registration and a rewarded video, as the game activity drives
 * them through AdImpl (4399 channel, stand-in ad server and ad SDK).
 */
@RunWith(RobolectricTestRunner.class)
public class BraletorAdsTest {
    private final List<String> events = new ArrayList<>();
    private final List<Map<Object, Object>> maps = new ArrayList<>();

    private void waitFor(int count) throws InterruptedException {
        for (int i = 0; i < 200 && events.size() < count; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
    }

    private final IAdListener adListener = new RecordingAdListener(events, maps);

    @Test
    public void configFetchThenRewardedVideoPlaysAndRewards() throws Exception {
        StandInServer.start();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SdkConfig.init(activity);
        AdImpl ads = AdImpl.getInstance();
        ads.initAd(activity, "1", 56, 6, new IAdConfigLoadListener() {
            @Override public void onSuccess(String msg) { events.add("config"); }
            @Override public void onFail(String msg) { events.add("configFail:" + msg); }
        });
        ads.setAdListener(adListener);
        waitFor(1);
        assertEquals("config", events.get(0));
        assertTrue(ads.isOpeningAd("reward_main"));

        ads.fetchRewardAd("reward_main");
        waitFor(2);
        assertEquals("loadSuccess:reward:reward_main", events.get(1));

        ads.showRewardAd("reward_main");
        waitFor(3);
        assertEquals("showSuccess:reward:reward_main", events.get(2));
        Dialog placeholder = ShadowDialog.getLatestDialog();
        FrameLayout root = (FrameLayout) placeholder.findViewById(android.R.id.content);
        Button close = (Button) ((FrameLayout) root.getChildAt(0)).getChildAt(1);
        close.performClick();
        waitFor(5);
        assertEquals("showComplete:reward:reward_main", events.get(3));
        assertEquals("adClosed:reward:reward_main", events.get(4));
        assertEquals(true, maps.get(3).get("is_complete"));
    }

    @Test
    public void unknownPositionFetchesNothing() throws Exception {
        StandInServer.start();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SdkConfig.init(activity);
        AdImpl ads = AdImpl.getInstance();
        ads.initAd(activity, "1", 56, 6, null);
        ads.setAdListener(adListener);
        for (int i = 0; i < 50 && !ads.isOpeningAd("reward_main"); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        ads.fetchRewardAd("not_configured");
        waitFor(1);
        assertTrue(events.isEmpty());
    }
}
