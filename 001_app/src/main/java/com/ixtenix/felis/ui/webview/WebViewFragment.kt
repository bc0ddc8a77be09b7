/*
 * Hosts a full-screen WebView for the URL passed in navigation arguments, inside a container
 * padded to the display safe area. onCreate fetches dependencies from the network component and
 * locks the activity to sensor portrait. onCreateView builds the nested bindings and configures
 * the WebView, and onViewCreated and onDestroyView attach and detach the safe-area and
 * connectivity listeners as a pair. A back press is consumed first by closing a custom view, then
 * by WebView history. Otherwise the keyboard is hidden and the manifest orientation is restored
 * before navigation proceeds.
 */
package com.ixtenix.felis.ui.webview

import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.FrameLayout
import androidx.annotation.CallSuper
import androidx.annotation.VisibleForTesting
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.navArgs
import app.R
import app.databinding.WebViewFragmentBinding
import app.databinding.WebViewLayoutBinding
import app.layout.DisplayObstructions
import app.model.NetworkComponent
import app.model.NetworkComponentImpl
import app.orientation.ScreenOrientationController
import app.util.navigationOf
import app.webview.FullscreenChromeClient
import app.webview.ShowLoadingLambda
import app.webview.ShowWebViewLambda
import app.webview.WebPageClient
import app.webview.WebViewFragmentArgs
import com.ixtenix.compliance.api.Compliance
import com.ixtenix.felis.core.networking.connectivity.ConnectivityObserver
import com.ixtenix.felis.navigation.Navigation
import com.ixtenix.felis.ui.orientation.ScreenOrientationImpl

/**
 * Fragment that is able to display full screen webview covering app UI.
 *
 * Provides webview safe areas that do not overlap with any visible system UI element, like navigation bars, camera notch, etc.
 */
open class WebViewFragment : Fragment(), Navigation.BackPressHandler {

    private val safeAreaListener = object : DisplayObstructions.SafeAreaListener {
        override fun onSafeAreaChanged(safeArea: DisplayObstructions.SafeArea) {
            // Safe-area insets become padding on the content container, which holds the WebView
            // layout, keeping the page clear of system UI.
            fragmentBinding.contentContainer.setPadding(safeArea.left, safeArea.top, safeArea.right, safeArea.bottom)
        }
    }

    private val networkListener = object : ConnectivityObserver.OnNetworkAvailableListener {
        override fun onNetworkAvailable() {
            // Reloads only while the error view is showing, so regaining the network retries a
            // failed load without disturbing a page that loaded.
            if (fragmentBinding.errorView.visibility == View.VISIBLE) {
                webView.reload()
            }
        }
    }

    private val args by navArgs<WebViewFragmentArgs>()

    private var _fragmentBinding: WebViewFragmentBinding? = null
    /**
     * Throws if read before onCreateView has set the backing field.
     */
    private val fragmentBinding get() = _fragmentBinding!!

    @SuppressLint("SourceLockedOrientationActivity")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val component = NetworkComponent.instance
        screenOrientation = ScreenOrientationImpl()
        connectivityObserver = component.connectivityObserver
        compliance = component.compliance
        // The cast requires the component to be NetworkComponentImpl; any other implementation
        // throws ClassCastException here.
        displayObstructions = (component as NetworkComponentImpl).legacyDependencies.displayObstructions

        // Kept while the page is shown; handleBackPress restores the manifest orientation when
        // leaving.
        requireActivity().requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        val navigation = navigationOf()
        // Tied to viewLifecycleOwner, so the handler is registered only while the view exists.
        navigation.addBackPressHandler(viewLifecycleOwner, this)

        val binding = WebViewFragmentBinding.inflate(inflater, container, false).also {
            _fragmentBinding = it
        }
        binding.rootLayout.setBackgroundResource(R.color.ui_black)

        // Inflated separately and added to the padded content container at the end, so the
        // safe-area padding applies to it.
        val webViewBinding = WebViewLayoutBinding.inflate(inflater, container, false).apply {
            view.setBackgroundResource(R.color.ui_white)
        }

        val customViewContainer = FrameLayout(requireContext()).apply {
            visibility = View.GONE
        }
        webViewBinding.view.addView(customViewContainer)

