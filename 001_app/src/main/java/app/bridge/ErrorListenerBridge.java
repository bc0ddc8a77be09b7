package app.bridge;

import app.grid.GridManager;

/**
 * The engine's grid error listener: GridManager reports a failed config fetch through its outer
 * chain's tracker as "_OnFreshGridDataError".
 */
public class ErrorListenerBridge implements GridManager.ErrorListener {
    public final GridEngineLink outer;

    public ErrorListenerBridge(GridEngineLink outer) {
        this.outer = outer;
    }
}
