/*
 * Loads one native ad through the ad SDK's load manager and renders it into a container supplied
 * by the caller, reporting each stage to an ADCallback. loadAd stores the activity, container,
 * callback and dislike flag in fields of a lazily created shared instance. The view builders and
 * every SDK listener read those fields rather than parameters, so a later loadAd call also changes
 * where clicks, shows and dislike clears from earlier bound views are sent. Each create method
 * inflates a layout, wraps it in a holder subclass and passes it to bindAdView, which registers
 * click and show tracking, fills the common app fields and wires download-state text and the
 * dislike button.
 */
package com.game.officialad.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.game.officialad.R;
import com.game.officialad.callback.ADCallback;
import com.game.officialad.c.AdConfig;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsAdVideoPlayConfig;
import com.kwad.sdk.api.KsAppDownloadListener;
import com.kwad.sdk.api.KsImage;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsNativeAd;
import com.kwad.sdk.api.KsScene;

import java.util.ArrayList;
import java.util.List;

/**
 * 快手原生广告：加载广告并渲染到容器中
 */
public class NativeAdHelper {
    public static final String TAG = "KSBannerAd";
    /**
     * Created on the first getInstance call and kept in a static field, so every caller shares the
     * same activity, container and callback fields below.
     */
    public static NativeAdHelper instance;
    public Activity activity;
    public ViewGroup container;
    public ADCallback callback;
    /**
     * Only the value 1 makes the dislike button visible in bindAdView; 0, 2 or any other value
     * hides it.
     */
    public int dislikeVisible;

    public static NativeAdHelper getInstance() {
        if (null == instance) {
            instance = new NativeAdHelper();
        }
        return instance;
    }

    /**
     * Stores its arguments in the shared fields before the request, because the load listener and
     * bindAdView read the fields rather than these parameters. The result arrives later through
     * the listener, not as a return value.
     */
    public void loadAd(final Activity activity, int width, final ViewGroup container, int dislikeVisible, final ADCallback callback) {
        this.activity = activity;
        this.callback = callback;
        this.container = container;
        this.dislikeVisible = dislikeVisible;

        // The position code is parsed with Long.valueOf, which throws NumberFormatException here,
        // before any callback fires, if AdConfig holds text that is not a decimal long.
        KsScene scene = new KsScene.Builder(Long.valueOf(AdConfig.platformFiveBannerCode))
                .adNum(1)
                .build();

        // Both the builder and this setter ask for a single ad, which matches the listener below
        // using only the first list entry.
        scene.setAdNum(1);

        KsAdSDK.getLoadManager().loadNativeAd(scene, new KsLoadManager.NativeAdListener() {
            @Override
            public void onError(int code, String msg) {
                Log.d(TAG, "loadNativeAd onError:" + "code:" + code + "---msg:" + msg);
                // Load failures pass the SDK's own code and message through unchanged; empty
                // results are reported separately through onAdError.
                callback.onAdLoadFail(code, msg);
            }

            @Override
            public void onNativeAdLoad(@Nullable List<KsNativeAd> adList) {
                View adView;
                // A null or empty list counts as no fill and is reported through onAdError with
                // code 0, not through onAdLoadFail.
                if (adList != null && !adList.isEmpty()) {
                    // Success is reported before any view is built, so a material type outside 1
                    // to 3 produces onAdLoadSuccess followed by onAdError(0, ...) for the same
                    // request.
                    callback.onAdLoadSuccess();
                    // Clears any previous ad first, so the container holds at most the one view
                    // added below.
                    container.removeAllViews();
                    KsNativeAd ksNativeAd = adList.get(0);
                    Log.d(TAG, "ksAdMaterialType:" + ksNativeAd.getMaterialType());
                    // 所有素材类型都以banner样式展示
                    switch (ksNativeAd.getMaterialType()) {
                        // Types 1, 2 and 3 all map to createBannerView; for example type 2 yields
                        // the banner layout, while type 0 or 4 falls to default and leaves adView
                        // null.
                        case 1:
                            adView = createBannerView(container, ksNativeAd);
                            break;
                        case 2:
                            adView = createBannerView(container, ksNativeAd);
                            break;
                        case 3:
                            adView = createBannerView(container, ksNativeAd);
                            break;
                        default:
                            adView = null;
                            break;
                    }
                    Log.d(TAG, "adView" + adView);
                    if (adView != null) {
                        // onAdShown comes from the SDK's onAdShow, which bindAdView forwards once
                        // the ad is on screen.
                        container.addView(adView);
                    } else {
                        callback.onAdError(0, "无广告");
                    }
                } else {
                    Log.d(TAG, "loadNativeAd onError:" + "广告数据为空");
                    callback.onAdError(0, "广告数据为空");
                }
            }
        });
    }

