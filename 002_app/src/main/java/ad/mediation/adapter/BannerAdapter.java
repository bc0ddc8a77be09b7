/*
 * Binds SelectionAdapter to StorageAdResult results and NavidAdapter adapters, forwarding the
 * storage, executor, thread value, settings and config to it unchanged.
 */
package ad.mediation.adapter;

import app.ads.inventory.navidad.core.config.model.NavidConfig;
import navidad.executor.TaskExecutorService;
import app.ads.inventory.navidad.mediation.selection.SelectionAdapter;
import app.ads.inventory.navidad.mediation.selection.SelectionSettings;
import app.ads.inventory.navidad.mediation.storage.AdStorage;
import app.ads.navidad.NavidAdapter;
import app.ads.navidad.storage.StorageAdResult;

public class BannerAdapter extends SelectionAdapter<StorageAdResult, NavidAdapter> {

    /**
     * The storage is a raw AdStorage, so its result type is not checked against StorageAdResult at
     * compile time.
     */
    public BannerAdapter(AdapterDependencies adapterDependencies,AdStorage provider, TaskExecutorService service, int adServiceThread, SelectionSettings settings, NavidConfig config) {
        super( provider, service, adServiceThread, settings, config);
    }
}
