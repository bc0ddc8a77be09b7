/*
 * Loads one unified native feed ad through the ad SDK's NativeUnifiedAD and builds its view by
 * hand from a layout, binding title, description, icon, images or video and buttons to the ad
 * data. loadAd creates the loader; its listener calls buildAdView, which inflates the layout,
 * fills an AdViewHolder and passes it to bindAdView and bindEventListener, and the result then
 * replaces the container's contents. The shared instance keeps the activity, the callback and the
 * close icon of the latest view, while setAppButtonText keeps the download button's label in step
 * with the app's download state.
 */
package com.game.officialad.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.game.officialad.R;
import com.game.officialad.callback.ADCallback;
import com.game.officialad.c.AdConfig;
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

public class UnifiedFeedAdManager {
    public static final String TAG = "GDTNativeFeedAd";
    public static final int AD_COUNT = 1;
    public NativeUnifiedAD unifiedAD;
    public AQuery query;
    /**
     * Close icon of the most recently built view; buildAdView overwrites it before loadAd attaches
     * the click handler, so the handler lands on the new view's icon.
     */
    public ImageView dislikeView;
    public ADCallback callback;
    public Activity activity;

    public static UnifiedFeedAdManager instance;

    /**
     * Created lazily on the first call and reused afterwards, so every caller shares the same
     * fields.
     */
    public static UnifiedFeedAdManager getInstance() {
        if (instance == null) {
            instance = new UnifiedFeedAdManager();
        }
        return instance;
    }


    /**
     * Ad and video events read the callback field when they fire, so a later loadAd redirects
     * them; only the close handler uses the adCallback argument it captured.
     */
    public void loadAd(Activity activity, final ViewGroup container, final ADCallback adCallback) {
        this.callback = adCallback;
        this.activity = activity;
        unifiedAD = new NativeUnifiedAD(activity, AdConfig.platformOneFeedCode, new NativeADUnifiedListener() {
            @Override
            public void onADLoaded(List<NativeUnifiedADData> adList) {
                // A null or empty list is reported as error code 1, the same code used when no
                // view is built.
                if (adList != null && adList.size() > 0) {
                    // Load success is reported before the view is built or attached.
                    callback.onAdLoadSuccess();
                    NativeUnifiedADData data = adList.get(0);
                    View adView = buildAdView(data);
                    if (adView == null) {
                        callback.onAdError(1, "没有广告");
                        return;
                    }
                    // The close handler hides the icon, reports onAdClose through the captured
                    // callback, then empties and hides the whole slot.
                    if (dislikeView != null){
                        dislikeView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                v.setVisibility(View.GONE);
                                adCallback.onAdClose();
                                container.removeAllViews();
                                container.setVisibility(View.GONE);
                            }
                        });
                    }
                    // Ads already in the slot are found by their AdViewHolder tag and destroyed
                    // before their views are removed; the new view is not attached yet, so it is
                    // untouched.
                    for (int i = 0; i < container.getChildCount(); i++) {
                        Object tag = container.getChildAt(i).getTag();
                        if (tag instanceof AdViewHolder && ((AdViewHolder) tag).adData != null) {
                            ((AdViewHolder) tag).adData.destroy();
                        }
                    }
                    container.removeAllViews();
                    container.addView(adView);
                    callback.onAdShown();
                } else {
                    callback.onAdError(1, "没有广告");
                }
            }

