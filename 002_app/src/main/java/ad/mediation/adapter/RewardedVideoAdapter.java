/*
 * Binds SelectionAdapter to FullscreenAdUnitResult results and FullscreenAdAdapter adapters, the
 * same pairing as InterstitialAdapter, and adds no behavior of its own.
 */
package ad.mediation.adapter;

import app.ads.inventory.navidad.core.config.model.NavidConfig;
import navidad.executor.TaskExecutorService;
import app.ads.inventory.navidad.mediation.selection.SelectionAdapter;
import app.ads.inventory.navidad.mediation.selection.SelectionSettings;
import app.ads.inventory.navidad.mediation.storage.AdStorage;
import app.ads.inventory.navidad.units.fullscreen.FullscreenAdAdapter;
import ads.navidad.display.fullscreen.FullscreenAdUnitResult;

public class RewardedVideoAdapter extends SelectionAdapter<FullscreenAdUnitResult, FullscreenAdAdapter> {

    /**
     * Forwards the storage, executor, thread value, settings and config to the superclass
     * unchanged and in order.
     */
    public RewardedVideoAdapter(AdapterDependencies adapterDependencies, AdStorage provider, TaskExecutorService service,int adServiceThread, SelectionSettings settings, NavidConfig config) {
        super(  provider,  service, adServiceThread, settings, config);
    }
}
