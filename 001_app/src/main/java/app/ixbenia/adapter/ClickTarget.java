/*
 * Declares an empty interface that adds no methods to its implementors.
 */
package app.ixbenia.adapter;

public interface ClickTarget {
}
