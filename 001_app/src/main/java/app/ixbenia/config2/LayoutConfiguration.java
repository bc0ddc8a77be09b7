/*
 * Mutable layout state whose constructor sizes the layout for the device: three slots and three
 * default icon units on a landscape tablet, four of each otherwise.
 */
package app.ixbenia.config2;

public class LayoutConfiguration {

    public UnitFactory units;
    public int startIndex;
    public int offset;
    public boolean enabled;
    public int minCount;
    public int maxCount;
    public int slotCount;
    public String name;
    public boolean hasMore;
    public boolean loaded;

    public LayoutConfiguration(boolean isLandScapeTablet) {
        this.units = UnitFactory.createUnits(isLandScapeTablet);
        this.slotCount = isLandScapeTablet ? 3 : 4;
        this.startIndex = 0;
        this.offset = 0;
        this.enabled = true;
        this.hasMore = false;
        this.loaded = false;
    }

}
