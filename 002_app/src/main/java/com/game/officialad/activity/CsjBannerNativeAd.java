/*
 * Loads a native banner ad from the ad SDK and builds its view by hand from a layout and view ids
 * looked up by name in the host package. loadBannerAd stores the callback, container, activity and
 * application context on the shared instance and hands the request to a BannerNativeLoadListener.
 * After the ad renders, BannerNativeRenderListener calls renderAd, which inflates the layout into
 * the container. bindAd then fills in text, images, the action button and the close view, and
 * registers the views with the SDK for click and show tracking. All of these steps read the fields
 * set by the latest loadBannerAd call.
 */
package com.game.officialad.activity;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTImage;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.game.officialad.c.AdConfig;
import com.game.officialad.callback.ADCallback;
import com.game.officialad.e.AdManager;

import java.util.ArrayList;
import java.util.List;

public class CsjBannerNativeAd {
    public static final String TAG = "CSJBannerNativeAd";

    /**
     * Shared instance created on the first getInstance call. Each load overwrites its fields.
     */
    public static CsjBannerNativeAd instance;

    public ViewGroup container;
    public Context context;
    public Activity activity;
    /**
     * The action button of the banner currently bound. It is reassigned each time bindAd runs.
     */
    public Button creativeButton;
    public ADCallback callback;
    /**
     * Set to false through setRendered by the load listener before each render starts.
     */
    public boolean rendered = false;
    public Boolean pendingLoad;

    /**
     * Creates the instance lazily on the first call. Later calls return the same object.
     */
    public static CsjBannerNativeAd getInstance() {
        if (instance == null) {
            instance = new CsjBannerNativeAd();
        }
        return instance;
    }
    /**
     * Static setter used by the load listener. It returns the value just stored.
     */
    public static boolean setRendered(CsjBannerNativeAd bannerNativeAd,boolean value) {
        bannerNativeAd.rendered = value;
        return bannerNativeAd.rendered;
    }
    public static ViewGroup getContainer(CsjBannerNativeAd bannerNativeAd) {
        return bannerNativeAd.container;
    }
    /**
     * Called by BannerNativeRenderListener once the ad has rendered. showClose is passed through to
     * bindAd.
     */
    public static void renderAd(CsjBannerNativeAd bannerNativeAd,TTNativeAd ad,int showClose) {
        bannerNativeAd.inflateAd(ad,showClose);
    }
    public static ADCallback getCallback(CsjBannerNativeAd bannerNativeAd) {
        return bannerNativeAd.callback;
    }
    /**
     * A showClose of 1 shows the close button; any other value hides it. The application context is
     * used to inflate the layout, and the activity is used for resources, the dislike dialog and
     * image loading.
     */
    public void loadBannerAd(final Activity act, int adType, ViewGroup viewContainer, int showClose, ADCallback adCallback) {
        callback = adCallback;
        container = viewContainer;
        activity = act;
        // The application context is kept for layout inflation, while activity-scoped work uses
        // the stored activity.
        context = act.getApplicationContext();

        System.out.println(container.getWidth()+"banner native show"+container.getHeight());
        // Requests a single banner-type native ad with images sized 600 by 257.
        AdSlot slot = new AdSlot.Builder()
                .setCodeId(AdConfig.platformTwoBannerCode)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(600, 257)
                .setNativeAdType(AdSlot.TYPE_BANNER)
                .setAdCount(1)
                .build();

        TTAdNative adNative = AdManager.getInstance().getAdNative(act);
        // The listener carries this instance, the callback and showClose through to rendering.
        adNative.loadNativeAd(slot, new BannerNativeLoadListener(CsjBannerNativeAd.this, adCallback,showClose));
    }

    /**
     * Resolves the layout by name in the activity's package. It inflates with the container as
     * parent for layout parameters without attaching, then swaps it in as the container's only
     * child.
     */
    private void inflateAd(TTNativeAd ad,int showClose) {
        int layoutId = activity.getResources().getIdentifier("tt_native_banner_layout1", "layout", activity.getPackageName());
        View bannerView = LayoutInflater.from(context).inflate(layoutId, getContainer(CsjBannerNativeAd.this), false);
        // If inflation yields no view, the container is left as it was.
        if (bannerView == null) {
            return;
        }
        // Clears the reference to the previous banner's button. bindAd assigns the new one.
        if (creativeButton != null) {
            creativeButton = null;
        }
        getContainer(CsjBannerNativeAd.this).removeAllViews();
        getContainer(CsjBannerNativeAd.this).addView(bannerView);
        bindAd(bannerView, ad, showClose);
    }

