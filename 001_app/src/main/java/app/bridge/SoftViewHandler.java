package app.bridge;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;

import app.audio.AudioController;
import com.braletor.engine_common.event.EventBus;
import com.braletor.engine_common.event.EventListener;
import app.grid.GridManager;
import app.interstitial2.InterstitialViewHelper;
import app.text.MessageFormatter;
import app.ui.immersive.SoftView;
import app.util2.DebugLog;

import com.ixtenix.engine.EngineHelper;
import com.ixtenix.engine.SoftViewDialog;
import com.ixtenix.engine.messaging.EngineMessenger;
import com.ixtenix.funnetworks.grid.GridSoftViewHelper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SoftViewHandler implements EventListener {
    public GridManager gridData;
    public Activity activity;
    public GridSoftViewHelper gridHelper;
    public InterstitialViewHelper nativeDialogHelper;
    public EngineMessenger messenger;
    public AudioController audioManager;
    /**
     * A single thread runs the AudioController creation away from the calling thread.
     */
    public ExecutorService executor = Executors.newFixedThreadPool(1);
    public Dialog dialog;
    public EngineHelper engine;
    public SoftView currentSoftView;

    public boolean paused; // activity is paused
    public boolean appSoftPaused; // one of soft views is being displayed, disable other softVIews after first

    public SoftViewHandler(Activity activity, GridManager gridData, EngineHelper engine,
                           EngineMessenger messenger) {
        this.activity = activity;
        this.gridData = gridData;
        this.engine = engine;
        this.messenger = messenger;
        // -2 and -1 keep paused in step with the activity; see onEvent.
        EventBus.getInstance().addListener(-2, this);
        EventBus.getInstance().addListener(-1, this);

        this.gridHelper = new GridSoftViewController(this, activity, R.id.soft_view_placeholder);
        this.nativeDialogHelper = new NativeDialogController(
                this,
                this.activity,
                R.id.soft_view_placeholder);

        // audioManager stays null until this task runs, so stopAudio needs it to have finished
        // first.
        executor.execute(() -> {
            this.audioManager = new AudioController(activity);
        });
    }


    /**
     * Dismisses specified soft view.
     *
     * @param id identifier of softView to be presented in dialog.
     */
    public void dismissSoftView(int id) {
        DebugLog.debugFormat("SoftViewHandler", "id: %s", id);

        // For id -3 a null url also reloads gridHelper's url from "gridHtmlUrl" and sets isFullUrl
        // to true.
        SoftView softView = pickSoftView(id, null);

        // Does nothing unless a dialog is currently held.
        if (softView != null && dialog != null) {
            softView.onDismiss();
            // Dismiss failures are swallowed so that the state reset below still happens.
            try {
                dialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }

            dialog = null;
            currentSoftView = null;
            appSoftPaused = false;
            // This is called only after the handler state is cleared.
            engine.onSoftViewDismissed();
        }
    }

    /**
     * Shows specified soft view with given data.
     *
     * @param id  identifier of softView to be presented in dialog.
     * @param url data to pass to dialog (usage eg. html file to load in web view).
     * @return the shown soft view, null otherwise.
     */
    public SoftView showSoftView(int id, String url) {
        DebugLog.verboseFormat("SoftViewHandler", "id: %s paused = %s, appSoftPaused = %s", id, paused, appSoftPaused);
        if (paused) return null;
        // if previous softView prevents us from showing new one
        if (appSoftPaused) return null;

        SoftView softView = pickSoftView(id, url);

        // if no soft view matches the id
        if (softView == null)
            return null;

        // A view that is already shown is not shown again.
        if (softView.shown)
            return null;

        if (!softView.canShow())
            return null;

        // The state is set before the dialog exists; if show fails below, it stays marked as shown
        // until dismissSoftView runs.
        currentSoftView = softView;

        // after showing this softView other softViews will not appear until dismissed
        appSoftPaused = true;
        engine.onSoftViewShown();

        dialog = new SoftViewDialog(this, activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.setContentView(R.layout.soft_view_placeholder);
        // Not cancelable, so back does not close the dialog; only dismissSoftView clears it.
        dialog.setCancelable(false);
        dialog.setOwnerActivity(activity);
        dialog.setOnKeyListener(new BackKeyFilter(this));

        try {
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The dialog is attached to the view after show is attempted, then onShow runs.
        softView.dialog = dialog;
        softView.onShow();
        return softView;
    }

    /**
     * The engine showed the video button: pings the grid's promo video impression URL, if the
     * grid gave one. Runs on the calling thread (the engine activity calls it on the executor).
     */
    public void reportVGButtonImpression() {
        String url = activity.getSharedPreferences("prefs", Context.MODE_PRIVATE).getString("promoVideoImpressionUrl", null);
        if (url == null || url.isEmpty()) {
            return;
        }
        try {
            app.util.AppUtils.httpGet(url);
        } catch (Exception e) {
            DebugLog.warn("SoftViewHandler", "Video button impression not reported", e);
        }
    }

    public void stopAudio() {
        audioManager.stop();
    }

    /**
     * This mutates gridHelper for -3 even when called only for dismissal.
     */
    public SoftView pickSoftView(int id, String url) {
        switch (id) {
            case -3:
                // show grid view

                String gridUrl = null;
                boolean isFullUrl = true;

                // A passed url is marked not full; a url from preferences is marked full and may
                // be null if the key is missing.
                if (url != null) {
                    gridUrl = url;
                    isFullUrl = false;
                } else {
                    SharedPreferences prefs = this.activity.getSharedPreferences("prefs", Context.MODE_PRIVATE);
                    gridUrl = prefs.getString("gridHtmlUrl", null);
                }

                this.gridHelper.url = gridUrl;
                this.gridHelper.isFullUrl = isFullUrl;
                // The close label depends on whether a url was passed in.
                this.gridHelper.closeButtonTextId =
                        url != null ? R.string.button_close_webview : R.string.close_news;
                return gridHelper;

            case -7: // native dialog
                return nativeDialogHelper;
            default:
                // For unknown ids, showSoftView and dismissSoftView do nothing.
                return null;
        }
    }

    @Override
    public void onEvent(int code, Object data) {
        switch (code) {
            case -2:
                paused = true;
                break;
            case -1:
                paused = false;
                break;
            // Codes other than -2 and -1 throw.
            default:
                throw new IllegalStateException(
                        MessageFormatter.concat("Unhandled event in AudioManager: ", code));
        }
    }
}
