package app.core.provider;

import android.content.Context;

/**
 * The renderer as the plugins' source of its context; it is handed to setupListener during
 * controller init.
 */
public interface Provider {
    Context getContext();
}
