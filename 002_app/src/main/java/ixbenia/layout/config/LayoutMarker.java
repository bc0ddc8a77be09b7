/*
 * Declares an empty class with no fields or methods.
 */
package ixbenia.layout.config;

public class LayoutMarker {}
