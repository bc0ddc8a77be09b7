/*
 * Maps an AdapterStrategyType to a new AdapterStrategy instance for the first four types, reading
 * the selector config only for the configured condition.
 */
package ad.mediation.adapter;

import app.ads.inventory.navidad.mediation.executor.AdapterStrategyType;
import app.ads.inventory.navidad.mediation.selection.strategy.AdapterStrategy;
import app.ads.inventory.navidad.mediation.selection.strategy.ConfiguredCondition;
import app.ads.inventory.navidad.mediation.selection.strategy.DefaultCondition;
import app.ads.inventory.navidad.mediation.selection.strategy.ExplicitCondition;
import app.ads.inventory.navidad.mediation.selection.strategy.ForceStopCondition;
import com.ixtenix.inventory.navidad.o7.config.NavidAdConfig;

public class AdapterStrategyFactory {

    /**
     * configSelector is read only for ordinal 2, so null is accepted for the other types but gives
     * a NullPointerException there. Ordinal 4 falls through to default and, like any unlisted
     * ordinal, throws UnsupportedOperationException.
     */
    public AdapterStrategy createStrategy(AdapterStrategyType type, NavidAdConfig.SelectorConfig configSelector) {
        // cases follow the declaration order of AdapterStrategyType
        switch (type.ordinal()) {
            case 0:
                return new ForceStopCondition();
            case 1:
                return new DefaultCondition();
            case 2:
                return new ConfiguredCondition(configSelector.conditionValue);
            case 3:
                return new ExplicitCondition();
            case 4:
            default:
                throw new UnsupportedOperationException();
        }
    }
}
