/*
 * Loads one native banner ad through the ad SDK, asks the SDK to render it, and then fills a
 * layout that is looked up by name with the ad's title, description, images, action button and
 * dislike button. loadAd saves the activity, container and callback in the singleton's fields and
 * requests a single ad sized to the container. When the ad loads, it reports success and calls
 * render. Only a successful render leads to inflateAd, which replaces the container's contents and
 * calls bindAdViews. bindAdViews then wires up the views and forwards SDK click and show events to
 * the saved callback.
 */
package com.game.officialad.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTImage;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.game.officialad.R;
import com.game.officialad.c.AdConfig;
import com.game.officialad.callback.ADCallback;
import com.game.officialad.e.AdManager;

import java.util.ArrayList;
import java.util.List;

/**
 * One shared instance holds the state of the latest load. If loadAd is called again before an
 * earlier ad finishes rendering, the earlier ad binds into the newer container and reports to the
 * newer callback.
 */
public class CsjNativeBanner {
    public static final String TAG = "CSJBannerNativeAd";
    public static CsjNativeBanner instance;
    public Context context;
    public Button creativeButton;
    public ViewGroup container;
    public Activity activity;
    public Boolean renderFlag;
    public ADCallback callback;
    public boolean pendingRender = false;

    public static CsjNativeBanner getInstance() {
        if (instance == null) {
            instance = new CsjNativeBanner();
        }
        return instance;
    }


    public void loadAd(Activity act, int height, ViewGroup containerView, final ADCallback back) {
        this.callback = back;
        container = containerView;
        activity = act;
        // The application context is used only for the LayoutInflater. The activity itself is kept
        // for resource lookups, Glide and the dislike dialog.
        context = act.getApplicationContext();
        // The slot is sized from the container's current pixel size, so both values are 0 if the
        // container has not been laid out yet.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(AdConfig.platformTwoBannerCode)
                .setImageAcceptedSize(container.getWidth(), container.getHeight())
                .supportRenderControl()
                .setExpressViewAcceptedSize(container.getWidth(), container.getHeight())
                .setNativeAdType(1)
                .setAdCount(1)
                .build();

        TTAdNative mAdNative = AdManager.getInstance().getAdNative(act);

        mAdNative.loadNativeAd(adSlot, new com.bytedance.sdk.openadsdk.TTAdNative.NativeAdListener() {
            @Override
            public void onError(int code, String message) {
                Log.e(TAG, "Callback --> onError: " + code + ", " + message);
                back.onAdError(code, message);
            }

            @Override
            public void onNativeAdLoad(List<TTNativeAd> ads) {
                Log.e(TAG, "Callback --> onNativeAdLoad");
                // Only the first element is checked. A null first ad is reported as error code 1
                // with the message "no ad".
                if (ads.get(0) == null) {
                    back.onAdError(1, "no ad");
                    return;
                }
                // Load success is reported before rendering, so the caller can hear success even
                // when the ad never renders.
                back.onAdLoadSuccess();

                final TTNativeAd ad = ads.get(0);

                pendingRender = false;

                // The listener is attached before render() so the render callback is caught. Views
                // are inflated only from this success path.
                ad.setExpressRenderListener(new TTNativeAd.ExpressRenderListener() {
                    @Override
                    public void onRenderSuccess(View view, float width, float height, boolean isUseTTRender) {
                        inflateAd(ad);
                    }
                });
                ad.render();
            }
        });
    }

    private void inflateAd(TTNativeAd ad) {
        // The layout id is resolved by name against the activity's package. attachToRoot is false
        // because the view is added explicitly below, after the container is cleared.
        final View adView = LayoutInflater.from(context).inflate(activity.getResources().getIdentifier("native_ad", "layout", activity.getPackageName()), container, false);

        if (adView == null) {
            return;
        }

        if (creativeButton != null) {
            creativeButton = null;
        }

        // The container is cleared first so it holds only the newest ad view.
        container.removeAllViews();
        container.addView(adView);

        bindAdViews(adView, ad);
    }

