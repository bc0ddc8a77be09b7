/*
 * Loadable view that sizes and positions elements by id, sets an overall alpha, attaches itself
 * into a container and ConstraintLayout, and dismisses. Size and position values are nullable
 * Ints.
 */
package app.news.view

import android.content.Context
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import felis.plugin.api.Loadable

interface NewsView : Loadable<Context> {
    fun setSize(id: String?, width: Int?, height: Int?)
    fun setPosition(id: String?, x: Int?, y: Int?)
    fun setAlpha(alpha: Float)
    fun attachToLayout(context: Context, container: ViewGroup, layout: ConstraintLayout)
    fun dismiss()
}
