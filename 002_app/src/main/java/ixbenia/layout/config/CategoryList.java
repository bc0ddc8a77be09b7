/*
 * Builds the default category list used by LayoutConfig: three icon categories on tablets and four
 * otherwise, each with priority -1, order left at -1 and slots MINI_GAME then CP.
 */
package ixbenia.layout.config;

import java.util.ArrayList;
import java.util.List;

import ixbenia.layout.config.Category.CategorySlot;
import ixbenia.layout.config.Category.CategoryType;

public class CategoryList {

    public List<Category> categories = new ArrayList<>();

    public static CategoryList create(boolean isTablet) {
        CategoryList categories = new CategoryList();
        ArrayList<Category> items = new ArrayList<>();
        int count = isTablet ? 3 : 4;

        for (int i = 0; i < count; i++) {
            IconCategory cat = new IconCategory();
            cat.type = CategoryType.ICONS;
            // Ids follow the loop index, so a phone gets "0" through "3".
            cat.id = String.valueOf(i);
            cat.priority = -1;
            cat.slots = new ArrayList<>();
            ArrayList<CategorySlot> slots = new ArrayList<>();
            slots.add(CategorySlot.MINI_GAME);
            slots.add(CategorySlot.CP);
            items.add(cat);
            cat.slots = slots;
        }
        categories.categories = items;

        return categories;
    }
}
