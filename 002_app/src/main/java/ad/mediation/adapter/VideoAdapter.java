/*
 * Binds SelectionAdapter to MrecAdUnitResult results and MrecAdapter adapters, and adds no
 * behavior of its own.
 */
package ad.mediation.adapter;

import app.ads.inventory.navidad.core.config.model.NavidConfig;
import navidad.executor.TaskExecutorService;
import app.ads.inventory.navidad.mediation.selection.SelectionAdapter;
import app.ads.inventory.navidad.mediation.selection.SelectionSettings;
import app.ads.inventory.navidad.mediation.storage.AdStorage;
import app.ads.mrec.MrecAdapter;
import app.ads.mrec.navidad.MrecAdUnitResult;

public class VideoAdapter extends SelectionAdapter<MrecAdUnitResult, MrecAdapter> {

    /**
     * Forwards the storage, executor, thread value, settings and config to the superclass
     * unchanged and in order.
     */
    public VideoAdapter(AdapterDependencies adapterDependencies,AdStorage provider, TaskExecutorService service, int adServiceThread, SelectionSettings settings, NavidConfig config) {
        super( provider, service, adServiceThread, settings, config);
    }
}
