/*
 * Holds display settings for a promo layout; the constructor pairs count with the category count
 * from CategoryList.create (3 on tablets, 4 otherwise) and starts disabled with the ad label
 * shown.
 */
package ixbenia.layout.config;

public class LayoutConfig {
    public int width;
    public int height;
    public boolean enabled;
    public int count;
    public int counter;
    public int position;
    public CategoryList categories;
    public String name;
    public boolean showAdLabel;
    public boolean animated;

    public LayoutConfig(boolean isTablet) {
        categories = CategoryList.create(isTablet);
        count = isTablet ? 3 : 4;
        counter = 0;
        position = 0;
        showAdLabel = true;
        animated = false;
        enabled = false;
    }
}
