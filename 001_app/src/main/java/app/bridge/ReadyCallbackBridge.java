package app.bridge;

import app.grid.GridManager;

/**
 * The engine's grid ready callback: ReadyRunnable calls onReady on the UI thread once fresh grid
 * data is stored, and that runs the engine's onGridDownloaded.
 */
public abstract class ReadyCallbackBridge implements GridManager.ReadyCallback {
    public void onReady() {
        onGridDownloaded();
    }
}
