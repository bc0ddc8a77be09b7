/*
 * Declares a Category subclass that adds no fields or methods of its own.
 */
package ixbenia.layout.config;

public class VideoCategory extends Category {
}
