/*
 * Empty marker interface; it declares no methods.
 */
package app.core.listener;

public interface Listener {
}
