/*
 * WebViewClient that opens Discord invite links in an external activity and reports whether the
 * page it last started loads or fails. onPageStarted records currentUrl. onPageCommitVisible calls
 * onLoad only for that URL. An error for that URL clears currentUrl and calls onError, so a later
 * commit for it no longer reports load. Errors for any other URL, such as sub-resources, are
 * ignored.
 */
package app.ui.webview

import android.annotation.TargetApi
import android.graphics.Bitmap
import android.os.Build
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.fragment.app.FragmentActivity
import app.ui.intent.startActivity

/**
 * WebView client that handles discord referral links in it's own way,
 * and reports page loading results.
 */
internal class LinkWebViewClient(
    private val activity: FragmentActivity,
    private val onLoad: () -> Unit,
    private val onError: () -> Unit
) :
    WebViewClient() {
    private var currentUrl: String? = null

    private fun handleDiscordLink(url: String?) =
        url?.takeIf { it.startsWith(DISCORD_REFERRAL_PREFIX, true) }?.startActivity(activity) == true

    override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
        currentUrl = url
        super.onPageStarted(view, url, favicon)
    }

    override fun onPageCommitVisible(view: WebView?, url: String?) {
        super.onPageCommitVisible(view, url)
        if (url == currentUrl) {
            onLoad()
        }
    }

    @TargetApi(Build.VERSION_CODES.N)
    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean =
        handleDiscordLink(request?.url.toString())

    override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean =
        handleDiscordLink(url)

    @Suppress("DEPRECATION")
    override fun onReceivedError(view: WebView, errorCode: Int, description: String, failingUrl: String) {
        // From M on, the request-based overload below reports errors, so this one acts only on
        // older versions.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M && failingUrl == currentUrl) {
            currentUrl = null
            onError()
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) {
        val url = request.url.toString()
        if (url == currentUrl) {
            currentUrl = null
            onError()
        }
    }
}

/**
 * Compared with startsWith ignoring case, so its letters' case does not matter.
 */
private const val DISCORD_REFERRAL_PREFIX = "https://discord.gg/"
