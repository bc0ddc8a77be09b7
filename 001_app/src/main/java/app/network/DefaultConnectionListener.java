/*
 * Empty implementation of the watcher's listener interface, which declares no methods.
 */
package app.network;

public final class DefaultConnectionListener implements NetworkWatcher.ConnectionListener {
}
