/*
 * Binds SelectionAdapter to BannerAdUnitResult results and BannerAdAdapter adapters without
 * overriding anything, so it keeps whatever mediation type SelectionAdapter itself reports.
 */
package ad.mediation.adapter;

import app.ads.inventory.navidad.core.config.model.NavidConfig;
import navidad.executor.TaskExecutorService;
import app.ads.inventory.navidad.mediation.selection.SelectionAdapter;
import app.ads.inventory.navidad.mediation.selection.SelectionSettings;
import app.ads.inventory.navidad.mediation.storage.AdStorage;
import ads.navidad.display.BannerAdAdapter;
import ads.navidad.display.banner.BannerAdUnitResult;

public class HybridAdapterFour extends SelectionAdapter<BannerAdUnitResult, BannerAdAdapter> {

    /**
     * Forwards the last five arguments to the superclass in the same order.
     */
    public HybridAdapterFour(AdapterDependencies adapterDependencies, AdStorage provider, TaskExecutorService service, int adServiceThread, SelectionSettings settings, NavidConfig config) {
        super( provider, service, adServiceThread,settings, config);
    }
}
