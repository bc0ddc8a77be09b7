/*
 * Do-nothing ContextListener: every callback ignores its context, and isBlocked always returns
 * false, so it never blocks.
 */
package app.callbacks

import android.content.Context

class NoOpListener : ContextListener {

    override fun load(context: Context) {
    }

    override fun onShow(context: Context) {
    }

    override fun onHide(context: Context) {
    }

    override fun isBlocked(context: Context): Boolean {
        return false
    }

    override fun onDismiss(context: Context) {
    }
}
