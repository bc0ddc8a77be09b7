/*
 * Delivers the ready signal on the UI thread; run casts the stored callback to ReadyCallbackBridge
 * and calls onReady.
 */
package app.grid;

import app.bridge.ReadyCallbackBridge;

public final class ReadyRunnable implements Runnable {
    public final GridManager.ReadyCallback callback;
    
    public ReadyRunnable(GridManager.ReadyCallback readyCallback) {
        this.callback = readyCallback;
    }
    
    @Override
    public final void run() {
        ((ReadyCallbackBridge) callback).onReady();
    }

}
