package app.ads.adapter;

import android.app.Activity;

import ad.fill.Loader;
import app.ads.navidad.core.MediationType;

import com.ixtenix.inventory.navidad.o7.config.NavidAdConfig;

import java.beans.PropertyChangeSupport;
import java.util.List;

/**
 * Interface to query adapters for different ad-format and runtime context.
 */
public interface AdAdapterRegistry {

	/**
	 * Gets all available adapters for provided mediation type and ad unit configuration.
	 *
	 * @param adUnit		 Ad unit configuration.
	 * @param mediationType  Mediation type.
	 * @param scheduler	  Scheduler.
	 * @param activity Activity.
	 * @return Adapters list.
	 */
	List< AdAdapter> getAdAdapters(
			NavidAdConfig.AdUnit adUnit,
			MediationType mediationType,
			Loader scheduler,
			PropertyChangeSupport holder,
			Activity activity);
}
