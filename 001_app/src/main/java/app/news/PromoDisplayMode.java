/*
 * Precache strategies that NewsDataParser chooses from the pS string.
 */
package app.news;

public enum PromoDisplayMode {
    NONE,
    ALL_ON_OPEN,
    FIRST,
    FIRST_THEN_OPEN,
    FIRST_THEN_ALL,
    ALL,
}
