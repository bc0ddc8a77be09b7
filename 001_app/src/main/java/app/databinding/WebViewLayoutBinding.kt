/*
 * Binds web_view_layout to typed fields at inflation: the root FrameLayout, the close ImageView
 * and the WebView.
 */
package app.databinding

import android.view.LayoutInflater
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.viewbinding.ViewBinding
import app.R

/**
 * View binding of web_view_layout: the web view container (its root), the web view and the close
 * button.
 */
class WebViewLayoutBinding(
    private val rootView: FrameLayout,
    @JvmField val view: FrameLayout,
    @JvmField val webviewButtonClose: ImageView,
    @JvmField val webviewItem: WebView,
) : ViewBinding {

    override fun getRoot(): FrameLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): WebViewLayoutBinding {
            // Inflated unattached, so the call returns the layout root itself; it is added to the
            // parent only when attachToParent is true.
            val root = inflater.inflate(R.layout.web_view_layout, parent, false)
            if (attachToParent) parent!!.addView(root)
            // The root serves as both rootView and view; the close button and the web view go
            // through WebViewFragmentBinding.required, so a missing one throws
            // NullPointerException naming its id at inflation.
            return WebViewLayoutBinding(
                root as FrameLayout,
                root,
                WebViewFragmentBinding.required(root, R.id.webview_button_close),
                WebViewFragmentBinding.required(root, R.id.webview_item)
            )
        }
    }
}
