/*
 * Reacts to orientation changes only when the page contains a JW Player video container. It then
 * locks the activity to the matching orientation and turns the player's full screen on or off
 * through JavaScript. The page check runs asynchronously, so the orientation is applied in its
 * callback rather than during onOrientationChanged itself.
 */
package app.webview.fullscreen

import android.annotation.SuppressLint
import android.app.Activity
import android.content.pm.ActivityInfo
import android.webkit.WebView
import app.orientation.ScreenOrientationController

/**
 * Switches the JW Player video in the web view to or from full screen when the orientation changes.
 */
internal class FullscreenController(
    private val activity: Activity,
    private val webView: WebView,
) : ScreenOrientationController.OrientationListener {

    @SuppressLint("SourceLockedOrientationActivity")
    override fun onOrientationChanged(orientation: ScreenOrientationController.Orientation) {
        webView.evaluateJavascript(
                """
            (function () {
                return document.querySelectorAll('div.jw-video-container-player').length > 0;
            })()
        """
        ) {
            // evaluateJavascript returns the result JSON-encoded, so a boolean true arrives as the
            // string "true". Any other result, including a page without the player, leaves the
            // orientation untouched.
            if (it == true.toString()) { // $it can be "true", "false" or "null"
                when (orientation) {
                    ScreenOrientationController.Orientation.Landscape -> {
                        activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                        webView.loadUrl("javascript: jwplayer().setFullscreen(true);")
                        webView.scrollTo(0, 0)
                    }
                    ScreenOrientationController.Orientation.ReverseLandscape -> {
                        activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE
                        webView.loadUrl("javascript: jwplayer().setFullscreen(true);")
                        webView.scrollTo(0, 0)
                    }
                    ScreenOrientationController.Orientation.Portrait,
                    ScreenOrientationController.Orientation.ReversePortrait -> {
                        // Sensor portrait lets either portrait direction follow the device, so
                        // both portrait cases share this branch.
                        activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
                        webView.loadUrl("javascript: jwplayer().setFullscreen(false);")
                    }
                }
            }
        }
    }

    companion object

}