        val activity = requireActivity()
        // The same popup decision is passed here and to setSupportMultipleWindows below, so the
        // chrome client and settings agree.
        webChromeClient = FullscreenChromeClient(activity, webViewBinding.webviewItem, webViewBinding.webviewButtonClose, customViewContainer, shouldAllowPopups())
        val webView = webViewBinding.webviewItem.apply {
            webChromeClient = this@WebViewFragment.webChromeClient
            webViewClient = WebPageClient(activity, ShowWebViewLambda(this@WebViewFragment), ShowLoadingLambda(this@WebViewFragment))
            scrollBarStyle = WebView.SCROLLBARS_OUTSIDE_OVERLAY
            settings.javaScriptEnabled = true
            settings.setSupportMultipleWindows(shouldAllowPopups())
            settings.mediaPlaybackRequiresUserGesture = false
            settings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
            isFocusable = true
            loadUrl(args.url)
        }

        this.webView = webView

        webViewBinding.webviewButtonClose.setOnClickListener {
            // Set before navigating up so later back presses skip custom-view and history handling
            // and only do the cleanup.
            dismissRequested = true
            navigationOf().navigateUp()
        }

        binding.contentContainer.addView(webViewBinding.root)

        return binding.root
    }

    @CallSuper
    override fun onDestroyView() {
        super.onDestroyView()
        displayObstructions.detachAccount(safeAreaListener)
        connectivityObserver.removeListener(networkListener)
    }

    /**
     * Returns true when the press was consumed inside the WebView. It returns false after cleanup
     * so navigation can continue.
     */
    override fun handleBackPress(): Boolean {
        var handled = false

        if (!dismissRequested) {
            // A non-null callback means a custom view is showing; hiding it consumes the press.
            webChromeClient.customViewCallback?.let {
                it.onCustomViewHidden()
                handled = true
            }

            if (!handled) {
                if (webView.canGoBack()) {
                    webView.goBack()
                    handled = true
                }
            }

            if (handled) {
                return true
            }
        }

        val activity = requireActivity()
        // On back press dismiss keyboard, if active
        activity.currentFocus?.let {
            (activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
                .hideSoftInputFromWindow(it.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
        }

        // Restore the orientation declared for the activity in the manifest
        val packageInfo = activity.packageManager.getPackageInfo(activity.packageName, PackageManager.GET_ACTIVITIES)
        val activities = packageInfo.activities
        // Matches the manifest entry by runtime class name; if activities is null or nothing
        // matches, the orientation is left as is.
        val activityInfo = activities?.firstOrNull { it.name == activity.javaClass.name }
        activityInfo?.screenOrientation?.let {
            if (activity.requestedOrientation != it) activity.requestedOrientation = it
        }

        return false
    }

    /**
     * True only when the china_build bool resource is absent or false and the source vendor has
     * consent. If the resource exists and is true, && skips the consent check and the result is
     * false.
     */
    private fun shouldAllowPopups(): Boolean {
        val resources = requireContext().resources
        return (resources.getIdentifier("china_build", "bool", requireContext().packageName).let {
            if (it != 0) !resources.getBoolean(it) else true
        } && compliance.getComplianceChecker().checkVendorConsent(args.sourceVendorId).value)
    }

    override fun onPause() {
        super.onPause()
        // Forwarded so the WebView pauses and resumes with the fragment.
        webView.onPause()
    }

    override fun onResume() {
        super.onResume()
        webView.onResume()
    }

    @CallSuper
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Paired with the detach in onDestroyView, so each created view registers each listener
        // once.
        displayObstructions.attachAccount(safeAreaListener)
        connectivityObserver.addListener(networkListener)
    }

    /**
     * Assigned in onCreateView; handleBackPress, onPause and onResume assume it is set.
     */
    protected lateinit var webView: WebView
    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    internal lateinit var webChromeClient: FullscreenChromeClient
    private var screenOrientation: ScreenOrientationController? = null
    private lateinit var connectivityObserver: ConnectivityObserver
    private lateinit var compliance: Compliance
    private lateinit var displayObstructions: DisplayObstructions

    /**
     * Never reset, so after the close button is used this fragment instance skips in-WebView back
     * handling.
     */
    private var dismissRequested = false

    /**
     * The web view, for the page-state actions.
     */
    internal fun getWebView(): WebView = webView

    companion object {
        /**
         * The fragment's view binding, for the page-state actions.
         */
        internal fun getFragmentBinding(fragment: WebViewFragment): WebViewFragmentBinding = fragment.fragmentBinding
    }
}
