// Stand-in for the KS ad SDK's native ad (outside SDK): a local single-image placeholder ad with a title and no image address; a tap on a bound view counts as a click.
package com.kwad.sdk.api;

import standin.ads.StandInAd;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class KsNativeAd {
    public interface AdInteractionListener {
        void onAdClicked(View view, KsNativeAd ad);

        boolean handleDownloadDialog(DialogInterface.OnClickListener onClickListener);

        void onAdShow(KsNativeAd ad);
    }

    public interface VideoPlayListener {
        void onVideoPlayStart();

        void onVideoPlayError(int code, int extra);

        void onVideoPlayComplete();
    }

    /** Material type of a single-image ad. */
    public static final int MATERIAL_SINGLE_IMAGE = 2;
    /** Interaction type of an ad that opens a page. */
    public static final int INTERACTION_H5 = 2;
    private final long posId;

    KsNativeAd(long posId) {
        this.posId = posId;
    }

    public int getMaterialType() {
        return MATERIAL_SINGLE_IMAGE;
    }

    public int getInteractionType() {
        return INTERACTION_H5;
    }

    public List<KsImage> getImageList() {
        List<KsImage> images = new ArrayList<>();
        images.add(new KsImage(""));
        return images;
    }

    public String getAppIconUrl() {
        return "";
    }

    public String getAppName() {
        return "Ad " + posId;
    }

    /** The placeholder advertises no app: the app facts are empty. */
    public String getAppPackageName() {
        return "";
    }

    public String getAppVersion() {
        return "";
    }

    public String getCorporationName() {
        return "";
    }

    public long getAppPackageSize() {
        return 0;
    }

    public String getAppPrivacyUrl() {
        return "";
    }

    public String getPermissionInfo() {
        return "";
    }

    public String getPermissionInfoUrl() {
        return "";
    }

    public float getAppScore() {
        return 0;
    }

    public String getAppDownloadCountDes() {
        return "";
    }

    public String getAdDescription() {
        return "Placeholder ad";
    }

    public String getActionDescription() {
        return "Open";
    }

    public void setVideoPlayListener(VideoPlayListener listener) {
    }

    /** The placeholder has no video. */
    public View getVideoView(Context context, KsAdVideoPlayConfig config) {
        return null;
    }

    public void setDownloadListener(KsAppDownloadListener listener) {
    }

    public void registerViewForInteraction(ViewGroup container, List<View> clickViews, AdInteractionListener listener) {
        for (View view : clickViews) {
            if (view != null) {
                view.setOnClickListener(v -> listener.onAdClicked(v, this));
            }
        }
        StandInAd.post(() -> listener.onAdShow(this));
    }
}
