/*
 * Empty class that declares no fields, methods or constructors.
 */
package ixbenia.model;

public class Placeholder {
}
