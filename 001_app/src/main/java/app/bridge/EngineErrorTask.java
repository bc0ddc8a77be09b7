/*
 * Runnable that throws an engine exception built from the stored message and arguments, so the
 * error surfaces on whichever thread runs the task.
 */
package app.bridge;

import com.ixtenix.engine.EngineHelper;
import com.ixtenix.funnetworks.exceptions.EngineException;

public class EngineErrorTask implements Runnable {
    public final String message;
    public final String[] args;

    public EngineErrorTask(EngineHelper engine, String message, String[] args) {
        this.message = message;
        this.args = args;
    }

    @Override
    public void run() {
        throw EngineException.getEngineException(message, args);
    }
}
