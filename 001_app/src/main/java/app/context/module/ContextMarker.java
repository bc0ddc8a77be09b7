/*
 * Empty class with just a no-argument constructor; it holds no state.
 */
package app.context.module;

public class ContextMarker {
    public ContextMarker() {
    }
}
