package app.ixbenia.core.ui.immersive;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Hands the display's insets to the screens drawn over the game (the game wall header). A listener
 * added after insets are known gets them at once.
 */
public final class ImmersiveController {

    public interface Listener {
        void onInsets(Insets insets);
    }

    private static final CopyOnWriteArrayList<Listener> listeners = new CopyOnWriteArrayList<>();
    private static volatile Insets last;

    private ImmersiveController() {
    }

    public static void addListener(Listener listener) {
        if (listener == null || listeners.contains(listener)) {
            return;
        }
        listeners.add(listener);
        Insets insets = last;
        if (insets != null) {
            listener.onInsets(insets);
        }
    }

    public static void removeListener(Listener listener) {
        listeners.remove(listener);
    }

    public static void dispatch(Insets insets) {
        last = insets;
        for (Listener listener : listeners) {
            listener.onInsets(insets);
        }
    }
}
