/*
 * Shows the URL from the navigation arguments in a WebView, inside a fragment locked to sensor
 * portrait. onCreate takes its dependencies from the shared component and sets the orientation.
 * onCreateView builds the fragment binding by hand, then inflates the web view layout into the
 * content container and wires the chrome client, link client, settings and close button. Safe-area
 * and connectivity listeners are added in onViewCreated and removed in onDestroyView. Back presses
 * first hide a full-screen custom view, then go back in web history; otherwise they hide the
 * keyboard, restore the manifest orientation and let navigation go on.
 */
package com.ixtenix.felis.ui.webview

import android.annotation.SuppressLint
import android.app.Activity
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
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.annotation.CallSuper
import androidx.annotation.VisibleForTesting
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.navArgs
import androidx.viewbinding.ViewBindings
import com.ixtenix.compliance.api.Compliance
import com.ixtenix.felis.core.networking.connectivity.ConnectivityObserver
import com.ixtenix.felis.navigation.Navigation
import com.ixtenix.felis.ui.orientation.ScreenOrientationImpl
import app.utils.AppUtils
import f.l.c.f.core.FelisComponent
import lib.platform.framework.base.core.FelisComponentImpl
import app.environment2.DisplayObstructions
import lib.platform.framework.ui.R
import lib.platform.framework.ui.databinding.FragmentBinding
import lib.platform.framework.ui.databinding.LoadingIndicatorBinding
import lib.platform.framework.ui.databinding.WebviewItemBinding
import app.ui.orientation.ScreenOrientationController
import app.ui.webview.FullscreenChromeClient
import app.ui.webview.LinkWebViewClient
import app.ui.webview.ShowLoadingAction
import app.ui.webview.ShowWebViewAction
import app.ui.webview.WebViewFragmentArgs

class WebViewFragment : Fragment(), Navigation.OnBackPressedListener {
    /**
     * The navArgs delegate is only read through args.value, in initWebView and
     * isChinaBuildRestricted, so the arguments are read when those methods run.
     */
    private val args = navArgs<WebViewFragmentArgs>()

    private lateinit var binding: FragmentBinding
    /**
     * Assigned in initWebView; onBackPressed reads its customViewCallback to decide whether a
     * full-screen view must be hidden first.
     */
    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    internal lateinit var webChromeClient: FullscreenChromeClient
    private lateinit var connectivityObserver: ConnectivityObserver
    private lateinit var screenOrientation: ScreenOrientationController
    /**
     * Assigned at the end of initWebView, so onResume, onPause and onBackPressed depend on
     * onCreateView having run.
     */
    private lateinit var webView: WebView
    private lateinit var compliance: Compliance
    private lateinit var displayObstructions: DisplayObstructions

    /**
     * Set only by the close button, so that a later onBackPressed skips custom-view and history
     * handling and goes straight to cleanup and returning false.
     */
    private var closeRequested: Boolean = false

    /**
     * Reloads only while the error view is visible, so regaining the network does not interrupt a
     * page that already loaded.
     */
    private val networkListener = object : ConnectivityObserver.OnNetworkAvailableListener {
        override fun onNetworkAvailable() {
            with(binding.errorView) {
                if (isVisible) {
                    webView.reload()
                }
            }
        }
    }

    /**
     * Copies the safe-area insets into the content container's padding, which keeps the web
     * content clear of display obstructions.
     */
    private val safeAreaListener = object : DisplayObstructions.ObstructionListener {
        override fun onObstructionChanged(safeArea: DisplayObstructions.SafeArea) =
            binding.contentContainer.setPadding(
                safeArea.left, safeArea.top,
                safeArea.right, safeArea.bottom
            )
    }

