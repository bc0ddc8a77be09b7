/*
 * Plans a selection. It supplies the stop conditions for a network config, the loaders to run for
 * an ad unit, and the load sessions built over a list of adapters.
 */
package ads.selection.navidad;

import com.ixtenix.inventory.api.core.AdUnits;
import com.ixtenix.inventory.navidad.o7.config.NavidAdConfig;

import app.ads.adapter.AdAdapter;
import ad.fill.Loader;
import app.ads.hb.render.LoadSession;
import app.ads.loading.stop.StopCondition;

import java.util.List;

public interface AdPlanner {
    List<StopCondition> getStopConditions(NavidAdConfig.AdNetworkConfig adNetworkConfig);

    List<AdLoader> getLoaders(NavidAdConfig.AdUnit adUnit2, AdUnits adUnits, Loader loader);

    List<LoadSession> getHandles(NavidAdConfig.AdNetworkConfig adNetworkConfig, AdUnits adUnits, List<AdAdapter> list, Loader loader);
}
