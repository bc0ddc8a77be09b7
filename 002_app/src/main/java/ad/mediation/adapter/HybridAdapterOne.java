/*
 * Binds SelectionAdapter to BannerAdUnitResult results and BannerAdAdapter adapters, and reports
 * HYBRID_MEDIATION_01 as its mediation type.
 */
package ad.mediation.adapter;

import app.ads.inventory.navidad.core.config.model.NavidConfig;
import navidad.mediation.MediationType;
import navidad.executor.TaskExecutorService;
import app.ads.inventory.navidad.mediation.selection.SelectionAdapter;
import app.ads.inventory.navidad.mediation.selection.SelectionSettings;
import app.ads.inventory.navidad.mediation.storage.AdStorage;
import ads.navidad.display.BannerAdAdapter;
import ads.navidad.display.banner.BannerAdUnitResult;

public class HybridAdapterOne extends SelectionAdapter<BannerAdUnitResult, BannerAdAdapter> {

    public HybridAdapterOne(AdapterDependencies adapterDependencies, AdStorage provider, TaskExecutorService service, int adServiceThread, SelectionSettings settings, NavidConfig config) {
        super(provider, service, adServiceThread, settings, config);
    }
    /**
     * Replaces the inherited mediation type with a fixed constant. HybridAdapterTwo returns the
     * same one, while HybridAdapterThree and HybridAdapterFour keep the inherited value.
     */
    @Override
    public MediationType getMediationType() {
        return MediationType.HYBRID_MEDIATION_01;
    }
}