    /**
     * 三小图
     */
    public View createGroupImageView(ViewGroup parent, KsNativeAd ksNativeAd) {
        // Inflated with attachToRoot false, so parent only supplies layout params and the caller
        // decides where the view is added.
        View view = LayoutInflater.from(activity).inflate(R.layout.ksad_native_item_group_image, parent, false);
        ThreeImageViewHolder adViewHolder = new ThreeImageViewHolder(view);
        bindAdView((ViewGroup) view, adViewHolder, ksNativeAd);
        List<KsImage> imageList = ksNativeAd.getImageList();
        if (imageList != null && !imageList.isEmpty()) {
            // Only indexes 0, 1 and 2 have target views; with five images, entries 3 and 4 are
            // checked but never loaded. A null or invalid entry leaves its slot showing whatever
            // the layout defines.
            for (int i = 0; i < imageList.size(); i++) {
                KsImage ksImage = ksNativeAd.getImageList().get(i);
                if (ksImage != null && ksImage.isValid()) {
                    if (i == 0) {
                        Glide.with(activity).load(ksImage.getImageUrl()).into(adViewHolder.leftImage);
                    } else if (i == 1) {
                        Glide.with(activity).load(ksImage.getImageUrl()).into(adViewHolder.midImage);
                    } else if (i == 2) {
                        Glide.with(activity).load(ksImage.getImageUrl()).into(adViewHolder.rightImage);
                    }

                }
            }
        }
        return view;
    }

    /**
     * banner广告
     */
    public View createBannerView(ViewGroup parent, KsNativeAd ksNativeAd) {
        // Reuses VideoViewHolder only for its shared fields; no image or video is loaded here, so
        // the banner shows just what bindAdView fills in.
        View view = LayoutInflater.from(activity).inflate(R.layout.ksad_native_banner_ad, parent, false);
        VideoViewHolder adViewHolder = new VideoViewHolder(view);
        bindAdView((ViewGroup) view, adViewHolder, ksNativeAd);
        return view;
    }


    /**
     * 视频
     */
    public View createVideoView(ViewGroup parent, KsNativeAd ksNativeAd) {
        View view = LayoutInflater.from(activity).inflate(R.layout.ksad_native_item_video, parent, false);
        final VideoViewHolder adViewHolder = new VideoViewHolder(view);
        bindAdView((ViewGroup) view, adViewHolder, ksNativeAd);

        //视频播放监听
        ksNativeAd.setVideoPlayListener(new KsNativeAd.VideoPlayListener() {
            @Override
            public void onVideoPlayStart() {
            }

            @Override
            public void onVideoPlayError(int code, int extra) {
            }

            @Override
            public void onVideoPlayComplete() {
            }
        });
        // Plays with sound and starts automatically even off Wi-Fi, as set by the two builder
        // flags.
        KsAdVideoPlayConfig ksAdVideoPlayConfig = new KsAdVideoPlayConfig.Builder()
                .videoSoundEnable(true) //是否有声播放
                .dataFlowAutoStart(true) //非wifi环境是否自动播放
                .build();      //配置视频播放相关
        View videoView = ksNativeAd.getVideoView(activity, ksAdVideoPlayConfig); //获取视频View用于添加到自己的容器
        // A view that already has a parent is skipped, because adding it again would make addView
        // throw IllegalStateException; clearing first keeps at most one video in the container.
        if (videoView != null && videoView.getParent() == null) {
            adViewHolder.videoContainer.removeAllViews();
            adViewHolder.videoContainer.addView(videoView);
        }

        return view;
    }

