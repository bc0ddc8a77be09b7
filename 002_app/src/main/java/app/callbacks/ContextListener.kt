/*
 * Extends Loadable<Context> with show, hide and dismiss notifications and an isBlocked query, each
 * given a Context.
 */
package app.callbacks

import android.content.Context
import app.loader.Loadable

interface ContextListener : Loadable<Context> {

    fun onShow(context: Context)

    fun onHide(context: Context)

    fun isBlocked(context: Context): Boolean

    fun onDismiss(context: Context)
}
