/*
 * Builds PermissionDialog on a Robolectric activity in both of its types and checks the views it
 * fills. An EXPLANATION dialog for the microphone shows its text, its image, an OK button and an
 * invisible cancel button. A FORWARD_TO_SETTINGS dialog for storage shows the share text and a
 * settings button, and isCanceled is set only by its cancel button.
 */
package com.ixtenix.funnetworks.permission

import android.app.Activity
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import app.core.lib.Ids
import app.permission.NativePermission
import com.bradedex.mao.application.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PermissionDialogTest {

    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    /**
     * Looks up a TextView in the dialog by id, and fails with a NullPointerException if the
     * dialog's layout lacks that view.
     */
    private fun text(dialog: PermissionDialog, id: Int) = dialog.findViewById<TextView>(id)!!.text.toString()

    @Test
    fun explanationAndSettingsDialogsFollowTheirType() {
        val explanation = PermissionDialog(activity, NativePermission.MICROPHONE, PermissionDialog.Type.EXPLANATION)
        assertEquals(activity.getString(R.string.permission_text_mic), text(explanation, Ids.textview_explanation_dialog_explanation))
        assertEquals(View.VISIBLE, explanation.findViewById<ImageView>(Ids.imageview_explanation_dialog_image)!!.visibility)
        assertEquals(View.INVISIBLE, explanation.findViewById<Button>(Ids.o7_permission_cancel_button)!!.visibility)
        assertEquals(activity.getString(R.string.ok), text(explanation, Ids.o7_permission_confirmation_button))

        val settings = PermissionDialog(activity, NativePermission.WRITE_EXTERNAL_STORAGE, PermissionDialog.Type.FORWARD_TO_SETTINGS)
        assertEquals(activity.getString(R.string.permission_text_share), text(settings, Ids.textview_explanation_dialog_explanation))
        assertEquals(activity.getString(R.string.settings), text(settings, Ids.o7_permission_confirmation_button))
        settings.show()
        settings.findViewById<Button>(Ids.o7_permission_confirmation_button)!!.performClick()
        assertFalse(settings.isCanceled)
        // Each button is clicked on a freshly shown dialog: the confirmation click leaves
        // isCanceled false, and the cancel click turns it true.
        settings.show()
        settings.findViewById<Button>(Ids.o7_permission_cancel_button)!!.performClick()
        assertTrue(settings.isCanceled)
    }
}
