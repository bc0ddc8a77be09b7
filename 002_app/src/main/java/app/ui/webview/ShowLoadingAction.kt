package app.ui.webview

import android.view.View
import com.ixtenix.felis.ui.webview.WebViewFragment

/**
 * Action for switching from content display to loading.
 */
internal class ShowLoadingAction(private val fragment: WebViewFragment) : () -> Unit {
  /**
   * INVISIBLE keeps the WebView's size and layout while loading.
   */
  override fun invoke() =
    with(fragment) {
      fragmentBinding.loadingView.visibility = View.VISIBLE
      webView.visibility = View.INVISIBLE
    }
}
