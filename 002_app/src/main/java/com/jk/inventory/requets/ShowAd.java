/*
 * Shows an ad of a given type that RequestAd.fetchAd loaded earlier. It reads the type's stored
 * JSON record through AdJsonDao and parses it into an AdBase. It then calls the show method of the
 * matching network singleton. showAd handles interstitial, video and splash; showBanner returns a
 * View and substitutes an empty View when no record exists or the network gives null. Both methods
 * share one lazily created DAO, and fallback interstitials and GDT splashes are shown by starting
 * JKActivity with the AdBase as an extra.
 */
package com.jk.inventory.requets;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import com.jk.inventory.SQLite.AdJsonDao;
import com.jk.inventory.activity.JKActivity;
import com.jk.inventory.banner.BannerView;
import com.jk.inventory.base.AdBase;
import com.jk.inventory.base.AdType;
import com.jk.inventory.gdt.GDTBanner;
import com.jk.inventory.gdt.GDTInterstitial;
import com.jk.inventory.gdt.GDTVideo;
import com.jk.inventory.jiumeng.JMBanner;
import com.jk.inventory.jiumeng.JMInterstitial;
import com.jk.inventory.jiumeng.JMInterstitialVideo;
import com.jk.inventory.jiumeng.JMSplash;
import com.jk.inventory.jiumeng.JMVideo;
import com.jk.inventory.json.ParseJsonUtils;
import com.jk.inventory.utils.StringUtils;

/**
 * 显示广告
 */
public class ShowAd {
    /**
     * Created on first use with that caller's context, then reused by both methods even when later
     * calls pass a different context.
     */
    public static AdJsonDao mContactDao;
    public static FrameLayout bannerAdView;

    /**
     * AD_BANNER and AD_FULLSCREEN reach no display call here; banners are shown through
     * showBanner.
     */
    public static void showAd(AdType type, Context context) {
        if (mContactDao == null) {
            mContactDao = new AdJsonDao(context);
        }
        // The lookup key is the type's numeric value as text; a type whose getValues() is 2 reads
        // the record stored under "2".
        String json = mContactDao.alterDate(String.valueOf(type.getValues()));
        AdBase adBase = ParseJsonUtils.parseAdJson(json, context);

        // A null or empty record means nothing is stored for this type, so nothing is shown.
        if (TextUtils.isEmpty(json)) {
            Log.d("jkad", "no ad");
            return;
        }

        if (type.getValues() == AdType.AD_INTERSTITIAL.getValues()) {
            if (adBase.advertId == StringUtils.AD_JIUMENG) {
                if (adBase.cscreenType == StringUtils.INTERSTITIAL_VIDEO) {
                    JMInterstitialVideo.getJMInterstitial().showInterstitialVideo();
                } else {
                    JMInterstitial.getJMInterstitial().showInterstitial();
                }
            } else if (adBase.advertId == StringUtils.AD_GDT) {
                GDTInterstitial.getGDTInterstitial().showInterstitial();
            } else {
                // AdBase goes to JKActivity under the "adbase" key. NEW_TASK lets a non-Activity
                // context start it, and SINGLE_TOP reuses an instance already on top instead of
                // stacking another.
                Intent intent = new Intent();
                intent.putExtra("adbase", adBase);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.setClass(context, JKActivity.class);
                context.startActivity(intent);
            }
        } else if (type.getValues() == AdType.AD_VIDEO.getValues()) {
            if (adBase.advertId == StringUtils.AD_JIUMENG) {
                JMVideo.getJMVideo().showVideo();
            } else if (adBase.advertId == StringUtils.AD_GDT) {
                GDTVideo.getGDTVideo().showVideo();
            }
        } else if (type.getValues() == AdType.AD_FULLSCREEN.getValues()) {
            
        } else if (type.getValues() == AdType.AD_SPLASH.getValues()) {
            // GDT splashes go through JKActivity, while JM splashes are shown directly. That needs
            // context to be an Activity, or the cast throws; other advertisers show nothing.
            if (adBase.advertId == StringUtils.AD_GDT) {
                Intent intent = new Intent();
                intent.putExtra("adbase", adBase);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.setClass(context, JKActivity.class);
                context.startActivity(intent);
            } else if (adBase.advertId == StringUtils.AD_JIUMENG) {
                JMSplash.getJMSplash().showSplash((Activity) context);
            }
        }

    }

    /**
     * Unlike showAd, this parses only after confirming a record exists, and it never returns null.
     */
    public static View showBanner(AdType type, Context context) {
        if (mContactDao == null) {
            mContactDao = new AdJsonDao(context);
        }
        String json = mContactDao.alterDate(String.valueOf(type.getValues()));

        if (TextUtils.isEmpty(json)) {
            return new View(context);
        }
        AdBase adBase = ParseJsonUtils.parseAdJson(json, context);
        View view;
        // Only the advertiser id is checked; the record's ad style is not compared with the
        // requested type.
        if (adBase.advertId == StringUtils.AD_JIUMENG) {
            view = JMBanner.getJMBanner().showBanner();
        } else if (adBase.advertId == StringUtils.AD_GDT) {
            view = GDTBanner.getGDTBanner().showBanner();
        } else {
            view = BannerView.getInstance().getBannerView();
        }
        // A null from the loader means no banner is ready, and returning an empty View spares
        // callers a null check.
        return view == null ? new View(context) : view;
    }
}
