package app.ads.display;

import com.ixtenix.inventory.navidad.core.display.AdDisplayStrategies;

import app.ads.result.AdUnitResult;

/**
 * The type parameter ties a strategy to the result type it selects.
 */
public interface AdDisplayStrategy<T extends AdUnitResult<?>> {

    /**
     * Name of the display strategy in use.
     */
    AdDisplayStrategies getName();

}
