package app.bridge;

import app.grid.GridManager;

/**
 * The engine's grid listener: GridButtonLoader tells its outer chain's listener once the grid
 * button image has been loaded.
 */
public class GridListenerBridge implements GridManager.GridListener {
    public final GridEngineLink outer;

    public GridListenerBridge(GridEngineLink outer) {
        this.outer = outer;
    }
}
