/*
 * Builds the default set of icon units used when a LayoutConfiguration is constructed. Each unit
 * gets category id "0", "1" and so on in order, priority -1, and slot plans MINI_GAME then CP. A
 * landscape tablet gets three units and other devices get four, matching
 * LayoutConfiguration.slotCount.
 */
package app.ixbenia.config2;

import com.ixtenix.ixbenia.configuration.UnitConfiguration;

import java.util.ArrayList;
import java.util.List;

public class UnitFactory {
    public List<UnitConfiguration> units = new ArrayList<UnitConfiguration>();

    public UnitFactory() {
    }

    public static UnitFactory createUnits(boolean isLandScapeTablet) {
        UnitFactory unitFactory = new UnitFactory();
        List<UnitConfiguration> units = new ArrayList<UnitConfiguration>();
        int slots = isLandScapeTablet ? 3 : 4;
        int index = 0;
        while (index < slots) {
            IconConfiguration icon = new IconConfiguration();
            icon.unitType = UnitConfiguration.UnitType.ICONS;
            icon.categoryId = String.valueOf(index);
            icon.priority = -1;
            new ArrayList<GameItem>();
            ArrayList<UnitConfiguration.SlotPlan> availableSlots = new ArrayList<UnitConfiguration.SlotPlan>();
            availableSlots.add(UnitConfiguration.SlotPlan.MINI_GAME);
            availableSlots.add(UnitConfiguration.SlotPlan.CP);
            units.add(icon);
            // Setting slotPlans after the add still reaches the unit in the list, because the list
            // holds the same object.
            icon.slotPlans = availableSlots;
            index++;
        }

        unitFactory.units = units;
        return unitFactory;
    }
}