    /**
     * Looks up each view by resource name in the activity's package. The ad description goes into
     * the view named tt_bu_score.
     */
    private void bindAd(View bannerView, TTNativeAd ad, int showClose) {
        int titleId = activity.getResources().getIdentifier("tt_bu_title", "id", activity.getPackageName());
        TextView titleView = bannerView.findViewById(titleId);
        titleView.setText(ad.getTitle());

        int scoreId = activity.getResources().getIdentifier("tt_bu_score", "id", activity.getPackageName());
        TextView sourceView = bannerView.findViewById(scoreId);
        sourceView.setText(ad.getDescription());


        int closeId = activity.getResources().getIdentifier("tt_bu_close", "id", activity.getPackageName());
        ImageView closeView = bannerView.findViewById(closeId);

        // Tapping the close view always opens the dislike dialog, even when showClose hides the
        // view below.
        bindDislike(ad, closeView, false);

        if (showClose == 1) {
            closeView.setVisibility(View.VISIBLE);
        } else {
            closeView.setVisibility(View.GONE);
        }


        // Only the first image is used, and only if it is non-null and valid. It is loaded with
        // Glide into the view named tt_bu_close1 and registered as an image view; otherwise the
        // image list stays empty.
        List<View> imageViewList = new ArrayList<>();

        if (ad.getImageList() != null && !ad.getImageList().isEmpty()) {
            TTImage image = ad.getImageList().get(0);
            if (image != null && image.isValid()) {
                ImageView imageView = bannerView.findViewById(activity.getResources().getIdentifier("tt_bu_close1", "id", activity.getPackageName()));
                imageViewList.add(imageView);
                Glide.with(activity).load(image.getImageUrl()).into(imageView);
            }
        }

        // The icon is loaded only when valid and is not registered with the SDK.
        TTImage icon = ad.getIcon();
        if (icon != null && icon.isValid()) {
            ImageView iconView = bannerView.findViewById(activity.getResources().getIdentifier("tt_bu_icon", "id", activity.getPackageName()));
            Glide.with(activity).load(icon.getImageUrl()).into(iconView);
        }

        // A download ad gets the activity for the download flow and a visible button. Browser and
        // landing-page ads show "查看详情" ("view details"), and dial ads show "立即拨打" ("call now").
        // Any other type hides the button.
        creativeButton = bannerView.findViewById(activity.getResources().getIdentifier("btn_native_creative", "id", activity.getPackageName()));
        int interactionType = ad.getInteractionType();
        switch (interactionType) {
            case TTAdConstant.INTERACTION_TYPE_DOWNLOAD:
                ad.setActivityForDownloadApp(activity);
                creativeButton.setVisibility(View.VISIBLE);
                break;
            case TTAdConstant.INTERACTION_TYPE_BROWSER:
            case TTAdConstant.INTERACTION_TYPE_LANDING_PAGE:
                creativeButton.setVisibility(View.VISIBLE);
                creativeButton.setText("查看详情");
                break;
            case TTAdConstant.INTERACTION_TYPE_DIAL:
                creativeButton.setVisibility(View.VISIBLE);
                creativeButton.setText("立即拨打");
                break;
            default:
                creativeButton.setVisibility(View.GONE);
        }
        // The whole banner view counts as the click area, and the action button is registered as
        // the creative view.
        List<View> clickViewList = new ArrayList<>();
        clickViewList.add(bannerView);
        List<View> creativeViewList = new ArrayList<>();
        creativeViewList.add(creativeButton);

        // The close view is passed as the dislike view. Both ordinary and creative clicks report
        // onAdClicked, showing reports onAdShown, and a null ad is ignored.
        ad.registerViewForInteraction((ViewGroup) bannerView, imageViewList, clickViewList, creativeViewList, closeView, new TTNativeAd.AdInteractionListener() {
            @Override
            public void onAdClicked(View view, TTNativeAd ad) {
                if (ad != null) {
                    getCallback(CsjBannerNativeAd.this).onAdClicked();

                }
            }

            @Override
            public void onAdCreativeClick(View view, TTNativeAd ad) {
                if (ad != null) {
                    getCallback(CsjBannerNativeAd.this).onAdClicked();
                }
            }

            @Override
            public void onAdShow(TTNativeAd ad) {
                if (ad != null) {
                    getCallback(CsjBannerNativeAd.this).onAdShown();

                }
            }
        });
    }

    /**
     * With customDislike true nothing is bound. The call above passes false, so the SDK dialog is
     * used.
     */
    private void bindDislike(TTNativeAd ad, View dislikeView, boolean customDislike) {
        if (customDislike) {
            return;
        }
        final TTAdDislike dislikeDialog = ad.getDislikeDialog(activity);
        // The SDK may return no dialog. In that case no callback is set and tapping the view does
        // nothing.
        if (dislikeDialog != null) {
            dislikeDialog.setDislikeInteractionCallback(new TTAdDislike.DislikeInteractionCallback() {
                @Override
                public void onSelected(int position, String value, boolean enforce) {
                        // Choosing a dislike reason removes the banner by emptying the container.
                        getContainer(CsjBannerNativeAd.this).removeAllViews();
                }

                @Override
                public void onCancel() {
                    
                }

                @Override
                public void onShow() {
                    
                }
            });
        }
        dislikeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dislikeDialog != null) {
                    dislikeDialog.showDislikeDialog();
                }
            }
        });
    }
}
