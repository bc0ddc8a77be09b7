/*
 * Handles browser-level events for a WebView page, namely popups requested by the page and
 * fullscreen custom views such as video. With multiple-window support on, a popup gets a throwaway
 * WebView whose only job is to pass its first URL to openUri. Showing a custom view hides the page
 * and the exit button, fills the container and requests sensor landscape. Hiding it reverses each
 * of those steps and requests sensor portrait.
 */
package app.webview

import android.content.pm.ActivityInfo
import android.os.Message
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.fragment.app.FragmentActivity
import app.util.openUri

class FullscreenChromeClient(
    private val activity: FragmentActivity,
    private val webView: WebView,
    private val exitButton: ImageView,
    private val fullscreenContainer: FrameLayout,
    private val supportMultipleWindows: Boolean,
) : WebChromeClient() {

    /**
     * Non-null only between onShowCustomView and the next onHideCustomView.
     */
    var customViewCallback: CustomViewCallback? = null
    private var customView: View? = null

    override fun onCreateWindow(
        view: WebView,
        isDialog: Boolean,
        isUserGesture: Boolean,
        resultMsg: Message
    ): Boolean {
        // Returning false when popups are unsupported tells WebView that no new window was
        // created.
        return if (supportMultipleWindows) {
            // The popup WebView only forwards the URL it is asked to load
            val popupWebView = WebView(view.context)
            popupWebView.webViewClient = object : WebViewClient() {
                override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                    // The first URL the popup is asked to load goes to openUri, and its result decides
                    // whether the popup skips loading it; the popup is then destroyed.
                    val handled = openUri(url, activity)
                    // Destruction is posted to the main WebView's queue instead of running inside
                    // the popup's own callback.
                    webView.post { view.destroy() }
                    return handled
                }
            }

            (resultMsg.obj as WebView.WebViewTransport).webView = popupWebView
            // Sending the message hands the popup WebView back to the framework, which then asks
            // it to load the requested URL.
            resultMsg.sendToTarget()
            true
        } else false
    }

    override fun onHideCustomView() {
        webView.visibility = View.VISIBLE
        exitButton.visibility = View.VISIBLE
        fullscreenContainer.visibility = View.GONE
        // Removing the view and clearing both references lets the next show start from an empty
        // container.
        fullscreenContainer.removeView(customView)
        customView = null
        customViewCallback = null
        activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
    }

    override fun onShowCustomView(view: View, callback: CustomViewCallback) {
        customView = view
        customViewCallback = callback
        webView.visibility = View.GONE
        exitButton.visibility = View.GONE
        fullscreenContainer.visibility = View.VISIBLE
        fullscreenContainer.addView(customView, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
    }
}
