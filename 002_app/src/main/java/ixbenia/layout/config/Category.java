package ixbenia.layout.config;

import java.util.List;

/**
 * Base config for a ixbenia category; order stays -1 until set, and slots keep their configured
 * order.
 */
public class Category {
    public int order = -1;
    public List<CategorySlot> slots;
    public CategoryType type;

    public enum CategorySlot {
        RANDOM, NATIVE_AD, AD, CP, MINI_GAME, APP;
    }

    /**
     * Each type carries a lowercase label, so ICONS has "icon".
     */
    public enum CategoryType {
        VIDEO("video"), ICONS("icon"), BANNER("banner"), FILTERS("filters");

        public String label;

        private CategoryType(String label) {
            this.label = label;
        }
    }
}
