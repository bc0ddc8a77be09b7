/*
 * Binds SelectionAdapter to InterstitialAdUnitResult results and InterstitialAdAdapter adapters,
 * and adds no behavior of its own.
 */
package ad.mediation.adapter;

import app.ads.inventory.navidad.core.config.model.NavidConfig;
import navidad.executor.TaskExecutorService;
import app.ads.inventory.navidad.mediation.selection.SelectionAdapter;
import app.ads.inventory.navidad.mediation.selection.SelectionSettings;
import app.ads.inventory.navidad.mediation.storage.AdStorage;
import app.ads.inventory.navidad.units.interstitial.InterstitialAdAdapter;
import app.ads.interstitial.display.InterstitialAdUnitResult;

public class NativeAdapter extends SelectionAdapter<InterstitialAdUnitResult, InterstitialAdAdapter> {

    /**
     * Forwards the storage, executor, thread value, settings and config to the superclass
     * unchanged and in order.
     */
    public NativeAdapter(AdapterDependencies adapterDependencies, AdStorage provider, TaskExecutorService service,  int adServiceThread, SelectionSettings settings, NavidConfig config) {
        super(provider, service, adServiceThread, settings, config);
    }

}
