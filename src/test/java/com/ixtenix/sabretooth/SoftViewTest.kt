package com.ixtenix.sabretooth

import analytics.tracker.sender.ManifestProviders
import analytics.tracker.sender.MainLooperWait
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.webkit.WebView
import com.bradedex.mao.application.R
import com.ixtenix.starliteengine.StarliteEngineInterface
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * The engine's native HTML pages: a key of the build's felis_native_html_array opens its page as
 * the grid soft view over the game on the running engine activity; any other key is cancelled.
 */
@RunWith(RobolectricTestRunner::class)
class SoftViewTest {

    private fun startEngine(): MainActivity {
        standin.server.StandInServer.start()
        ManifestProviders.start("coreinitprovider")
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        activity.readyToReceiveMessages()
        shadowOf(Looper.getMainLooper()).idle()
        StarliteEngineInterface.clearReceivedMessages()
        return activity
    }

    /** Waits until the engine got "_NativeDialogCancelled" n times in all. */
    private fun cancelled(n: Int) {
        MainLooperWait.waitFor { StarliteEngineInterface.receivedMessages().count { it.methodName == "_NativeDialogCancelled" } >= n }
        assertEquals(n, StarliteEngineInterface.receivedMessages().count { it.methodName == "_NativeDialogCancelled" })
    }

    @Test
    fun aKnownNativeHtmlKeyShowsItsPageOverThePausedGameUntilClosedAndAnUnknownOneIsCancelled() {
        val activity = startEngine()
        activity.showNativeHtml("nothing")
        cancelled(1)

        // this build's array is empty: the entry is put where showNativeHtml puts "key,value" entries
        activity.engineHelper.nativeDialogButtons!!["news"] = "https://grid.example/news.html"
        activity.showNativeHtml("news")
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        val page = dialog.findViewById<WebView>(R.id.gridWebView)
        assertEquals("https://grid.example/news.html", shadowOf(page).lastLoadedUrl)
        assertTrue(activity.isEnginePaused)

        // one soft view at a time
        activity.showNativeHtml("news")
        cancelled(2)

        // its close button, then back on a second page, dismisses it and the engine runs again
        val close = dialog.findViewById<View>(R.id.closeGridHtml)!!
        close.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1f, 1f, 0))
        close.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1f, 1f, 0))
        MainLooperWait.waitFor { !activity.isEnginePaused }
        assertFalse(dialog.isShowing)

        activity.showNativeHtml("news")
        shadowOf(Looper.getMainLooper()).idle()
        val again = ShadowDialog.getLatestDialog()
        assertTrue(again.isShowing && activity.isEnginePaused)
        again.onBackPressed()
        MainLooperWait.waitFor { !activity.isEnginePaused }
        assertFalse(again.isShowing)
        cancelled(2)
    }
}
