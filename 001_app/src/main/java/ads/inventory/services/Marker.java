/*
 * Public class with no fields, methods or constructors of its own; it carries no state and defines
 * no behavior.
 */
package ads.inventory.services;

public class Marker {
}
