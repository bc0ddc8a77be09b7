package app.bridge;

import android.app.Activity;

import app.interstitial2.InterstitialViewHelper;

/**
 * Interstitial helper returned for the native dialog id. It can show only once its web view is
 * ready, and a fallback show reports cancellation to the engine with an empty payload.
 */
public class NativeDialogController extends InterstitialViewHelper {
    public final SoftViewHandler softViewHandler;

    public NativeDialogController(SoftViewHandler softViewHandler, Activity activity, int placeholderId) {
        super(activity, placeholderId);

        this.softViewHandler = softViewHandler;
    }

    @Override
    public boolean canShow() {
        return webViewReady;
    }

    @Override
    public void onShowFallback() {
        softViewHandler.messenger.sendMessage("_NativeDialogCancelled", "");
    }
}
