/*
 * WebChromeClient that swaps the web view for a page's fullscreen view and back, and can answer
 * new-window requests. onShowCustomView stores the view and callback, hides the web view and exit
 * button, fills the fullscreen frame and forces sensor landscape. onHideCustomView undoes each
 * step and forces sensor portrait. When supportMultipleWindows is set, onCreateWindow gives the
 * page a separate WebView whose first navigation is sent to an external activity.
 */
package app.ui.webview

import android.content.pm.ActivityInfo
import android.os.Message
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebChromeClient.CustomViewCallback
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.fragment.app.FragmentActivity
import app.ui.intent.startActivity

/**
 * Chrome client that handles fullscreen requests, and can show new window if necessary.
 */
internal class FullscreenChromeClient(
    private val activity: FragmentActivity,
    private val webView: WebView,
    private val exitButtonImageView: ImageView,
    private val fullscreenFrameLayout: FrameLayout,
    private val supportMultipleWindows: Boolean
) : WebChromeClient() {
    /**
     * Kept so onHideCustomView can remove exactly the view that was added; it is null whenever no
     * fullscreen view is shown.
     */
    private var customView: View? = null
    private var customViewCallback: CustomViewCallback? = null

    override fun onShowCustomView(view: View, callback: CustomViewCallback) {
        customView = view
        customViewCallback = callback
        webView.visibility = View.GONE
        exitButtonImageView.visibility = View.GONE
        fullscreenFrameLayout.visibility = View.VISIBLE
        fullscreenFrameLayout.addView(
            customView,
            ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        )
        activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
    }

    override fun onHideCustomView() {
        webView.visibility = View.VISIBLE
        exitButtonImageView.visibility = View.VISIBLE
        fullscreenFrameLayout.visibility = View.GONE
        fullscreenFrameLayout.removeView(customView)
        customView = null
        customViewCallback = null
        // Portrait is forced on exit whatever orientation was in use before fullscreen began.
        activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
    }

    override fun onCreateWindow(
        view: WebView,
        isDialog: Boolean,
        isUserGesture: Boolean,
        resultMsg: Message
    ): Boolean {
        // Returning false tells WebView that no new window was created, so the request is dropped.
        if (supportMultipleWindows) {
            val newWebView = WebView(view.context)
            newWebView.webViewClient = object : WebViewClient() {
                override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                    // startActivity returns true only if the external activity started; that
                    // result decides whether the WebView loading is overridden.
                    val handled = url.startActivity(activity)
                    // Destroy is posted to run after this callback returns instead of inside the
                    // throwaway view's own callback.
                    webView.post { view.destroy() }
                    return handled
                }
            }
            // WebView supplies a WebViewTransport in resultMsg.obj; setting its webView and
            // sending the message hands the new view back to the page.
            val transport = resultMsg.obj as WebView.WebViewTransport
            transport.webView = newWebView
            resultMsg.sendToTarget()
            return true
        }
        return false
    }
}
