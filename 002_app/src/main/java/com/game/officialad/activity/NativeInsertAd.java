/*
 * Loads one native ad and shows it in a non-cancelable dialog, resolving every layout, style and
 * view id by name at run time through getIdentifier. loadAd builds the dialog, wires its views and
 * requests one ad, and the SDK listener posts the first ad to InsertAdHandler. The handler's
 * showAd fills content by pattern type, shows the dialog and binds clicks, images or video. A
 * video ad also posts MSG_SHOW_VIDEO back to the same handler to swap the poster for the media
 * view. Closing, errors and clicks are reported through the ADCallback stored by the latest
 * loadAd.
 */
package com.game.officialad.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.androidquery.AQuery;
import com.game.officialad.c.AdConfig;
import com.game.officialad.callback.ADCallback;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.MediaView;
import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.ads.nativ.NativeADMediaListener;
import com.qq.e.ads.nativ.NativeADUnifiedListener;
import com.qq.e.ads.nativ.NativeUnifiedAD;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class NativeInsertAd {
    public static final String TAG = "GDTNativeExpressAd";
    /**
     * Tied to the Looper of the thread that first calls getInstance; both showAd and the
     * poster-to-video swap run on that thread.
     */
    public InsertAdHandler handler = new InsertAdHandler();
    public NativeUnifiedAD nativeAd;
    public NativeUnifiedADData adData;
    public NativeAdContainer adContainer;
    public ImageView posterImage;
    public Button downloadButton;
    public MediaView mediaView;
    public LinearLayout threeImgContainer;
    public static final int MSG_SHOW_IMAGE = 1;
    public static final int MSG_SHOW_VIDEO = 1;
    public static final int MSG_AD_LOADED = 0;
    public AQuery aq;
    public ImageButton closeButton;
    public Activity activity;
    public ADCallback callback;
    public Dialog dialog;
    public static NativeInsertAd instance;

    /**
     * Creates one shared instance on first use; every later loadAd reuses its fields.
     */
    public static NativeInsertAd getInstance() {
        if (instance == null) {
            instance = new NativeInsertAd();
        }
        return instance;
    }

    /**
     * Resolves each view id by name in the activity's package and looks it up in the dialog. The
     * dialog and activity must therefore be set and the content view applied first, which loadAd
     * does right before calling this.
     */
    private void initViews() {
        mediaView =
                (MediaView) dialog.findViewById(activity.getResources().getIdentifier("gdt_media_view", "id", activity.getPackageName()));
        posterImage =
                (ImageView) dialog.findViewById(activity.getResources().getIdentifier("img_poster", "id", activity.getPackageName()));
        downloadButton =
                (Button) dialog.findViewById(activity.getResources().getIdentifier("btn_download", "id", activity.getPackageName()));
        adContainer =
                (NativeAdContainer) dialog.findViewById(activity.getResources().getIdentifier("native_ad_container", "id", activity.getPackageName()));
        aq = new AQuery(dialog.findViewById(activity.getResources().getIdentifier("native_ad_container", "id", activity.getPackageName())));
        threeImgContainer =
                (LinearLayout) dialog.findViewById(activity.getResources().getIdentifier("native_3img_ad_container", "id", activity.getPackageName()));
        closeButton = (ImageButton) dialog.findViewById(activity.getResources().getIdentifier("close_button", "id", activity.getPackageName()));
        closeButton.setOnClickListener(new View.OnClickListener() {
            // Closing hides the ad, destroys its data, reports onAdCompleted and dismisses the
            // dialog; no onAdClose is sent here.
            @Override
            public void onClick(View v) {
                adContainer.setVisibility(View.GONE);
                closeButton.setVisibility(View.GONE);
                if (adData != null) {
                    adData.destroy();
                }
                callback.onAdCompleted();
                dialog.dismiss();
            }
        });
    }

    /**
     * Builds a fresh dialog for activity and requests one ad. The dialog stays hidden until showAd
     * runs after a successful load. Null or empty results show nothing, and onNoAD passes the SDK
     * code and message to callback.
     */
    public void loadAd(Activity activity, ADCallback callback) {
        this.callback = callback;
        this.activity = activity;
        // A still-showing dialog from the previous load is dismissed so it does not stay under the
        // new one.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = new Dialog(activity,
                activity.getResources().getIdentifier("native_insert_dialog", "style", activity.getPackageName()));
        // Back press cannot dismiss it; the close handler is what calls dismiss.
        dialog.setCancelable(false);
        dialog.setContentView(activity.getResources().getIdentifier("activity_native_unified_ad_premovie", "layout", activity.getPackageName()));
        initViews();
        nativeAd = new NativeUnifiedAD(activity, AdConfig.platformOneInterstitialCode, new NativeADUnifiedListener() {

            @Override
            public void onADLoaded(List<NativeUnifiedADData> ads) {
                if (null != ads && ads.size() > 0) {
                    // The first ad is stored and posted, so showAd runs on the handler's thread
                    // rather than inside the SDK callback.
                    Message msg = Message.obtain();
                    msg.what = MSG_AD_LOADED;
                    adData = ads.get(0);
                    msg.obj = adData;
                    handler.sendMessage(msg);
                }
            }

            @Override
            public void onNoAD(AdError error) {
                NativeInsertAd.this.callback.onAdError(error.getErrorCode(), error.getErrorMsg());
            }
        });
        // Destroys the previous load's ad before requesting a new one.
        if (adData != null) {
            adData.destroy();
        }
        adContainer.setVisibility(View.VISIBLE);
        if (closeButton != null) {
            closeButton.setVisibility(View.VISIBLE);
        }
        nativeAd.loadData(1);
    }

    /**
     * Shows or hides views by pattern type. Types 1 and 2 show the icon and the poster, and type 2
     * also shows the media view. Type 3 uses the three-image container. Type 4 shows the icon and
     * clears and shows the poster. Any other type leaves the views as they were.
     */
    private void fillAdContent(NativeUnifiedADData ad) {
        int patternType = ad.getAdPatternType();
        if (patternType == 1 || patternType == 2) {
            setPatternLayout(false);
            // Type 2 shows both the poster and the media view here; the MSG_SHOW_VIDEO posted from
            // showAd later hides the poster.
            mediaView.setVisibility(patternType == 2 ? View.VISIBLE : View.GONE);
            posterImage.setVisibility(View.VISIBLE);
            aq.id(activity.getResources().getIdentifier("img_logo", "id", activity.getPackageName())).image(ad.getIconUrl(), false, true);
            aq.id(activity.getResources().getIdentifier("text_title", "id", activity.getPackageName())).text(ad.getTitle());
            aq.id(activity.getResources().getIdentifier("text_desc", "id", activity.getPackageName())).text(ad.getDesc());
        } else if (patternType == 3) {
            aq.id(activity.getResources().getIdentifier("text_title", "id", activity.getPackageName())).text(ad.getTitle());
            aq.id(activity.getResources().getIdentifier("text_desc", "id", activity.getPackageName())).text(ad.getDesc());
            setPatternLayout(true);
            posterImage.setVisibility(View.GONE);
            mediaView.setVisibility(View.GONE);
        } else if (patternType == 4) {
            aq.id(activity.getResources().getIdentifier("img_logo", "id", activity.getPackageName())).image(ad.getIconUrl(), false, true);
            // Empties the poster through aq before it is shown again.
            aq.id(activity.getResources().getIdentifier("img_poster", "id", activity.getPackageName())).clear();
            aq.id(activity.getResources().getIdentifier("text_title", "id", activity.getPackageName())).text(ad.getTitle());
            aq.id(activity.getResources().getIdentifier("text_desc", "id", activity.getPackageName())).text(ad.getDesc());
            posterImage.setVisibility(View.VISIBLE);
            setPatternLayout(false);
            mediaView.setVisibility(View.GONE);
        }
    }

    /**
     * Fills the views, reports onAdShown and shows the dialog, then picks clickable and image
     * views by pattern type. Types 1 and 4 add the poster, and type 3 adds the container and its
     * three image views. Type 2 adds nothing, which sends it to the video branch. The download
     * button is clickable for every type.
     */
    private void showAd(NativeUnifiedADData ad) {
        fillAdContent(ad);
        callback.onAdShown();
        dialog.show();
        List<View> clickableViews = new ArrayList<>();
        List<View> customClickableViews = new ArrayList<>();
        clickableViews.add(downloadButton);
        List<ImageView> imageViews = new ArrayList<>();
        if (ad.getAdPatternType() == 1 || ad.getAdPatternType() == 4) {
            clickableViews.add(posterImage);
            imageViews.add(posterImage);
        } else if (ad.getAdPatternType() == 3) {
            clickableViews.add(threeImgContainer);
            imageViews.add((ImageView) threeImgContainer.findViewById(activity.getResources().getIdentifier("img_1", "id", activity.getPackageName())));
            imageViews.add((ImageView) threeImgContainer.findViewById(activity.getResources().getIdentifier("img_2", "id", activity.getPackageName())));
            imageViews.add((ImageView) threeImgContainer.findViewById(activity.getResources().getIdentifier("img_3", "id", activity.getPackageName())));
        }
        ad.bindAdToView(activity, adContainer, null, clickableViews, customClickableViews);
        // Errors and clicks go to callback, and status changes refresh the download label;
        // exposure is only logged.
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

        // A non-empty list binds the images, and only type 2 takes the video path, so a type other
        // than 1 to 4 binds no images or video. For example, type 3 binds img_1, img_2 and img_3.
        if (!imageViews.isEmpty()) {
            ad.bindImageViews(imageViews, 0);

        } else if (ad.getAdPatternType() == 2) {
            // Queued rather than run directly, so the handler swaps the poster for the media view
            // after the current message finishes.
            handler.sendEmptyMessage(MSG_SHOW_VIDEO);
            // Options come from the activity's launch intent; a null result means no options are
            // passed.
            VideoOption videoOption = buildVideoOption(activity.getIntent());
            // Every playback event is only logged, and none of them reaches callback.
            ad.bindMediaView(mediaView, videoOption, new NativeADMediaListener() {

                @Override
                public void onVideoInit() {
                    Log.d(TAG, "onVideoInit: ");
                }

                @Override
                public void onVideoLoading() {
                    Log.d(TAG, "onVideoLoading: ");
                }

                @Override
                public void onVideoReady() {
                    Log.d(TAG, "onVideoReady");
                }

                @Override
                public void onVideoStart() {
                    Log.d(TAG, "onVideoStart");
                }

                @Override
                public void onVideoPause() {
                    Log.d(TAG, "onVideoPause: ");
                }

                @Override
                public void onVideoResume() {
                    Log.d(TAG, "onVideoResume: ");
                }

                @Override
                public void onVideoCompleted() {
                    Log.d(TAG, "onVideoCompleted: ");
                }

                @Override
                public void onVideoError(AdError error) {
                    Log.d(TAG, "onVideoError: ");
                }

                @Override
                public void onVideoStop() {
                    Log.d(TAG, "onVideoStop");
                }

                @Override
                public void onVideoClicked() {
                    Log.d(TAG, "onVideoClicked");
                }

                @Override
                public void onVideoLoaded(int i) {
                    Log.d(TAG, "onVideoLoaded: ");
                }
            });
        }
        // Sets the label once, before any status-change event.
        updateButtonText(downloadButton, ad);
    }

    /**
     * Three-image ads hide the logo as INVISIBLE, which keeps its space, and show the image
     * container. Other ads show the logo and remove the container with GONE.
     */
    private void setPatternLayout(boolean isThreeImageAd) {
        dialog.findViewById(activity.getResources().getIdentifier("img_logo", "id", activity.getPackageName()))
                .setVisibility(isThreeImageAd ? View.INVISIBLE : View.VISIBLE);
        dialog.findViewById(activity.getResources().getIdentifier("native_3img_ad_container", "id", activity.getPackageName()))
                .setVisibility(isThreeImageAd ? View.VISIBLE : View.GONE);
    }

    /**
     * MSG_AD_LOADED carries the ad in obj and runs showAd; MSG_SHOW_VIDEO carries nothing and
     * swaps the poster for the media view.
     */
    public class InsertAdHandler extends Handler {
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
                case MSG_SHOW_VIDEO:
                    posterImage.setVisibility(View.GONE);
                    mediaView.setVisibility(View.VISIBLE);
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
