package com.braletor.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import com.braletor.ads.AdStarUp;
import com.braletor.ads.RecordingAdListener;
import com.braletor.engine_common.SdkImpl.AdImpl;
import com.braletor.engine_common.utils.SdkConfig;
import com.huawei.hms.ads.banner.BannerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import standin.server.StandInServer;

/**
 * The Huawei channel build (part 010) as the wrapper reaches it: its config names the Huawei ad
 * provider, the wrapper's start runs its init (AdStarUp), and the game activity drives AdImpl
 * through the Huawei adapters (stand-in HMS Ads: local placeholder ads).
 */
@RunWith(RobolectricTestRunner.class)
public class HuaweiChannelTest {
    private ChannelBuildConfig config;

    @Before
    public void useTheHuaweiBuildConfig() throws Exception {
        config = new ChannelBuildConfig(RuntimeEnvironment.getApplication())
                .ad("lib_ad_reflex_class_name", "HuaweiAdProvider")
                .ad("platform_ad_app_id", "standin-huawei-ads");
    }

    @After
    public void restoreTheShippedConfig() throws Exception {
        config.restore();
    }

    @Test
    public void huaweiAdsPlayARewardedVideoAndPlaceABanner() throws Exception {
        StandInServer.start();
        AdStarUp.initApplicatcion(RuntimeEnvironment.getApplication());

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SdkConfig.init(activity);
        final List<String> events = new ArrayList<>();
        final List<Map<Object, Object>> maps = new ArrayList<>();
        AdImpl ads = AdImpl.getInstance();
        ads.initAd(activity, "1", 56, 6, null);
        ads.setAdListener(new RecordingAdListener(events, maps));
        for (int i = 0; i < 200 && !ads.isOpeningAd("reward_main"); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }

        ads.fetchRewardAd("reward_main");
        ShadowLooper.idleMainLooper();
        assertEquals("loadSuccess:reward:reward_main", events.get(0));
        ads.showRewardAd("reward_main");
        ShadowLooper.idleMainLooper();
        assertEquals("showSuccess:reward:reward_main", events.get(1));
        Dialog placeholder = ShadowDialog.getLatestDialog();
        FrameLayout root = (FrameLayout) placeholder.findViewById(android.R.id.content);
        ((Button) ((FrameLayout) root.getChildAt(0)).getChildAt(1)).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("adClosed:reward:reward_main", events.get(events.size() - 1));
        assertEquals(true, maps.get(maps.size() - 1).get("is_complete"));

        events.clear();
        ads.fetchBannerAd("banner_main");
        ShadowLooper.idleMainLooper();
        assertEquals("loadSuccess:banner:banner_main", events.get(0));
        ads.showBannerAd(activity, 8, "banner_main");
        ShadowLooper.idleMainLooper();
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        ViewGroup container = (ViewGroup) decor.getChildAt(decor.getChildCount() - 1);
        assertEquals(View.VISIBLE, container.getVisibility());
        assertTrue(container.getChildAt(0) instanceof BannerView);
    }
}
