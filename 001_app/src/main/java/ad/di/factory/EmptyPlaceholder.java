/*
 * Declares an empty public class with no fields, methods or declared constructor.
 */
package ad.di.factory;

public class EmptyPlaceholder {
}
