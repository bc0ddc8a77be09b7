// Stand-in for the Vivo ad SDK (ads are not rebuilt): a splash ad whose view is a local placeholder with a skip button; once shown it runs for its display time, then its time is over.
package com.vivo.mobilead.unified.splash;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;

import standin.ads.PlaceholderAd;

/**
 * Imitates a splash ad without contacting any ad server: loadAd builds a local placeholder with a
 * skip button and hands it to onAdReady. Once the view is attached it reports onAdShow, and a skip
 * or a fixed five seconds then reports at most one of onAdSkip or onAdTimeOver.
 */
public class UnifiedVivoSplashAd {
    /** How long a shown splash stays up before its time is over. */
    private static final long DISPLAY_MILLIS = 5000;

    private final Activity activity;
    private final UnifiedVivoSplashAdListener listener;
    private final AdParams params;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean finished;

    public UnifiedVivoSplashAd(Activity activity, UnifiedVivoSplashAdListener listener, AdParams params) {
        this.activity = activity;
        this.listener = listener;
        this.params = params;
    }

    public void loadAd() {
        handler.post(() -> {
            if (params.getPositionId() == null || params.getPositionId().isEmpty() || "null".equals(params.getPositionId())) {
                listener.onAdFailed(new VivoAdError(402114, "position id is empty"));
                return;
            }
            FrameLayout view = new FrameLayout(activity);
            View creative = PlaceholderAd.bannerView(activity, "vivo splash " + params.getPositionId());
            creative.setOnClickListener(v -> listener.onAdClick());
            view.addView(creative, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            Button skip = new Button(activity);
            skip.setText("Skip");
            FrameLayout.LayoutParams skipParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            skipParams.gravity = Gravity.TOP | Gravity.END;
            view.addView(skip, skipParams);
            skip.setOnClickListener(v -> finish(true));
            view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    listener.onAdShow();
                    handler.postDelayed(() -> finish(false), DISPLAY_MILLIS);
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                }
            });
            listener.onAdReady(view);
        });
    }

    private void finish(boolean skipped) {
        if (finished) {
            return;
        }
        finished = true;
        if (skipped) {
            listener.onAdSkip();
        } else {
            listener.onAdTimeOver();
        }
    }
}
