/*
 * Loads one native feed ad through the ad SDK, builds a view for it from one of three layouts
 * chosen by its material type, and puts that view into the caller's container. The shared instance
 * keeps the activity, callback and container from the latest loadAd call, and the view builders,
 * Glide image loads and click handlers read those fields, so loadAd has to run first. The three
 * builders share bindInteraction, which registers the item for click and show tracking, fills the
 * download or landing-page section, and wires the dislike button to empty the container. For
 * download ads, a listener keeps the action button's text in step with download progress.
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
import com.game.officialad.c.AdConfig;
import com.game.officialad.callback.ADCallback;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsAdVideoPlayConfig;
import com.kwad.sdk.api.KsAppDownloadListener;
import com.kwad.sdk.api.KsImage;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsNativeAd;
import com.kwad.sdk.api.KsScene;

import java.util.ArrayList;
import java.util.List;

public class NativeFeedAdManager {
    /**
     * Created lazily by getInstance and reused, so each loadAd call overwrites the activity,
     * callback and container fields used by earlier items.
     */
    public static NativeFeedAdManager instance;
    public static final String TAG = "KSNativeFeedAd";
    /**
     * Context for layout inflation, Glide loads and the SDK video view; set only by loadAd.
     */
    public Activity activity;
    public ADCallback callback;
    public ViewGroup container;

    public static NativeFeedAdManager getInstance() {
        if (instance == null) {
            instance = new NativeFeedAdManager();
        }
        return instance;
    }


    /**
     * 广告类型
     */
    public @interface ViewType {
        /**
         * NONE means there is no layout for the ad, so createItemView returns null.
         */
        int NONE = 0;
        int VIDEO = 1;
        int SINGLE_IMAGE = 2;
        int GROUP_IMAGE = 3;
    }

    //加载广告
    public void loadAd(Activity activity, ViewGroup container, ADCallback callback) {
        // Stored before the request because bindInteraction and the dislike handler read these
        // fields, not the method parameters.
        this.callback = callback;
        this.activity = activity;
        this.container = container;
        // Only one ad is asked for, so the load listener uses only the first list entry.
        KsScene scene = new KsScene.Builder(Long.valueOf(AdConfig.platformFiveFeedCode))
                .adNum(1)
                .build();
        KsAdSDK.getLoadManager().loadNativeAd(scene, new KsLoadManager.NativeAdListener() {
            @Override
            public void onError(int i, String s) {
                callback.onAdError(i, s);
            }

            @Override
            public void onNativeAdLoad(@Nullable List<KsNativeAd> list) {
                // A null or empty result is reported as a load failure with code 0, not as an
                // error.
                if (list == null || list.isEmpty()) {
                    callback.onAdLoadFail(0, "广告数据为空");
                    return;
                }
                KsNativeAd ksNativeAd = list.get(0);
                View item = createItemView(ksNativeAd, container);
                // The item is null when the material type has no layout; the parent check keeps
                // addView from throwing on a view that is already attached. The container is
                // cleared first so that only this ad is shown, and onAdShown fires before the view
                // is added.
                if (item != null && item.getParent() == null) {
                    container.removeAllViews();
                    callback.onAdShown();
                    container.addView(item);
                } else {
                    callback.onAdError(0, "无广告");
                }
            }
        });
    }

    /**
     * Maps the SDK's material type codes to ViewType; for example getMaterialType() returning 2
     * gives SINGLE_IMAGE, while a null ad or any code outside 1 to 3 gives NONE.
     */
    public int getTemplateType(KsNativeAd ad) {
        if (ad == null) {
            return ViewType.NONE;
        }
        int type = ad.getMaterialType();
        switch (type) {
            case 1:
                return ViewType.VIDEO;
            case 2:
                return ViewType.SINGLE_IMAGE;
            case 3:
                return ViewType.GROUP_IMAGE;
            default:
                return ViewType.NONE;
        }
    }


    /**
     * Returns null for NONE, and loadAd reports that null as an error.
     */
    public View createItemView(KsNativeAd ad, ViewGroup container) {
        switch (getTemplateType(ad)) {
            case ViewType.VIDEO:
                return createVideoItem(container, ad);
            case ViewType.SINGLE_IMAGE:
                return createSingleImageItem(container, ad);
            case ViewType.GROUP_IMAGE:
                return createGroupImageItem(container, ad);
        }
        return null;
    }

    /**
     * 创建视频广告的View
     */
    private View createVideoItem(ViewGroup parent, KsNativeAd ad) {
        // The parent supplies layout params, but attachToRoot is false, so loadAd decides when the
        // item joins the container.
        View ret = LayoutInflater.from(activity).inflate(R.layout.ksad_native_item_video, parent, false);
        VideoViewHolder videoViewHolder = new VideoViewHolder(ret);
        // Keeps the holder reachable later from the root view through getTag.
        ret.setTag(videoViewHolder);
        // Casts the layout root to ViewGroup, which registerViewForInteraction receives as the ad
        // container.
        bindInteraction((ViewGroup) ret, videoViewHolder, ad);
        ad.setVideoPlayListener(new KsNativeAd.VideoPlayListener() {
            @Override
            public void onVideoPlayStart() {
            }

            @Override
            public void onVideoPlayError(int playError, int playDuration) {
            }

            @Override
            public void onVideoPlayComplete() {
            }
        });
        // Plays with sound and starts automatically even on mobile data.
        KsAdVideoPlayConfig videoPlayConfig = new KsAdVideoPlayConfig.Builder()
                .videoSoundEnable(true)
                .dataFlowAutoStart(true)
                .build();
        View ksFeedVideoView = ad.getVideoView(activity, videoPlayConfig);
        // The SDK video view is added only when one is returned and has no parent; otherwise the
        // item shows without video.
        if (ksFeedVideoView != null && ksFeedVideoView.getParent() == null) {
            videoViewHolder.videoContainer.removeAllViews();
            videoViewHolder.videoContainer.addView(ksFeedVideoView);
        }
        return ret;
    }


    /**
     * 创建单个图片广告的View
     */
    private View createSingleImageItem(ViewGroup parent, KsNativeAd ad) {
        View ret = LayoutInflater.from(activity).inflate(R.layout.ksad_native_item_single_image, parent, false);
        SingleImageViewHolder imageViewHolder = new SingleImageViewHolder(ret);
        ret.setTag(imageViewHolder);
        bindInteraction((ViewGroup) ret, imageViewHolder, ad);
        // Only the first image is used, and an invalid image leaves the ImageView without content.
        if (ad.getImageList() != null && !ad.getImageList().isEmpty()) {
            KsImage image = ad.getImageList().get(0);
            if (image != null && image.isValid()) {
                Glide.with(activity).load(image.getImageUrl()).into(imageViewHolder.image);
            }
        }
        return ret;
    }
    /**
     * 创建图集广告的View
     */
    private View createGroupImageItem(ViewGroup parent, KsNativeAd ad) {
        View ret = LayoutInflater.from(activity).inflate(R.layout.ksad_native_item_group_image, parent, false);
        GroupImageViewHolder imageViewHolder = new GroupImageViewHolder(ret);
        ret.setTag(imageViewHolder);
        bindInteraction((ViewGroup) ret, imageViewHolder, ad);

        List<KsImage> list = ad.getImageList();
        if (list == null || list.isEmpty()) {
            return ret;
        }
        // Fills at most three slots by index; for example a list of four images loads indices 0, 1
        // and 2 and ignores index 3.
        for (int i = 0; i < list.size(); i++) {
            KsImage image = ad.getImageList().get(i);
            if (image != null && image.isValid()) {
                if (i == 0) {
                    Glide.with(activity).load(image.getImageUrl()).into(imageViewHolder.leftImage);
                } else if (i == 1) {
                    Glide.with(activity).load(image.getImageUrl()).into(imageViewHolder.midImage);
                } else if (i == 2) {
                    Glide.with(activity).load(image.getImageUrl()).into(imageViewHolder.rightImage);
                }
            }
        }
        return ret;
    }


    /**
     * Here the container parameter is the item's root view, not the manager's container field.
     */
    private void bindInteraction(ViewGroup container, BaseViewHolder holder, KsNativeAd ad) {
        //注册
        List<View> clickViewList = new ArrayList<>();
        // The whole item root is the only registered click area.
        clickViewList.add(container);
        ad.registerViewForInteraction(container, clickViewList, new KsNativeAd.AdInteractionListener() {
            @Override
            public boolean handleDownloadDialog(DialogInterface.OnClickListener onClickListener) {
                return false;
            }

            @Override
            public void onAdClicked(View view, KsNativeAd ksNativeAd) {
                // Forwards clicks and shows to the stored callback only when the SDK passes a
                // non-null ad.
                if (ksNativeAd != null) {
                    callback.onAdClicked();
                }
            }

            @Override
            public void onAdShow(KsNativeAd ksNativeAd) {
                if (ksNativeAd != null) {
                    callback.onAdShown();
                }
            }
        });
        holder.descText.setText(ad.getAdDescription());
        // Logs the advertised app's metadata at debug level.
        Log.d("AppInfo", "应用名字 = " + ad.getAppName());
        Log.d("AppInfo", "应用包名 = " + ad.getAppPackageName());
        Log.d("AppInfo", "应用版本 = " + ad.getAppVersion());
        Log.d("AppInfo", "开发者 = " + ad.getCorporationName());
        Log.d("AppInfo", "包大小 = " + ad.getAppPackageSize());
        Log.d("AppInfo", "隐私条款链接 = " + ad.getAppPrivacyUrl());
        Log.d("AppInfo", "权限信息 = " + ad.getPermissionInfo());
        Log.d("AppInfo", "权限信息链接 = " + ad.getPermissionInfoUrl());
        Log.d("AppInfo", "应用评分 = " + ad.getAppScore());
        Log.d("AppInfo", "app下载次数文案 = " + ad.getAppDownloadCountDes());

        //渲染  应用类型
        switch (ad.getInteractionType()) {
            case 1:
                // The icon is hidden when its URL is null or empty, so no empty image slot
                // remains.
                if (TextUtils.isEmpty(ad.getAppIconUrl())) {
                    holder.appIcon.setVisibility(View.GONE);
                } else {
                    holder.appIcon.setVisibility(View.VISIBLE);
                    Glide.with(activity).load(ad.getAppIconUrl()).into(holder.appIcon);
                }
                holder.appTitle.setText(ad.getAppName());
                holder.appDesc.setText(ad.getAdDescription());
                holder.downloadButton.setText(ad.getActionDescription());
                // The button text set just above is later replaced by the download listener as the
                // download state changes.
                bindDownloadListener(holder, ad);
                holder.downloadContainer.setVisibility(View.VISIBLE);
                holder.h5Container.setVisibility(View.GONE);
                break;
            //渲染  落地页类型
            case 2:
                holder.h5Desc.setText(ad.getAdDescription());
                holder.h5OpenButton.setText(ad.getActionDescription());
                holder.downloadContainer.setVisibility(View.GONE);
                holder.h5Container.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
        // Reports the close and empties the manager's current container field, which the parameter
        // of the same name hides, hence the qualified access.
        holder.dislikeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onAdClose();
                System.out.println("dislike click");
                NativeFeedAdManager.this.container.removeAllViews();
            }
        });
    }

    /**
     * 下载监听
     */
    private void bindDownloadListener(final BaseViewHolder holder, final KsNativeAd ad) {
        // Captured by the anonymous listener, so updates go to this item's button.
        TextView downloadButton = holder.downloadButton;
        ad.setDownloadListener(new KsAppDownloadListener() {
            @Override
            public void onIdle() {
                // isCancelled returns false, so every guarded callback goes on to update the text.
                if (isCancelled()) {
                    return;
                }
                // Falls back to a fixed label when the ad has no action description.
                if (!TextUtils.isEmpty(ad.getActionDescription())) {
                    downloadButton.setText(ad.getActionDescription());
                } else {
                    downloadButton.setText("立即下载");
                }
            }

            @Override
            public void onDownloadStarted() {
                downloadButton.setText("开始下载");
            }

            @Override
            public void onDownloadFailed() {
                if (isCancelled()) {
                    return;
                }
                if (!TextUtils.isEmpty(ad.getActionDescription())) {
                    downloadButton.setText(ad.getActionDescription());
                } else {
                    downloadButton.setText("立即下载");
                }
            }

            @Override
            public void onProgressUpdate(int i) {
                if (isCancelled()) {
                    return;
                }
                // Shows progress as a fraction of 100; for example an update of 42 displays
                // "42/100".
                downloadButton.setText(String.format("%s/100", i));
            }

            @Override
            public void onDownloadFinished() {
                if (isCancelled()) {
                    return;
                }
                downloadButton.setText("立即安装");
            }

            @Override
            public void onInstalled() {
                if (isCancelled()) {
                    return;
                }
                downloadButton.setText("立即打开");
            }

            private boolean isCancelled() {
                return false;
            }
        });
    }

    /**
     * Adds the slot that receives the SDK's video view.
     */
    public static class VideoViewHolder extends BaseViewHolder {
        public FrameLayout videoContainer;

        public VideoViewHolder(View root) {
            super(root);
            videoContainer = root.findViewById(R.id.video_container);
        }
    }

    /**
     * Holds the three image slots filled by index in createGroupImageItem.
     */
    public static class GroupImageViewHolder extends BaseViewHolder {
        public ImageView leftImage;
        public ImageView midImage;
        public ImageView rightImage;

        public GroupImageViewHolder(View root) {
            super(root);
            leftImage = root.findViewById(R.id.ad_image_left);
            midImage = root.findViewById(R.id.ad_image_mid);
            rightImage = root.findViewById(R.id.ad_image_right);
        }
    }

    public static class SingleImageViewHolder extends BaseViewHolder {
        public ImageView image;

        public SingleImageViewHolder(View root) {
            super(root);
            image = root.findViewById(R.id.ad_image);
        }
    }

    /**
     * Looks up the views shared by every layout. findViewById returns null for an ID the inflated
     * layout lacks, and bindInteraction uses dislikeButton and descText for every ad type.
     */
    public static class BaseViewHolder {
        public ImageView dislikeButton;
        public TextView descText;
        public ViewGroup downloadContainer;
        public ImageView appIcon;
        public TextView appTitle;
        public TextView appDesc;
        public TextView downloadButton;
        public ViewGroup h5Container;
        public TextView h5Desc;
        public TextView h5OpenButton;

        public BaseViewHolder(View root) {
            descText = root.findViewById(R.id.ad_desc);
            downloadContainer = root.findViewById(R.id.ad_download_container);
            appIcon = root.findViewById(R.id.app_icon);
            appTitle = root.findViewById(R.id.app_title);
            appDesc = root.findViewById(R.id.app_desc);
            downloadButton = root.findViewById(R.id.app_download_btn);
            h5Container = root.findViewById(R.id.ad_h5_container);
            h5Desc = root.findViewById(R.id.h5_desc);
            h5OpenButton = root.findViewById(R.id.h5_open_btn);
            dislikeButton = root.findViewById(R.id.ad_dislike);
        }
    }
}
