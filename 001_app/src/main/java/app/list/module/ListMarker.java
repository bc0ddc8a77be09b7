/*
 * Empty class with only a no-argument constructor and no state.
 */
package app.list.module;

public class ListMarker {
    public ListMarker() {
    }
}
