/*
 * Reverses the loading state by hiding the placeholder, which keeps its space, and making the
 * fragment's WebView visible.
 */
package app.webview

import android.view.View
import com.ixtenix.felis.ui.webview.WebViewFragment

internal class ShowWebViewLambda(private val fragment: WebViewFragment) : () -> Unit {
    override fun invoke() {
        WebViewFragment.getFragmentBinding(fragment).placeholderView.visibility = View.INVISIBLE
        fragment.getWebView().visibility = View.VISIBLE
    }
}
