package app.ixbenia.core.ui.immersive;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The screens drawn over the game (the game wall header) that take the display's insets. No
 * safe-area source is in the build yet to hand them on.
 */
public final class ImmersiveController {

    public interface Listener {
        void onInsets(Insets insets);
    }

    private static final CopyOnWriteArrayList<Listener> listeners = new CopyOnWriteArrayList<>();

    private ImmersiveController() {
    }

    public static void addListener(Listener listener) {
        if (listener != null) {
            listeners.addIfAbsent(listener);
        }
    }

    public static void removeListener(Listener listener) {
        listeners.remove(listener);
    }
}
