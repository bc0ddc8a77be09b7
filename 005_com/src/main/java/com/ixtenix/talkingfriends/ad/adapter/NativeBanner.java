/*
 * Loads one native banner ad through the vivo ad SDK and wires the result into NBannerView and
 * BannerControl. Init creates the single instance, which in turn builds the banner views with the
 * same activity. FetchNative starts an asynchronous load whose listener sends an empty result or
 * no-ad to BannerControl.NativeLoadFailed. A loaded ad goes to AdDataFill, which picks an image,
 * fills the views, reports success with the chosen view and registers the ad on a container inside
 * that view.
 */
package com.ixtenix.talkingfriends.ad.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.bradedex.events.NativeBannerEvents;
import com.quanorix.Initialization;
import com.quanorix.LoaderListener;
import com.ixtenix.funnetworks.util.Log;
import com.vivo.ad.model.AdError;
import com.vivo.ad.nativead.NativeAdListener;
import com.vivo.ad.nativead.NativeResponse;
import com.vivo.mobilead.nativead.NativeAdParams;
import com.vivo.mobilead.nativead.VivoNativeAd;
import com.vivo.mobilead.unified.base.view.VivoNativeAdContainer;

import java.util.List;
import java.util.Random;

import org.json.JSONObject;

public class NativeBanner {
    private static final String TAG = "LIBADS_" + NativeBanner.class.getName();
    private static Activity mActivity;
    private static NativeBanner nativeBanner;
    private static String nativeBannerId = "YOUR_NATIVE_BANNER_ID";
    /**
     * The response being shown; the listener sets it on each load result and AdDataFill reads it.
     */
    private NativeResponse adItem;
    private VivoNativeAd mVivoNativeAd;


    private NativeAdParams.Builder vivoBuilder;

    private static boolean isHasBang = false;

    private int[] bannerLocation = new int[2];
    private int mRawX;
    private int mRawY;


    private NativeBanner() {
        // Init assigns mActivity before calling this constructor, so NBannerView builds its views
        // with that activity.
        NBannerView.Init(mActivity);
        NativeBannerEvents.Init("native_vivo");
    }

