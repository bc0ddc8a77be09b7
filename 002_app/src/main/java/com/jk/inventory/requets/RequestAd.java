/*
 * Starts loading an ad for an AdBase record by picking a loader first by the record's ad style and
 * then by its advertiser id. It does nothing unless AdInitManager reports successful
 * initialisation. Only the first element of listeners is used: it is cast to AdListener for
 * banner, interstitial and splash, and to AdVideoListener for video. Each branch hands the
 * context, the AdBase and that listener to a singleton loader, and ShowAd later calls show methods
 * on the same singletons.
 */
package com.jk.inventory.requets;

import android.content.Context;

import com.jk.inventory.View.InterstitialView;
import com.jk.inventory.banner.BannerView;
import com.jk.inventory.base.AdBase;
import com.jk.inventory.base.AdType;
import com.jk.inventory.gdt.GDTBanner;
import com.jk.inventory.gdt.GDTInterstitial;
import com.jk.inventory.gdt.GDTSplash;
import com.jk.inventory.gdt.GDTVideo;
import com.jk.inventory.interfaces.AdListener;
import com.jk.inventory.interfaces.AdVideoListener;
import com.jk.inventory.jiumeng.JMBanner;
import com.jk.inventory.jiumeng.JMInterstitial;
import com.jk.inventory.jiumeng.JMInterstitialVideo;
import com.jk.inventory.jiumeng.JMSplash;
import com.jk.inventory.jiumeng.JMVideo;
import com.jk.inventory.manager.AdInitManager;
import com.jk.inventory.utils.LogUtils;
import com.jk.inventory.utils.StringUtils;

/**
 * 具体广告切换
 */
public class RequestAd {

    /**
     * listeners must hold at least one element of the type the chosen branch casts to, or the call
     * throws; adBase must be non-null once initialisation has succeeded.
     */
    public static void fetchAd(Context context, AdBase adBase, Object... listeners) {
        // The check comes before adBase is read, so a request made before initialisation returns
        // quietly even with a null adBase.
        if (!AdInitManager.isInitSuccess) {
            LogUtils.d("Init fail");
            return;
        }
        LogUtils.d("fetchAd :" + adBase.adStyle);
        // For banners, advertiser ids other than JM or GDT fall back to BannerView.
        if (adBase.adStyle == AdType.AD_BANNER.getValues()) {
            if (adBase.advertId == StringUtils.AD_JIUMENG) {
                JMBanner.getJMBanner().fetchBanner(context, adBase, (AdListener) listeners[0]);
            } else if (adBase.advertId == StringUtils.AD_GDT) {
                GDTBanner.getGDTBanner().fetchBanner(context, adBase, (AdListener) listeners[0]);
            } else {
                BannerView.getInstance().initBannerView(context, adBase, (AdListener) listeners[0]);
            }
        } else if (adBase.adStyle == AdType.AD_INTERSTITIAL.getValues()) {
            if (adBase.advertId == StringUtils.AD_JIUMENG) {
                // Within JM interstitials, cscreenType chooses between the video loader and the
                // plain interstitial loader.
                if (adBase.cscreenType == StringUtils.INTERSTITIAL_VIDEO) {
                    JMInterstitialVideo.getJMInterstitial().fetchInterstitialVideo(context, adBase, (AdListener) listeners[0]);
                } else
                    JMInterstitial.getJMInterstitial().fetchInterstitial(context, adBase, (AdListener) listeners[0]);
            } else if (adBase.advertId == StringUtils.AD_GDT) {
                GDTInterstitial.getGDTInterstitial().fetchInterstitial(context, adBase, (AdListener) listeners[0]);
            } else {
                // This loader takes the listener first and the context last, unlike the network
                // loaders.
                InterstitialView.getInstance().initInterstitial((AdListener) listeners[0], adBase, context);
            }
        } else if (adBase.adStyle == AdType.AD_VIDEO.getValues()) {
            // Video has no fallback, so an advertiser id other than JM or GDT loads nothing and
            // the listener is not called here.
            if (adBase.advertId == StringUtils.AD_JIUMENG) {
                JMVideo.getJMVideo().fetchVideo(context, adBase, (AdVideoListener) listeners[0]);
            } else if (adBase.advertId == StringUtils.AD_GDT) {
                GDTVideo.getGDTVideo().fetchVideo(context, adBase, (AdVideoListener) listeners[0]);
            }
        } else if (adBase.adStyle == AdType.AD_FULLSCREEN.getValues()) {
        } else if (adBase.adStyle == AdType.AD_SPLASH.getValues()) {
            // Splash has no fallback either, and the full-screen style above loads nothing at all.
            if (adBase.advertId == StringUtils.AD_JIUMENG) {
                JMSplash.getJMSplash().fetchSplash(context, adBase, (AdListener) listeners[0]);
            } else if (adBase.advertId == StringUtils.AD_GDT) {
                GDTSplash.getGDTSplash().fetchSplash(context, adBase, (AdListener) listeners[0]);
            }
        }
    }


}
