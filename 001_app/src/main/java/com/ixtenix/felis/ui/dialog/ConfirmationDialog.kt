/*
 * Shows a confirmation AlertDialog whose title, message and button labels come from navigation
 * arguments, and reports the pressed button by setting a navigation result. Each button is added
 * only when its label differs from the placeholder, so the dialog may have zero, one or two
 * buttons.
 */
package com.ixtenix.felis.ui.dialog

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import android.view.ContextThemeWrapper
import androidx.fragment.app.DialogFragment
import androidx.navigation.fragment.navArgs
import app.R
import app.dialog.ConfirmationDialogArgs
import app.util.navigationOf

/**
 * A [DialogFragment] implementation for rendering confirmation dialog using [AlertDialog].
 */
class ConfirmationDialog : DialogFragment() {

    /**
     * Read lazily from the fragment's argument bundle on first access, which happens inside
     * onCreateDialog.
     */
    private val args: ConfirmationDialogArgs by navArgs()

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val contextThemeWrapper = ContextThemeWrapper(context, R.style.Theme_MaterialComponents_Light_Dialog)

        val title = args.title
        val body = args.message

        val builder = AlertDialog.Builder(contextThemeWrapper)
            .setTitle(title)
            .setMessage(body)

        // A button whose text is the default placeholder is not shown
        args.positiveButton.takeIf { it != "Destination.DEFAULT_VALUE" }?.let {
            builder.setPositiveButton(it) { _, _ ->
                navigationOf().setResult(1)
            }
        }

        args.negativeButton.takeIf { it != "Destination.DEFAULT_VALUE" }?.let {
            // The negative handler sets result 2 and then dismisses explicitly. The positive
            // handler only sets result 1.
            builder.setNegativeButton(it) { dialog, _ ->
                navigationOf().setResult(0x2)
                dialog.dismiss()
            }
        }

        return builder.create()
    }

    companion object
}
