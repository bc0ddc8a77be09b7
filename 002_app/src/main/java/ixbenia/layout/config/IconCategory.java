/*
 * Adds an id and priority to Category; both builders default priority to -1.
 */
package ixbenia.layout.config;

public class IconCategory extends Category {
    public String id;
    public Integer priority;
}
