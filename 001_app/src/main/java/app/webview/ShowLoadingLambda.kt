/*
 * Shows the placeholder and hides the fragment's WebView during loading; INVISIBLE keeps the
 * WebView's layout space.
 */
package app.webview

import android.view.View
import com.ixtenix.felis.ui.webview.WebViewFragment

internal class ShowLoadingLambda(private val fragment: WebViewFragment) : () -> Unit {
    override fun invoke() {
        WebViewFragment.getFragmentBinding(fragment).placeholderView.visibility = View.VISIBLE
        fragment.getWebView().visibility = View.INVISIBLE

    }
}
