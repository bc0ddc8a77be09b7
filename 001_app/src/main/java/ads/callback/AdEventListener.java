/*
 * Receives ad unit events on the UI thread, as the @UiThread annotations require: load, readiness,
 * failure with a message, click, reward with parameters, and close with an ad unit id.
 */
package ads.callback;

import androidx.annotation.UiThread;

import com.ixtenix.inventory.api.core.AdUnits;

import java.util.Map;

public interface AdEventListener {
    @UiThread
    void onAdLoaded(AdUnits adUnit, String remoteSource);

    @UiThread
    void onAdReady(AdUnits adUnit, String remoteSource, boolean ready);

    @UiThread
    void onAdFailed(AdUnits adUnit, String remoteSource, String errorMsg);

    @UiThread
    void onAdClicked(AdUnits adUnit);

    @UiThread
    void onAdRewarded(AdUnits adUnit, String errorMsg, Map<String, String> params);

    @UiThread
    void onAdClosed(AdUnits aceAdId, String adUnitId);
}
