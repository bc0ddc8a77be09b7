/*
 * Runnable that casts its GridListener to GridReadyCallback and calls onGridReady; GridManager
 * posts it to the UI thread after a download.
 */
package app.grid;

import app.engine.GridReadyCallback;

public final class CallbackRunnable implements Runnable {
    public final GridManager.GridListener listener;

    public CallbackRunnable(GridManager.GridListener listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        GridReadyCallback callback = (GridReadyCallback) this.listener;
        callback.onGridReady();
    }
}
