/*
 * Contract for a loader that runs one ad selection: load receives the activity, ad unit config,
 * adapters, stop conditions, load sessions, result repository, services and callbacks, and returns
 * a FinishReason. getConfig gives the loader's mediation type.
 */
package ads.selection.navidad;

import android.app.Activity;

import mobile.ads.inventory.core.AppServices;
import app.ads.navidad.core.MediationType;
import app.ads.adapter.AdAdapter;
import ad.fill.FinishReason;
import app.ads.hb.render.LoadSession;
import app.ads.loading.config.LoadCallbacks;
import app.ads.loading.stop.StopCondition;
import app.ads.result.AdResultRepository;

import com.ixtenix.inventory.navidad.o7.config.NavidAdConfig;

import java.util.List;

public interface AdLoader {
    String getName();

    MediationType getConfig();

    FinishReason load(Activity activity, NavidAdConfig.AdUnit adUnit2, List<AdAdapter> list, List<StopCondition> list2, List<LoadSession> list3, AdResultRepository adResultRepository, AppServices appServices, LoadCallbacks loadCallbacks);

    /**
     * In BaseAdLoader this is the constructor's seconds value converted to milliseconds.
     */
    long getTimeoutMillis();

    /**
     * The loader's name, under which its selector events are reported.
     */
    default String getSelectorId() {
        return getName();
    }
}