    /**
     * 大图
     */
    public View createSingleImageView(ViewGroup parent, KsNativeAd ksNativeAd) {
        View view = LayoutInflater.from(activity).inflate(R.layout.ksad_native_item_single_image, parent, false);
        SingleImageViewHolder adViewHolder = new SingleImageViewHolder(view);
        bindAdView((ViewGroup) view, adViewHolder, ksNativeAd);

        List<KsImage> imageList = ksNativeAd.getImageList();
        if (imageList != null && !imageList.isEmpty()) {
            // Only the first image of the list is shown in this layout, even when more are
            // supplied.
            KsImage ksImage = ksNativeAd.getImageList().get(0);
            if (ksImage != null && ksImage.isValid()) {
                Glide.with(activity).load(ksImage.getImageUrl()).into(adViewHolder.adImage);
            }
        }
        return view;
    }

    /**
     * Registers the whole inflated root as the only clickable view, logs the app metadata, fills
     * icon, title, description and action text, attaches download-state updates and wires the
     * dislike button. Callback, container, activity and dislikeVisible all come from the instance
     * fields, not from arguments.
     */
    private void bindAdView(ViewGroup parent, AdViewHolder adViewHolder, KsNativeAd ksNativeAd) {
        List<View> clickViewList = new ArrayList<>();
        //可供点击的View列表
        clickViewList.add(parent);
        ksNativeAd.registerViewForInteraction(parent, clickViewList, new KsNativeAd.AdInteractionListener() {
            @Override
            public void onAdClicked(View view, KsNativeAd ksNativeAd) {
                // Forwards the click only when the SDK passes a non-null ad, and the same check
                // guards onAdShow below.
                if (null != ksNativeAd) {
                    callback.onAdClicked();
                }
            }

            @Override
            public boolean handleDownloadDialog(
                    DialogInterface.OnClickListener onClickListener) {
                return false;
            }

            @Override
            public void onAdShow(KsNativeAd ksNativeAd) {
                if (null != ksNativeAd) {
                    callback.onAdShown();
                }
            }
        });

        //应用信息
        Log.d("AppInfo", "应用名字 = " + ksNativeAd.getAppName());
        Log.d("AppInfo", "应用包名 = " + ksNativeAd.getAppPackageName());
        Log.d("AppInfo", "应用版本 = " + ksNativeAd.getAppVersion());
        Log.d("AppInfo", "开发者 = " + ksNativeAd.getCorporationName());
        Log.d("AppInfo", "包大小 = " + ksNativeAd.getAppPackageSize());
        Log.d("AppInfo", "隐私条款链接 = " + ksNativeAd.getAppPrivacyUrl());
        Log.d("AppInfo", "权限信息 = " + ksNativeAd.getPermissionInfo());
        Log.d("AppInfo", "权限信息链接 = " + ksNativeAd.getPermissionInfoUrl());
        Log.d("AppInfo", "应用评分 = " + ksNativeAd.getAppScore());
        Log.d("AppInfo", "app下载次数文案 = " + ksNativeAd.getAppDownloadCountDes());
        Log.d("AppInfo", "appicon = " + ksNativeAd.getAppIconUrl());
        Log.d("AppInfo", "appdes = " + ksNativeAd.getAdDescription());
        Log.d("AppInfo", "appAction = " + ksNativeAd.getActionDescription());
        // TextUtils.isEmpty treats both null and "" as empty, so a missing icon URL hides the icon
        // instead of leaving a blank image slot.
        if (TextUtils.isEmpty(ksNativeAd.getAppIconUrl())) {
            adViewHolder.appIconView.setVisibility(View.GONE);
        } else {
            adViewHolder.appIconView.setVisibility(View.VISIBLE);
            //使用 Glide 加载应用图标URL
            Glide.with(activity).load(ksNativeAd.getAppIconUrl()).into(adViewHolder.appIconView);

        }
        adViewHolder.appTitleText.setText(ksNativeAd.getAppName());
        adViewHolder.appDescText.setText(ksNativeAd.getAdDescription());
        //设置应用下载按钮
        adViewHolder.downloadButton.setText(ksNativeAd.getActionDescription());


        // 监听应用下载状态，可实时更新应用下载按钮的文案
        bindDownloadListener(adViewHolder, ksNativeAd);

        // Reports onAdClose and empties the container field, which belongs to the latest loadAd
        // call, not necessarily to the one that built this view.
        adViewHolder.dislikeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                System.out.println("dislike click");
                callback.onAdClose();
                container.removeAllViews();
            }
        });
        // For example dislikeVisible 1 shows the button, while 0 hides it with GONE so it takes no
        // layout space.
        if (dislikeVisible == 1) {
            adViewHolder.dislikeButton.setVisibility(View.VISIBLE);
        } else {
            adViewHolder.dislikeButton.setVisibility(View.GONE);
        }
    }

    /**
     * Turns each download state into a new label on the same button; idle and failed both restore
     * the ad's action description, so a failed download shows the original call to action again.
     */
    private void bindDownloadListener(final AdViewHolder holder, final KsNativeAd ksNativeAd) {
        ksNativeAd.setDownloadListener(new KsAppDownloadListener() {
            @Override
            public void onIdle() {
                holder.downloadButton.setText(ksNativeAd.getActionDescription());
            }

            @Override
            public void onDownloadStarted() {
                holder.downloadButton.setText("开始下载"); // app开始下载
            }

            @Override
            public void onProgressUpdate(int percent) { //percent值为 0-100
                // The percent is formatted with %s, so 42 becomes "42/100" with no percent sign.
                holder.downloadButton.setText(String.format("%s/100", percent)); // app下载中
            }

            @Override
            public void onDownloadFinished() {
                holder.downloadButton.setText("立即安装"); // app下载完成

            }

            @Override
            public void onDownloadFailed() {
                holder.downloadButton.setText(ksNativeAd.getActionDescription());  // app下载失败
            }

            @Override
            public void onInstalled() {
                holder.downloadButton.setText("立即打开"); // app安装完成
            }
        });
    }

    /**
     * 单张图片广告
     */
    public static class SingleImageViewHolder extends AdViewHolder {
        public ImageView adImage;

        public SingleImageViewHolder(View view) {
            super(view);
            adImage = (ImageView) view.findViewById(R.id.ad_image);
        }
    }

    /**
     * 视频广告
     */
    public static class VideoViewHolder extends AdViewHolder {
        public FrameLayout videoContainer;

        public VideoViewHolder(View view) {
            super(view);
            videoContainer = (FrameLayout) view.findViewById(R.id.video_container);
        }
    }

    /**
     * 三小图广告
     */
    public static class ThreeImageViewHolder extends AdViewHolder {
        public ImageView leftImage;
        public ImageView midImage;
        public ImageView rightImage;

        public ThreeImageViewHolder(View view) {
            super(view);
            leftImage = (ImageView) view.findViewById(R.id.ad_image_left);
            midImage = (ImageView) view.findViewById(R.id.ad_image_mid);
            rightImage = (ImageView) view.findViewById(R.id.ad_image_right);
        }
    }


    /**
     * Looks up the views shared by all ad layouts; an id missing from a layout leaves its field
     * null. bindAdView calls methods on appIconView, appTitleText, appDescText, downloadButton and
     * dislikeButton, so every layout passed through it needs those five ids.
     */
    public static class AdViewHolder {
        public TextView adDescText;

        public ViewGroup downloadContainer;
        public ImageView appIconView;
        public TextView appTitleText;
        public TextView appDescText;
        public TextView downloadButton;

        public ViewGroup h5Container;
        public TextView h5DescText;
        public TextView h5OpenButton;
        public TextView productNameText;


        public ImageView dislikeButton;


        public AdViewHolder(View view) {
            adDescText = (TextView) view.findViewById(R.id.ad_desc);
            downloadContainer = view.findViewById(R.id.ad_download_container);
            appIconView = view.findViewById(R.id.app_icon);
            appTitleText = view.findViewById(R.id.app_title);
            appDescText = view.findViewById(R.id.app_desc);
            downloadButton = view.findViewById(R.id.app_download_btn);


            h5Container = view.findViewById(R.id.ad_h5_container);
            h5DescText = view.findViewById(R.id.h5_desc);
            h5OpenButton = view.findViewById(R.id.h5_open_btn);
            productNameText = view.findViewById(R.id.product_name);

            dislikeButton = view.findViewById(R.id.ad_dislike);
        }

    }

    /**
     * Wraps a single TextView looked up by the tv id.
     */
    public static class TextViewHolder {
        public TextView textView;

        public TextViewHolder(View view) {
            textView = (TextView) view.findViewById(R.id.tv);
        }
    }
}
