/*
 * Holds an item's id and title, filled by LayoutParser from JSON.
 */
package ixbenia.layout.config;

public class CategoryItem {
    public String id;
    public String title;
}
