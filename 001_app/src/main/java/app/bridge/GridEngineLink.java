package app.bridge;

import com.ixtenix.engine.messaging.EngineMessenger;

/**
 * The outer chain of the grid's engine bridges: what GridManager and GridButtonLoader reach as
 * outer.errorListener. Its tracker reports grid-data errors to the engine as messages; its
 * listener, when one is given, runs once the grid button image has been loaded.
 */
public class GridEngineLink {
    public final Engine errorListener;

    public GridEngineLink(EngineMessenger messenger) {
        this(messenger, null);
    }

    public GridEngineLink(EngineMessenger messenger, Runnable listener) {
        this.errorListener = new Engine(new Tracker(messenger), listener);
    }

    public static final class Engine {
        public final Tracker tracker;
        public final Runnable listener;

        Engine(Tracker tracker, Runnable listener) {
            this.tracker = tracker;
            this.listener = listener;
        }
    }

    /** Sends each logged event to the engine as a message of that name. */
    public static final class Tracker {
        private final EngineMessenger messenger;

        Tracker(EngineMessenger messenger) {
            this.messenger = messenger;
        }

        public void logEvent(String name, String data) {
            messenger.sendMessage(name, data);
        }
    }
}
