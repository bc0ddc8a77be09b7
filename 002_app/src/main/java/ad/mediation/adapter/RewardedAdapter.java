/*
 * Binds SelectionAdapter to AdResult results and FullscreenAdAdapter adapters, and adds no
 * behavior of its own.
 */
package ad.mediation.adapter;

import app.ads.inventory.navidad.core.config.model.NavidConfig;
import navidad.executor.TaskExecutorService;
import app.ads.inventory.navidad.mediation.selection.SelectionAdapter;
import app.ads.inventory.navidad.mediation.selection.SelectionSettings;
import app.ads.inventory.navidad.mediation.storage.AdStorage;
import app.ads.inventory.navidad.units.fullscreen.FullscreenAdAdapter;
import f.l.f.d.display.AdResult;

public class RewardedAdapter extends SelectionAdapter<AdResult, FullscreenAdAdapter> {

	/**
	 * Forwards the storage, executor, thread value, settings and config to the superclass
	 * unchanged and in order.
	 */
	public RewardedAdapter( AdapterDependencies adapterDependencies,AdStorage provider, TaskExecutorService service, int adServiceThread, SelectionSettings settings, NavidConfig config) {
		super(provider, service,adServiceThread, settings, config);
	}

}
