/*
 * Tracks the main page URL a WebView is loading and reports its visible load or its failure
 * through the two callbacks, while routing Discord invite links out through openUri. onPageStarted
 * records the URL, and later commit and error events act only when their URL matches it. Errors
 * for other resources and commits for stale pages are therefore ignored.
 */
package app.webview

import android.annotation.TargetApi
import android.graphics.Bitmap
import android.os.Build
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.fragment.app.FragmentActivity
import app.util.openUri

class WebPageClient(
    private val activity: FragmentActivity,
    private val onLoad: () -> Unit,
    private val onError: () -> Unit,
) : WebViewClient() {

    /**
     * Set on each page start and cleared after an error, so a single failure calls onError at most
     * once.
     */
    private var currentUrl: String? = null

    // Only discord.gg invite links are handed to openUri; everything else loads in the WebView
    private fun handleDiscordInvite(url: String?): Boolean {
        return url != null && url.startsWith("https://discord.gg/", ignoreCase = true) && openUri(url, activity)
    }

    override fun onPageCommitVisible(view: WebView?, url: String?) {
        super.onPageCommitVisible(view, url)
        if (url == currentUrl) {
            onLoad()
        }
    }

    override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
        currentUrl = url
        super.onPageStarted(view, url, favicon)
    }

    override fun onReceivedError(
        view: WebView,
        errorCode: Int,
        description: String,
        failingUrl: String
    ) {
        // The guard keeps this older callback from acting on M and later, where the request-based
        // overload below handles errors.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            if (failingUrl == currentUrl) {
                currentUrl = null
                onError()
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    override fun onReceivedError(
        view: WebView, request: WebResourceRequest, error: WebResourceError
    ) {
        val failingUrl = request.url.toString()
        if (failingUrl == currentUrl) {
            currentUrl = null
            onError()
        }
    }

    override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
        return handleDiscordInvite(url)
    }

    @TargetApi(Build.VERSION_CODES.N)
    override fun shouldOverrideUrlLoading(
        view: WebView?,
        request: WebResourceRequest?
    ): Boolean {
        // A null request becomes the string "null", which fails the prefix check, so WebView loads
        // it normally.
        return handleDiscordInvite(request?.url.toString())
    }

}
