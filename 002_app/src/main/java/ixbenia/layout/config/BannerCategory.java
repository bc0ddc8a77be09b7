package ixbenia.layout.config;

import java.util.List;

/**
 * Banner category; items holds the parsed item entries in JSON array order.
 */
public class BannerCategory extends Category {
    public String id;
    public List<CategoryItem> items;
}
