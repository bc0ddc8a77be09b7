/*
 * Binds the web_view_fragment layout to typed fields, resolving each child by id once, at
 * inflation. inflate builds the view tree, adds it to the parent when asked and resolves each
 * child through required, which the layout binding in this package also uses.
 */
package app.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import app.R

/**
 * View binding of web_view_fragment: the root, the content container that takes the web view, the
 * error text and the placeholder shown while a page is not there.
 */
class WebViewFragmentBinding(
    private val rootView: FrameLayout,
    @JvmField val contentContainer: FrameLayout,
    @JvmField val errorView: TextView,
    @JvmField val placeholderView: View,
    @JvmField val rootLayout: FrameLayout,
) : ViewBinding {

    override fun getRoot(): FrameLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): WebViewFragmentBinding {
            // Inflating unattached returns the layout's own root, which is then cast, while the
            // parent still supplies its layout params.
            val root = inflater.inflate(R.layout.web_view_fragment, parent, false)
            if (attachToParent) parent!!.addView(root)
            // The root is passed twice, as rootView and as rootLayout, so both name one
            // FrameLayout.
            return WebViewFragmentBinding(
                root as FrameLayout,
                required(root, R.id.content_container),
                required(root, R.id.error_view),
                required(root, R.id.placeholder_view),
                root
            )
        }

        /**
         * Throws NullPointerException naming the missing id's resource, so a layout without one of
         * the views fails at inflation rather than on first use.
         */
        internal fun <T : View> required(root: View, id: Int): T =
            ViewBindings.findChildViewById(root, id)
                ?: throw NullPointerException("Missing required view with ID: ${root.resources.getResourceName(id)}")
    }
}
