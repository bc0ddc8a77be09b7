/*
 * Shows one native ad as a banner inside a caller-supplied ViewGroup, through a single shared
 * instance. loadAd records the activity, container and callback, inflates the banner layout, wires
 * its views and requests one ad. The SDK listener attaches the view and posts the first ad to
 * BannerAdHandler, which runs showAd to fill text and icon, bind clicks and set the button label.
 * Load failures, ad errors, clicks and closing are all reported through the ADCallback from the
 * latest loadAd.
 */
package com.game.officialad.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.androidquery.AQuery;
import com.game.officialad.R;
import com.game.officialad.c.AdConfig;
import com.game.officialad.callback.ADCallback;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.ads.nativ.NativeADUnifiedListener;
import com.qq.e.ads.nativ.NativeUnifiedAD;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class NativeBannerAd {
    public static final String TAG = "GDTNativeExpressAd";
    /**
     * Built along with the instance, so the no-argument Handler constructor ties it to the Looper
     * of the thread that first calls getInstance; showAd runs on that thread.
     */
    public BannerAdHandler handler = new BannerAdHandler();
    public NativeUnifiedAD nativeAd;
    public View adView;
    public NativeUnifiedADData adData;
    public NativeAdContainer adContainer;
    public Button downloadButton;
    public static final int MSG_UNUSED = 1;
    public static final int MSG_AD_LOADED = 0;
    public AQuery aq;
    public ImageButton closeButton;
    public Activity activity;
    public ADCallback callback;
    public ViewGroup bannerContainer;
    public View containerLayout;
    public static NativeBannerAd instance;

    /**
     * Creates the instance on the first call and returns the same object afterwards, so every
     * field carries over from one loadAd to the next.
     */
    public static NativeBannerAd getInstance() {
        if (instance == null) {
            instance = new NativeBannerAd();
        }
        return instance;
    }

    /**
     * Finds the child views inside adView and installs the close handler; it reads adView, so
     * loadAd calls it only after inflating.
     */
    private void initViews() {

        downloadButton = (Button) adView.findViewById(R.id.btn_download);
        adContainer = (NativeAdContainer) adView.findViewById(R.id.native_ad_container);
        aq = new AQuery(adView.findViewById(R.id.native_ad_container));
        closeButton = (ImageButton) adView.findViewById(R.id.close_button);
        containerLayout = adView.findViewById(R.id.native_ad_container_layout);
        closeButton.setOnClickListener(new View.OnClickListener() {
            // Closing hides the ad, destroys its data and reports onAdCompleted and then
            // onAdClose, in that order. It then empties and hides the host container so the
            // container takes no space.
            @Override
            public void onClick(View v) {
                adContainer.setVisibility(View.GONE);
                closeButton.setVisibility(View.GONE);
                if (adData != null) {
                    adData.destroy();
                }
                callback.onAdCompleted();
                callback.onAdClose();
                bannerContainer.removeAllViews();
                bannerContainer.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Starts one banner load; mode 1 shows the close button and any other value hides it. The
     * result arrives later through the listener: success attaches the view and hands the ad to
     * handler, and failure passes the SDK code and message to onAdError.
     */
    public void loadAd(Activity activity, ViewGroup bannerContainer, int mode, ADCallback callback) {
        this.callback = callback;
        // A cleanup is registered only when the activity changes, and it is keyed to the new
        // activity; repeated loads on the same activity register nothing more.
        if (this.activity != activity) {
            releaseOnDestroy(activity);
        }
        this.activity = activity;
        this.bannerContainer = bannerContainer;
        this.bannerContainer.removeAllViews();
        this.bannerContainer.setVisibility(View.VISIBLE);
        Log.d(TAG, "bannerContainer.getWidth:" + this.bannerContainer.getWidth() +
                "---bannerContainer.getHeight:" + this.bannerContainer.getHeight());
        // With attachToRoot false the view gets the container's layout params without being added;
        // it is added only once an ad arrives.
        adView = LayoutInflater.from(activity).inflate(R.layout.gdt_native_unified_ad_banner, this.bannerContainer, false);
        initViews();
        nativeAd = new NativeUnifiedAD(activity, AdConfig.platformOneBannerCode, new NativeADUnifiedListener() {

            @Override
            public void onADLoaded(List<NativeUnifiedADData> ads) {
                // Skips null or empty results, and also results that arrive after the cleanup has
                // set adView to null.
                if (null != ads && ads.size() > 0 && adView != null) {
                    // A View can have only one parent, and addView throws IllegalStateException
                    // otherwise, so an already attached adView is detached first.
                    ViewParent parent = adView.getParent();
                    if (parent != null) {
                        ((ViewGroup) parent).removeView(adView);
                    }
                    bannerContainer.addView(adView);
                    // Only the first ad is used; posting it to handler moves showAd out of the SDK
                    // callback.
                    Message msg = Message.obtain();
                    msg.what = MSG_AD_LOADED;
                    adData = ads.get(0);
                    msg.obj = adData;
                    handler.sendMessage(msg);
                }
            }

            @Override
            public void onNoAD(AdError error) {
                NativeBannerAd.this.callback.onAdError(error.getErrorCode(), error.getErrorMsg());
            }
        });
        // Destroys the previous load's ad before the new request; adData still points to that ad
        // until onADLoaded stores the new one.
        if (adData != null) {
            adData.destroy();
        }
        adContainer.setVisibility(View.VISIBLE);

        Log.d(TAG, mode + "mCloseButton" + closeButton);
        if (closeButton != null) {
            if (mode == 1) {
                closeButton.setVisibility(View.VISIBLE);
            } else {
                closeButton.setVisibility(View.GONE);
            }
        }
        nativeAd.loadData(1);
    }

    /**
     * Registers a cleanup with ReleaseOnDestroy for owner. The guard makes it do nothing if a
     * later loadAd has switched to another activity, so it cannot clear state that load is using.
     * Otherwise it drops pending MSG_AD_LOADED messages, destroys the ad data and drops every view
     * and SDK reference.
     */
    private void releaseOnDestroy(final Activity owner) {
        ReleaseOnDestroy.register(owner, () -> {
            if (activity != owner) {
                return;
            }
            handler.removeMessages(MSG_AD_LOADED);
            if (adData != null) {
                adData.destroy();
            }
            adData = null;
            nativeAd = null;
            activity = null;
            bannerContainer = null;
            adView = null;
            adContainer = null;
            containerLayout = null;
            downloadButton = null;
            closeButton = null;
            aq = null;
        });
    }

    private void fillAdContent(NativeUnifiedADData ad) {
        Log.d(TAG, "patternType : " + ad.getAdPatternType());
        adView.findViewById(R.id.img_logo).setVisibility(View.VISIBLE);
        aq.id(R.id.img_logo).image(ad.getIconUrl(), false, true);
        aq.id(R.id.text_title).text(ad.getTitle());
        aq.id(R.id.text_desc).text(ad.getDesc());
    }

    /**
     * Fills content and reports onAdShown before binding. The download button and the container
     * layout are registered as clickable views of adContainer. The event listener forwards errors
     * and clicks to callback and refreshes the label on status changes; the final call sets the
     * label once before any such event.
     */
    private void showAd(NativeUnifiedADData ad) {
        fillAdContent(ad);
        callback.onAdShown();
        List<View> clickableViews = new ArrayList<>();
        List<View> customClickableViews = new ArrayList<>();
        clickableViews.add(downloadButton);
        clickableViews.add(containerLayout);
        List<ImageView> imageViews = new ArrayList<>();
        ad.bindAdToView(activity, adContainer, null, clickableViews, customClickableViews);
        ad.setNativeAdEventListener(new NativeADEventListener() {

            @Override
            public void onADError(AdError error) {
                callback.onAdError(error.getErrorCode(), error.getErrorMsg());
                Log.d(TAG, "onADError error code :"
                        + error.getErrorCode() +
                        "  error msg: " + error.getErrorMsg());
            }

            @Override
            public void onADExposed() {
                Log.d(TAG, "onADExposed: ");
            }

            @Override
            public void onADClicked() {
                callback.onAdClicked();
            }

            @Override
            public void onADStatusChanged() {
                Log.d(TAG, "onADStatusChanged: ");
                updateButtonText(downloadButton, ad);
            }
        });

        ad.bindImageViews(imageViews, 0);
        updateButtonText(downloadButton, ad);
    }

    /**
     * Handles only MSG_AD_LOADED, whose obj is the ad posted by onADLoaded; other codes are
     * ignored.
     */
    public class BannerAdHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_AD_LOADED:
                    NativeUnifiedADData ad = (NativeUnifiedADData) msg.obj;
                    Log.d(TAG, String.format(Locale.getDefault(),
                            "(pic_width,pic_height) = (%d , %d)",
                            ad.getPictureWidth(),
                            ad.getPictureHeight()));
                    showAd(ad);
                    Log.d(TAG, "eCPMLevel = " + ad.getECPMLevel() + " , videoDuration = " +
                            ad.getVideoDuration());
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Chooses the button label. Canvas ads and non-app ads each get a fixed label, and app ads
     * follow getAppStatus, where 0 and 32 share a label and any unlisted status falls back to the
     * non-app label.
     */
    public static void updateButtonText(Button button, NativeUnifiedADData ad) {
        if (ad.isWeChatCanvasAd()) {
            button.setText("去微信看看");
        } else if (!ad.isAppAd()) {
            button.setText("浏览");
        } else {
            switch (ad.getAppStatus()) {
                case 0:
                case 32:
                    button.setText("下载");
                    break;
                case 1:
                    button.setText("启动");
                    break;
                case 4:
                    // For example, progress 37 gives the label 37%.
                    button.setText(ad.getProgress() + "%");
                    break;
                case 8:
                    button.setText("安装");
                    break;
                case 16:
                    button.setText("下载失败，重新下载");
                    break;
                default:
                    button.setText("浏览");
                    break;
            }
        }
    }

    /**
     * Returns null when there is no intent or when none_option is true. Otherwise each missing
     * extra takes the default shown, so an intent without extras gives autoplay policy 1 and muted
     * autoplay, with the detail page unmuted. Cover image, progress bar and detail page are on,
     * and user control is off.
     */
    public static VideoOption buildVideoOption(Intent intent) {
        if (intent == null) {
            return null;
        }
        boolean noneOption = intent.getBooleanExtra("none_option", false);
        if (noneOption) {
            return null;
        }
        VideoOption.Builder builder = new VideoOption.Builder();
        builder.setAutoPlayPolicy(intent.getIntExtra("network", 1));
        builder.setAutoPlayMuted(intent.getBooleanExtra("mute", true));
        builder.setDetailPageMuted(intent.getBooleanExtra("detail_page_muted", false));
        builder.setNeedCoverImage(intent.getBooleanExtra("need_cover", true));
        builder.setNeedProgressBar(intent.getBooleanExtra("need_progress", true));
        builder.setEnableDetailPage(intent.getBooleanExtra("enable_detail_page", true));
        builder.setEnableUserControl(intent.getBooleanExtra("enable_user_control", false));
        return builder.build();

    }

}
