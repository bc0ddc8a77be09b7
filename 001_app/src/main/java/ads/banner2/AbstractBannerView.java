/*
 * Base class for banner ad sessions whose view comes from an ad proxy. createView records the show
 * callback in the adapter settings and then asks the proxy for the view to display.
 */
package ads.banner2;

import android.view.View;

import androidx.annotation.UiThread;

import ad.fill.Loader;
import adapter.filters.AdapterFilter;
import ad.network.adapter.InterstitialAdapter;
import app.ads.adapter.AdAdapterSession;
import app.ads.adapter.AdAdapterShowCallback;
import app.ads.events.AdEventListener;
import mobile.ads.inventory.core.AppServices;

import java.util.List;

public abstract class AbstractBannerView extends AdAdapterSession implements BannerAd {

    @SuppressWarnings("ParameterNumber")
    public AbstractBannerView(String networkName, String rawAdapterConfig, boolean parallelSafe, int priority, List<AdapterFilter> staticFilters, AppServices appServices, Loader adSystem, AdEventListener listener, double defaultCPM) {
        super(networkName, rawAdapterConfig, parallelSafe, priority, staticFilters, appServices, adSystem, listener, defaultCPM);
    }

    @UiThread
    @Override
    public View createView(AdAdapterShowCallback callback) {
        // Fails fast when called off the UI thread, before any settings change.
        uiExecutor.checkUiThread();
        // The callback is stored before show() runs so the proxy can report through it while it
        // builds the view.
        adapterSettings.setShowCallback(callback);

        // A subclass must also be an InterstitialAdapter, or this cast throws ClassCastException.
        return ((InterstitialAdapter) this).adProxy.show();
    }

}