    /**
     * The annotation covers the sensor-portrait lock set at the end of onCreate; onBackPressed
     * later puts back the orientation declared in the manifest.
     */
    @SuppressLint("SourceLockedOrientationActivity")
    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)

        with(FelisComponent.instance) {
            screenOrientation =
                    ScreenOrientationImpl()
            connectivityObserver = connectivityObserver()
            compliance = compliance()
            // The cast requires the component to be a FelisComponentImpl, or a ClassCastException
            // is thrown.
            displayObstructions = (this as FelisComponentImpl).legacyDependencies.displayObstructions
        }

        (requireActivity()).requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        viewGroup: ViewGroup?,
        bundle: Bundle?
    ): View? {

        // The back listener is tied to viewLifecycleOwner, not to the fragment itself.
        AppUtils.findNavigation(this).addOnBackPressedListener(viewLifecycleOwner, this)

        // Each required child is looked up by id, and a missing one throws a NullPointerException
        // that names the resource.
        with(inflater.inflate(R.layout.ui_fragment_data, viewGroup, false)) {
            val viewId = R.id.content_container
            val contentContainer = ViewBindings.findChildViewById<FrameLayout>(this, viewId)
                    ?: throw NullPointerException("Missing required view with ID: ${resources.getResourceName(viewId)}")

            val viewId2 = R.id.error_view
            val errorView = ViewBindings.findChildViewById<TextView>(this, viewId2)
                    ?: throw NullPointerException("Missing required view with ID: ${resources.getResourceName(viewId2)}")

            val viewId3 = R.id.loading_indicator_layout
            val viewIndicator = ViewBindings.findChildViewById<View>(this, viewId3) as ProgressBar?
                    ?: throw NullPointerException("Missing required view with ID: ${resources.getResourceName(viewId3)}")

            // The single ProgressBar serves as both the root and the indicator of the loading
            // binding.
            val loadingView = LoadingIndicatorBinding(viewIndicator, viewIndicator)

            // The inflated root FrameLayout is passed twice, as root and as rootLayout.
            binding = FragmentBinding(
                    this as FrameLayout, contentContainer, errorView, loadingView,
                    this as FrameLayout
            )
        }

        binding.rootLayout.setBackgroundResource(R.color.ui_black)

        with(binding.contentContainer) {
            // The receiver is unused, because initWebView works on binding.contentContainer
            // directly; the host activity is passed as the clients' context.
            initWebView(inflater, viewGroup, requireActivity())
        }


        return binding.root
    }

    /**
     * Listeners are added only once the view exists, because both callbacks touch binding.
     */
    @CallSuper
    override fun onViewCreated(view: View, bundle: Bundle?) =
        super.onViewCreated(view, bundle).apply {
            displayObstructions.addListener(safeAreaListener)
            connectivityObserver.addListener(networkListener)
        }

    @CallSuper
    override fun onDestroyView() = super.onDestroyView().apply {
        displayObstructions.removeListener(safeAreaListener)
        connectivityObserver.removeListener(networkListener)
    }

    /**
     * Forwards the fragment lifecycle so the WebView pauses and resumes along with it.
     */
    override fun onResume() = super.onResume().also {
        webView.onResume()
    }

    override fun onPause() = super.onPause().also {
        webView.onPause()
    }

    /**
     * Returns true when the press is used up. Example: with a custom view showing, the press hides
     * it and returns true; next, with history, it goes back and returns true; with neither, it
     * cleans up and returns false.
     */
    override fun onBackPressed(): Boolean {
        if (!closeRequested) {
            var canHandle = false
            // A non-null callback means a full-screen custom view is shown; hiding it counts as
            // handled, so history is not also popped on the same press.
            webChromeClient.customViewCallback?.let {
                    view -> view.onCustomViewHidden().also { canHandle = true }
            }

            if (!canHandle && webView.canGoBack()) {
                webView.goBack()
                canHandle = true
            }

            if (canHandle) {
                return true
            }
        }

        // Cleanup before leaving: the soft keyboard is hidden for whichever view has focus.
        with (requireActivity()) {
            currentFocus?.let { view ->
                (getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(view.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
            }
            // Restore the screen orientation declared in the manifest for this activity.
            packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES).activities
                ?.find { activity -> activity.name == javaClass.name }
                ?.screenOrientation?.let { screenOrientation ->
                    if (requestedOrientation != screenOrientation) {
                        // Set only when it differs, which avoids a redundant orientation request.
                        requestedOrientation = screenOrientation
                    }
                }
        }
        // False leaves the back press to Navigation.
        return false
    }

    /**
     * Inflates the web view layout, builds its binding, configures the WebView, loads the URL and
     * attaches the result to the content container.
     */
    private fun View.initWebView(layoutInflater: LayoutInflater, viewGroup: ViewGroup?, context: Activity) = binding.contentContainer.apply {
            with (layoutInflater.inflate(R.layout.fls_ui_webview_layout, viewGroup, false)) {
                val viewId2 = R.id.webview_button_close
                val buttonClose = ViewBindings.findChildViewById<ImageView>(this, viewId2)
                        ?: throw NullPointerException("Missing required view with ID: ${resources.getResourceName(viewId2)}")
                val viewId3 = R.id.webview_item
                val webViewItem = ViewBindings.findChildViewById<WebView>(this, viewId3)
                        ?: throw NullPointerException("Missing required view with ID: ${resources.getResourceName(viewId3)}")

                val webViewBinding = WebviewItemBinding(
                        this as FrameLayout, buttonClose, this as FrameLayout,
                        webViewItem
                )
                webViewBinding.webviewContainer.setBackgroundResource(R.color.ui_white)
                // Hidden container that the chrome client uses for full-screen custom views
                val customViewContainer = requireContext().run {
                    FrameLayout(this).apply {
                        visibility = View.GONE
                    }
                }
                webViewBinding.webviewContainer.addView(customViewContainer)

                // The restriction flag is computed once here and again for the multiple-windows
                // setting.
                webChromeClient =
                        FullscreenChromeClient(
                                context,
                                webViewBinding.webviewItem,
                                webViewBinding.webviewButtonClose,
                                customViewContainer,
                                isChinaBuildRestricted()
                        )
                with(webViewBinding.webviewItem) {
                    // Qualified so that the fragment's field, not the WebView property of the same
                    // name, is the client that gets installed.
                    webChromeClient = this@WebViewFragment.webChromeClient

                    webViewClient = LinkWebViewClient(
                            context, ShowWebViewAction(this@WebViewFragment),
                            ShowLoadingAction(this@WebViewFragment)
                    )

                    scrollBarStyle = View.SCROLLBARS_OUTSIDE_OVERLAY
                        settings.javaScriptEnabled = true
                        // Multiple-window support follows the same flag that is given to the
                        // chrome client.
                        settings.setSupportMultipleWindows(isChinaBuildRestricted())
                        // Media may start without a user tap.
                        settings.mediaPlaybackRequiresUserGesture = false
                        settings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
                        isFocusable = true

                    // The URL is loaded before webView is assigned, so the field is set only after
                    // loading starts.
                    loadUrl(args.value.url)
                    webView = this
                }

                webViewBinding.webviewButtonClose.setOnClickListener {
                    onCloseClick(it)
                }
                binding.contentContainer.addView(webViewBinding.root)
            }
        }

    /**
     * The flag is set before navigating back, so that any following onBackPressed skips the
     * custom-view and history branches.
     */
    private fun onCloseClick(view: View) {
        closeRequested = true
        AppUtils.findNavigation(this).navigateBack()
    }

    /**
     * Returns false whenever a bool resource named china_build exists and is true. Otherwise the
     * compliance checker's verdict for the source vendor id decides; for example, a missing
     * resource gives identifier 0, so the vendor check decides.
     */
    private fun isChinaBuildRestricted(): Boolean {
        with (requireContext()) {
            resources.run {
                if (!(0 != getIdentifier(
                        "china_build",
                        "bool",
                        packageName
                    ) && getBoolean(getIdentifier("china_build", "bool", packageName)))
                ) {
                    return (compliance.complianceChecker.checkVendor(args.value.sourceVendorId).isAllowed)
                }
            }
        }
        return false
    }
}
