/*
 * Reacts to device rotation by using injected JavaScript to check whether the page holds a JW
 * Player video container. Only when it does, the controller locks the activity to the matching
 * orientation and switches the player's fullscreen mode. The script result comes back
 * asynchronously on the callback, so orientation changes are applied after the check, not during
 * onOrientationChanged itself.
 */
package app.fullscreen

import android.annotation.SuppressLint
import android.app.Activity
import android.content.pm.ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
import android.content.pm.ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE
import android.content.pm.ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
import android.webkit.WebView
import app.ui.orientation.ScreenOrientationController
import app.ui.orientation.ScreenOrientationController.Orientation

class OrientationController(
    private val activity: Activity,
    private val webView: WebView,
) : ScreenOrientationController.Listener {

    @SuppressLint("SourceLockedOrientationActivity")
    override fun onOrientationChanged(orientation: Orientation) {
        webView.evaluateJavascript(
            """
            (function () {
                return document.querySelectorAll('div.jw-video-container-player').length > 0;
            })()
        """,
        ) {
            // evaluateJavascript returns the result as JSON text, so a true boolean arrives as the
            // string "true"; any other result, including "null", leaves the orientation untouched.
            if (it == "true") {
                var isFullscreen = true
                // Both portrait variants lock to sensor portrait and leave fullscreen; each
                // landscape variant enters fullscreen with its own landscape lock.
                val requestedOrientation = when (orientation) {
                    Orientation.Portrait -> {
                        isFullscreen = false
                        SCREEN_ORIENTATION_SENSOR_PORTRAIT
                    }

                    Orientation.Landscape -> SCREEN_ORIENTATION_LANDSCAPE

                    Orientation.ReversePortrait -> {
                        isFullscreen = false
                        SCREEN_ORIENTATION_SENSOR_PORTRAIT
                    }

                    Orientation.ReverseLandscape -> SCREEN_ORIENTATION_REVERSE_LANDSCAPE
                }
                activity.requestedOrientation = requestedOrientation
                // Calls the page's jwplayer() API through a javascript: URL, e.g. rotating to
                // ReverseLandscape runs setFullscreen(true).
                webView.loadUrl("javascript: jwplayer().setFullscreen($isFullscreen);")

                if (isFullscreen) {
                    webView.scrollTo(0, 0)
                }
            }
        }
    }
}
