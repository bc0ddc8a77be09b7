package app.ui.webview

import android.view.View
import com.ixtenix.felis.ui.webview.WebViewFragment

/**
 * Action for switching from loading to displaying content.
 */
internal class ShowWebViewAction(private val fragment: WebViewFragment) : () -> Unit {
  /**
   * INVISIBLE keeps the loading view's space, so the layout does not shift.
   */
  override fun invoke() =
    with(fragment) {
      fragmentBinding.loadingView.visibility = View.INVISIBLE
      webView.visibility = View.VISIBLE
    }
}
