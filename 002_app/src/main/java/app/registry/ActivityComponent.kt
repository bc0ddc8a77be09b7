/*
 * Contract for the single activity-level component that ComponentLoader finds and loads, and that
 * then receives intents and reset calls.
 */
package app.registry

import android.content.Context
import android.content.Intent
import app.loader.Loadable

interface ActivityComponent : Loadable<Context> {

    val name: String

    fun handleIntent(intent: Intent)

    fun reset()

}