    private void bindAdViews(View adView, TTNativeAd ad) {
        // Each view id is resolved by name at runtime rather than through compiled R ids.
        TextView title = adView.findViewById(activity.getResources().getIdentifier("tv_native_ad_title", "id", activity.getPackageName()));
        title.setText(ad.getTitle());
        TextView desc = adView.findViewById(activity.getResources().getIdentifier("tv_native_ad_desc", "id", activity.getPackageName()));
        desc.setText(ad.getDescription());
        ImageView dislike = adView.findViewById(activity.getResources().getIdentifier("img_native_dislike", "id", activity.getPackageName()));
        bindDislike(ad, dislike,false);

        // This list receives the large image view only when the ad's first image is present and
        // valid. Otherwise it stays empty.
        ArrayList<View> clickViews = new ArrayList<>();
        if ((ad.getImageList() != null) && (!ad.getImageList().isEmpty())) {
            TTImage image = ad.getImageList().get(0);
            if (image != null && image.isValid()) {
                ImageView img_big = adView.findViewById(activity.getResources().getIdentifier("iv_native_image", "id", activity.getPackageName()));
                clickViews.add(img_big);
                Glide.with(activity).load(image.getImageUrl()).into(img_big);
            }
        }

        // The icon is loaded only when valid. Otherwise the layout's default icon image is left in
        // place.
        TTImage iconImg = ad.getIcon();
        if (iconImg != null && iconImg.isValid()) {
            ImageView img_logo = adView.findViewById(activity.getResources().getIdentifier("iv_native_icon", "id", activity.getPackageName()));
            Glide.with(activity).load(iconImg.getImageUrl()).into(img_logo);
        }

        creativeButton = adView.findViewById(activity.getResources().getIdentifier("btn_native_creative", "id", activity.getPackageName()));
        // The interaction type decides the button: 4 (download) also gives the activity to the SDK
        // for the download, 5 (phone call) is labelled "call now", 2 and 3 are labelled "view
        // details", and any other value hides the button.
        int interactionType = ad.getInteractionType();
        switch (interactionType) {
            case 4://下载类广告
                ad.setActivityForDownloadApp(activity);
                creativeButton.setVisibility(View.VISIBLE);
                break;
            case 5://拨打电话
                creativeButton.setVisibility(View.VISIBLE);
                creativeButton.setText("立即拨打");
                break;
            case 2:
            case 3:
                creativeButton.setVisibility(View.VISIBLE);
                creativeButton.setText("查看详情");
                break;
            default:
                creativeButton.setVisibility(View.GONE);
        }


        // The whole ad view is registered as a click target, together with the image list built
        // above.
        ArrayList<View> clickViewList = new ArrayList<>();
        clickViewList.add(adView);

        ArrayList<View> creativeViewList = new ArrayList<>();

        // The logo view uses a compiled R id, unlike the other views, which are looked up by name.
        ImageView adLogo = adView.findViewById(R.id.iv_native_ad_logo);
        /**
         * 设置广告logo
         */
        Bitmap adLogoBitmap =  ad.getAdLogo();
        adLogo.setImageBitmap(adLogoBitmap);
        // The button is added to the creative list even when it was set to GONE.
        creativeViewList.add(this.creativeButton);

        // Plain clicks and creative clicks both go to onAdClicked, so the caller cannot tell them
        // apart. These handlers use the callback field, which holds the callback from the most
        // recent loadAd.
        ad.registerViewForInteraction((ViewGroup) adView, clickViews, clickViewList, creativeViewList, dislike, new TTNativeAd.AdInteractionListener() {
            @Override
            public void onAdClicked(View view, TTNativeAd ad) {
                if (ad != null) {
                    callback.onAdClicked();
                }
            }

            @Override
            public void onAdCreativeClick(View view, TTNativeAd ad) {
                if (ad != null) {
                    callback.onAdClicked();
                }
            }

            @Override
            public void onAdShow(TTNativeAd ad) {
                if (ad != null) {
                    callback.onAdShown();
                }
            }
        });
    }


    /**
     * Listeners are bound only when customStyle is false. bindAdViews always passes false.
     */
    private void bindDislike(TTNativeAd ad, View dislikeView, boolean customStyle) {
        if (!customStyle) {

            TTAdDislike dislike = ad.getDislikeDialog(activity);

            if (dislike != null) {
                dislike.setDislikeInteractionCallback(new TTAdDislike.DislikeInteractionCallback() {
                    @Override
                    public void onSelected(int position, String value, boolean enforce) {
                        // Picking any dislike reason empties the whole container, which removes
                        // the ad.
                        container.removeAllViews();
                    }
                                    @Override
                    public void onCancel() {
                    }

                    @Override
                    public void onShow() {
                    }
                });
            }

            // The click listener is set even when no dialog was returned. In that case a click
            // does nothing.
            dislikeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (dislike != null) {
                        dislike.showDislikeDialog();
                    }
                }
            });
        }
    }

}
