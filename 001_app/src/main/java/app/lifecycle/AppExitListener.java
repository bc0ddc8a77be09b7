package app.lifecycle;

/**
 * Interface for defining required protocol for exit listener of engine.
 */
public interface AppExitListener {
    /**
     * Implementations decide how the app exits; the interface only fixes the call names.
     */
    void exitApp();

    /**
     * The interface holds no state, so implementations must keep the flag themselves.
     */
    void setNeedUpdate(boolean needsUpdate);
}
