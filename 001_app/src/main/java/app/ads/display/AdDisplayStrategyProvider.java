/*
 * Maps a configured placement to the display strategy a presenter uses.
 */
package app.ads.display;

import com.ixtenix.inventory.navidad.o7.config.NavidAdConfig;

public interface AdDisplayStrategyProvider<U extends AdDisplayStrategy<?>> {

    U getAdDisplayStrategy(NavidAdConfig.Placement placement);

}
