/*
 * Empty class with no fields or methods; it only names a type.
 */
package app.ixbenia.config2;

public class ConfigMarker {
}
