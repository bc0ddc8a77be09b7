/*
 * Starts ScreenOrientationImpl on a Robolectric FragmentActivity, pulls its private
 * orientationEventListener out by reflection and feeds it raw sensor degrees. It then checks that
 * the callback reports only the orientation changes those degrees imply.
 */
package com.ixtenix.felis.ui.orientation

import android.view.OrientationEventListener
import androidx.fragment.app.FragmentActivity
import app.orientation.ScreenOrientationController.Orientation
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ScreenOrientationImplTest {

    @Test
    fun sensorDegreesReportOnlyRealChangesOnNaturalPortraitDevice() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val reported = mutableListOf<Orientation>()
        val controller = ScreenOrientationImpl()
        controller.start(activity, activity) { reported += it }
        // The reflection depends on the field keeping exactly this name, so renaming it in
        // ScreenOrientationImpl breaks the test before any assertion runs.
        val sensor = ScreenOrientationImpl::class.java.getDeclaredField("orientationEventListener")
            .apply { isAccessible = true }.get(controller) as OrientationEventListener

        // portrait first (the starting value), a diagonal and an unknown reading change nothing
        listOf(0, 45, OrientationEventListener.ORIENTATION_UNKNOWN, 270, 280, 90, 180, 350)
            .forEach(sensor::onOrientationChanged)

        // Worked trace of the five later readings: 270 gives Landscape, 280 repeats it and adds
        // nothing, 90 gives ReverseLandscape, 180 gives ReversePortrait and 350 gives Portrait.
        assertEquals(
            listOf(Orientation.Landscape, Orientation.ReverseLandscape, Orientation.ReversePortrait, Orientation.Portrait),
            reported
        )
    }
}