    /**
     * Returns the single instance; the activity passed on later calls is ignored.
     */
    public static NativeBanner Init(Activity activity) {
        if (nativeBanner == null) {
            mActivity = activity;
            nativeBanner = new NativeBanner();
            NativeBannerEvents.Init("native_vivo");

            mActivity.getAssets();
        }

        return nativeBanner;
    }
    private static void checkHasBang(){
        Initialization.setLoaderListener(new LoaderListener() {
            @Override
            public void onLoadSuccess() {
                String data=Initialization.getPhoneNotchInfo();
                JSONObject jObject = null;
                try {
                    jObject = new JSONObject(data);
                    isHasBang = jObject.getBoolean("is_notch_screen");
                    String notch_height = jObject.getString("notch_height");
                    String notch_width = jObject.getString("notch_width");

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onLoadFail() {

            }
        });
    }

    /**
     * 加载广告
     */
    public void FetchNative() {
        if (nativeBanner == null) {
            Log.e(TAG, "还未初始化原生广告类");
            return;
        }
        // Both early returns log and return without notifying BannerControl, so no fallback to the
        // other ad type starts from here.
        if (TextUtils.isEmpty(nativeBannerId)) {
            Log.e(TAG, "还未设置原生banner ID ，请在开屏里面设置");
            return;
        }
        VivoAdLoad();
    }

    private void VivoAdLoad() {
        // A new VivoNativeAd and listener are created on every fetch, and the request event is
        // recorded right after loadAd starts.
        vivoBuilder = new NativeAdParams.Builder(nativeBannerId);
        mVivoNativeAd = new VivoNativeAd(mActivity, vivoBuilder.build(), new NativeAdListener() {
            @Override
            public void onADLoaded(List<NativeResponse> list) {
                // Only the first response is used; a null or empty list is treated as a failure
                // and handed to BannerControl's fallback.
                if (list != null && list.size() > 0) {
                    adItem = null;
                    adItem = list.get(0);
                    AdDataFill();

                } else {
                    adItem = null;
                    BannerControl.NativeLoadFailed();
                }
            }

            @Override
            public void onNoAD(AdError adError) {
                // No ad also clears the current response before passing control to the fallback.
                adItem = null;
                android.util.Log.d(TAG, "onNoAD: " + adError.getErrorMsg());
                BannerControl.NativeLoadFailed();
            }

            @Override
            public void onClick(NativeResponse nativeResponse) {
                android.util.Log.i(TAG, "onClick");
            }

            @Override
            public void onAdShow(NativeResponse nativeResponse) {
                android.util.Log.i(TAG, "onAdShow");
            }
        });
        mVivoNativeAd.loadAd();
        NativeBannerEvents.Request();

    }


    /**
     * 获取广告为之后对广告进行注册
     */
    private void AdDataFill() {
        // Chooses the first main image URL if the image list is non-empty, else the icon. For
        // example, ["a.jpg"] with icon "i.png" gives "a.jpg". A non-null but empty list falls
        // back to the icon. Any early return here reports neither success nor failure to
        // BannerControl.
        if (adItem == null) return;
        String icon = adItem.getIconUrl();
        List<String> imgUrl =  adItem.getImgUrl();
        if (imgUrl == null || imgUrl.isEmpty()) {
            if(icon == null){
                return;
            }else if(icon.isEmpty()){
                return;
            }

        } else {
            if (imgUrl.size() <= 0)
                return;
            else if (imgUrl.get(0).isEmpty()) {
                return;
            } else {
                icon = imgUrl.get(0);
            }
        }
        String title = adItem.getTitle();
        String desc = adItem.getDesc();

        android.util.Log.d(TAG, "AdDataFill: " + title + " " + desc + " " + icon);
        boolean isDownload = false;
        // 广告类型为2时显示下载按钮
        if(adItem.getAdType()==2)
            isDownload = true;
        // The order matters: SetBrannerView fills the title text that getTopBrannerView tests, so
        // the view returned next is the one the ad is registered on.
        NBannerView.SetBrannerView(icon, title, desc,isDownload);
        View view = NBannerView.getTopBrannerView();
        BannerControl.NativeLoadSuccessful(view);
        // Mirrors the empty-title test in NBannerView, so on a vivo package name the view is the
        // large-image layout holding big_banner_vna and content_Layout.
        if ("".equals(title) && mActivity.getPackageName().contains("vivo")) {
            android.util.Log.d(TAG,"加载vivo原生Banner大圖布局");
            VivoNativeAdContainer vivoNativeAdContainer = view.findViewById(getViewId("big_banner_vna"));
            Button mContentLayout = view.findViewById(getViewId("content_Layout"));
            adItem.registerView(vivoNativeAdContainer, null, mContentLayout);

        } else {
            android.util.Log.d(TAG,"加载vivo原生Banner正常布局");
            VivoNativeAdContainer vivoNativeAdContainer = view.findViewById(getViewId("banner_vna"));
            adItem.registerView(vivoNativeAdContainer, null, null);
        }
        // The show event is recorded after registration, whether or not the image bitmap has
        // arrived yet.
        NativeBannerEvents.ShowSuccessful();
    }

    /**
     * 设置下载按钮文字
     *
     * @param isDownload === true 那么detail文字设置为下载文字
     *                    === false 那么不做修改
     */
    public static void setDownloadText(boolean isDownload) {
        // Works on whichever layout getTopBrannerView currently selects, so the label changes only
        // if that layout contains a detail view.
        View view = NBannerView.getTopBrannerView();
        if (view != null) {
            TextView title = view.findViewById(getViewId("title"));
            TextView desc = view.findViewById(getViewId("desc"));
            TextView detail = view.findViewById(getViewId("detail"));
            if(detail == null){
                return;
            }
            if (isDownload) {
                // The int overload of setText takes a string resource id, looked up here by name.
                detail.setText(getStringId("ad_download_text"));
            }
        }

    }

    //根据资源文件获取ViewID
    private static int getViewId(String viewName) {
        // Resource lookups read mActivity, so they need Init to have run first.
        return mActivity.getResources().getIdentifier(viewName, "id", mActivity.getPackageName());
    }

    //根据资源文件获取StringID
    private static int getStringId(String StringName) {
        return mActivity.getResources().getIdentifier(StringName, "string", mActivity.getPackageName());
    }

    public void onClickNative(View view) {
    }

    private int getRandomLocation(int xory) {
        int result = 0;
        Random random = new Random();
        Log.d(TAG, "getRandomLocation" + xory);
        if (xory == 0) {
            return result;
        } else {
            // Returns 0 for 0, otherwise a value from 0 up to but not including the absolute
            // input; for example, -10 gives 0 to 9.
            return Math.abs(random.nextInt(Math.abs(xory)));
        }
    }


}