            @Override
            public void onNoAD(AdError adError) {
                callback.onAdError(adError.getErrorCode(), adError.getErrorMsg());
            }
        });
        // The slot is shown before any data arrives, so it stays visible but empty if no ad comes
        // back.
        container.setVisibility(View.VISIBLE);
        unifiedAD.loadData(AD_COUNT);
    }

    /**
     * Returns null for a missing Intent or none_option=true; otherwise each absent extra takes the
     * default shown, as in NativeExpressFeedAdManager.buildVideoOption.
     */
    public static VideoOption buildVideoOption(Intent intent) {

        if (intent == null) {
            return null;
        }
        boolean noOption = intent.getBooleanExtra("none_option", false);
        if (noOption) {
            return null;
        }
        VideoOption.Builder builder = new VideoOption.Builder()
                .setAutoPlayPolicy(intent.getIntExtra("network", 1))
                .setAutoPlayMuted(intent.getBooleanExtra("mute", true))
                .setDetailPageMuted(intent.getBooleanExtra("detail_page_muted", false))
                .setNeedCoverImage(intent.getBooleanExtra("need_cover", true))
                .setNeedProgressBar(intent.getBooleanExtra("need_progress", true))
                .setEnableDetailPage(intent.getBooleanExtra("enable_detail_page", true))
                .setEnableUserControl(intent.getBooleanExtra("enable_user_control", false));
        return builder.build();
    }


    /**
     * Must run after loadAd has set activity, which both the inflate and the bindings use; the
     * null parent leaves the view without layout params until the container adds it.
     */
    public View buildAdView(NativeUnifiedADData data) {
        AdViewHolder holder = new AdViewHolder();
        View adView = View.inflate(activity, R.layout.gdtad_item_ad_unified, null);
        dislikeView = (ImageView) adView.findViewById(R.id.img_native_dislike_close);
        dislikeView.setVisibility(View.VISIBLE);
        holder.mediaView = (MediaView) adView.findViewById(R.id.gdt_media_view);
        holder.logoView = (ImageView) adView.findViewById(R.id.img_logo);
        holder.posterView = (ImageView) adView.findViewById(R.id.img_poster);
        holder.titleView = (TextView) adView.findViewById(R.id.text_title);
        holder.descView = (TextView) adView.findViewById(R.id.text_desc);
        holder.downloadButton = (Button) adView.findViewById(R.id.btn_download);
        holder.ctaButton = (Button) adView.findViewById(R.id.btn_cta);
        holder.adContainer = (NativeAdContainer) adView.findViewById(R.id.native_ad_container);
        holder.threeImageContainer = adView.findViewById(R.id.native_3img_ad_container);
        // Stored as the tag so a later load can reach this view's ad data and destroy it.
        adView.setTag(holder);
        bindAdView(adView, holder, data);
        return adView;
    }

    private void bindAdView(View convertView, AdViewHolder holder, NativeUnifiedADData data) {

        // recycle scopes the AQuery lookups to this view, so id(R.id.img_logo) resolves inside it.
        query = new AQuery(activity).recycle(convertView);
        String iconUrl = data.getIconUrl();
        // A null or empty icon URL hides the logo instead of loading an image.
        if (TextUtils.isEmpty(iconUrl)) {
            holder.logoView.setVisibility(View.GONE);
        } else {
            holder.logoView.setVisibility(View.VISIBLE);
            query.id(R.id.img_logo).image(iconUrl, false, true);
        }
        // 将数据与控件进行绑定
        holder.dataHash = data.hashCode();
        // dataHash and adData tie the holder to this ad; onADStatusChanged compares the hash
        // before touching the button.
        holder.adData = data;

        // 为View绑定数据
        holder.titleView.setText(data.getTitle());
        holder.descView.setText(data.getDesc());

        // All three media areas start hidden; the pattern checks below and bindEventListener
        // reveal only the one matching the ad, and any other pattern type shows none.
        holder.posterView.setVisibility(View.GONE);
        holder.mediaView.setVisibility(View.GONE);
        holder.threeImageContainer.setVisibility(View.GONE);

        // The download button is always clickable; image ads add the poster or the three-image
        // container, and customClickableViews stays empty.
        List<View> clickableViews = new ArrayList<>();
        List<View> customClickableViews = new ArrayList<>();
        clickableViews.add(holder.downloadButton);
        List<ImageView> imageViews = new ArrayList<>();

        // 1、4: 单图广告；3: 3图广告
        if (data.getAdPatternType() == 1
                || data.getAdPatternType() == 4) {
            holder.posterView.setVisibility(View.VISIBLE);
            clickableViews.add(holder.posterView);
            imageViews.add(holder.posterView);
        } else if (data.getAdPatternType() == 3) {
            // 3图广告
            holder.threeImageContainer.setVisibility(View.VISIBLE);
            clickableViews.add(holder.threeImageContainer);
            imageViews.add((ImageView) holder.threeImageContainer.findViewById(R.id.img_1));
            imageViews.add((ImageView) holder.threeImageContainer.findViewById(R.id.img_2));
            imageViews.add((ImageView) holder.threeImageContainer.findViewById(R.id.img_3));
        }

        // 注册视图
        data.bindAdToView(activity, holder.adContainer, null, clickableViews, customClickableViews);
        // Video ads add no image views, so bindImageViews is skipped for them.
        if (!imageViews.isEmpty()) {
            data.bindImageViews(imageViews, 0);
        }

        // 绑定视图交互/视频广告事件回调
        bindEventListener(holder, data);

        // The download label is set before the CTA check, whichever button ends up visible.
        setAppButtonText(holder.downloadButton, data);

        List<View> list = new ArrayList<>();
        list.add(holder.ctaButton);
        data.bindCTAViews(list); // 把CTA按钮进行绑定
        String ctaText = data.getCTAText();
        // With CTA text the CTA button shows and the download button turns INVISIBLE, keeping its
        // layout space; without CTA text the reverse holds.
        if (!TextUtils.isEmpty(ctaText)) {
            holder.ctaButton.setText(ctaText);
            holder.ctaButton.setVisibility(View.VISIBLE);
            holder.downloadButton.setVisibility(View.INVISIBLE);
        } else {
            holder.ctaButton.setVisibility(View.INVISIBLE);
            holder.downloadButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Registers the SDK listener for exposure, clicks, errors and download-state changes, and for
     * video ads binds the media view with options read from the activity's launch Intent.
     */
    private void bindEventListener(final AdViewHolder holder, final NativeUnifiedADData data) {
        // 设置广告事件监听
        data.setNativeAdEventListener(new NativeADEventListener() {
            @Override
            public void onADExposed() {
                Log.d(TAG, "onADExposed: " + data.getTitle());
            }

            @Override
            public void onADClicked() {
                callback.onAdClicked();
                Log.d(TAG, "onADClicked: " + data.getTitle());
            }

            @Override
            public void onADError(AdError error) {
                callback.onAdError(error.getErrorCode(), error.getErrorMsg());
                Log.d(TAG, "onADError error code :" + error.getErrorCode() + "  error msg: " + error.getErrorMsg());
            }

            @Override
            // 安卓应用下载状态发生改变时，会回调这个方法。
            // 只在 Holder 仍绑定同一条广告数据时更新按钮文字。
            public void onADStatusChanged() {
                if (holder.dataHash == data.hashCode()) {
                    setAppButtonText(holder.downloadButton, data);
                }

            }
        });
        // 2: 视频广告
        if (data.getAdPatternType() == 2) {
            holder.mediaView.setVisibility(View.VISIBLE);
            // A null option from buildVideoOption is passed through, leaving the SDK's video
            // defaults.
            VideoOption videoOption = buildVideoOption(activity.getIntent());
            data.bindMediaView(holder.mediaView, videoOption, new NativeADMediaListener() {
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
                public void onVideoLoaded(int videoDuration) {

                    Log.d(TAG, "onVideoLoaded: ");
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
            });
        }
    }

    /**
     * Per-view references kept in the view's tag so the ad bound to a view can be found and
     * destroyed later.
     */
    public static class AdViewHolder {

        public MediaView mediaView;
        public ImageView logoView;
        /**
         * Hash of the NativeUnifiedADData this holder is bound to.
         */
        public int dataHash;
        public NativeUnifiedADData adData;
        public TextView titleView;
        public TextView descView;
        public Button downloadButton;
        public Button ctaButton;
        public ImageView posterView;
        public View threeImageContainer;
        public TextView tagView;
        public NativeAdContainer adContainer;
    }

    /**
     * WeChat canvas ads are checked first and return early; app ads are labelled by download
     * status, and every other ad reads 浏览.
     */
    public static void setAppButtonText(Button button, NativeUnifiedADData ad) {
        if (ad.isWeChatCanvasAd()) {
            button.setText("去微信看看");
            return;
        }
        if (ad.isAppAd()) {
            int status = ad.getAppStatus();
            // Statuses 0 and 32 share one label; while downloading the label is the progress, so
            // status 4 with getProgress() 37 shows 37%; any status not listed falls to the
            // default.
            switch (status) {
                case 0: // 应用未下载
                case 32:
                    button.setText("下载");
                    break;
                case 1: // 应用已安装
                    button.setText("启动");
                    break;
                case 4: // 应用下载中
                    button.setText(ad.getProgress() + "%");
                    break;
                case 8: // 下载完成
                    button.setText("安装");
                    break;
                case 16:// 下载失败
                    button.setText("下载失败，重新下载");
                    break;
                default:
                    button.setText("浏览");
                    break;
            }
        } else {
            button.setText("浏览");
        }
    }

}
