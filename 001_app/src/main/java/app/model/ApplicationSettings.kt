package app.model

import android.content.Context

/**
 * What the application-wide component exposes beside the network services: the application
 * context.
 */
interface ApplicationSettings {
    val context: Context?
}
