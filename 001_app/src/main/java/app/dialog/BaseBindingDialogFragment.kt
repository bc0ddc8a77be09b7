/*
 * Base dialog fragment that shows a title-less dialog with a transparent window background and
 * builds its content view through a shared binding inflater. onCreateDialog sets up the window,
 * onCreateView stores the binding that subclasses read, and onDestroy drops it.
 */
package app.dialog

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.fragment.app.DialogFragment
import androidx.viewbinding.ViewBinding
import app.usersupport.binding.DialogBindingInflater

abstract class BaseBindingDialogFragment<VB : ViewBinding> : DialogFragment() {
    protected var binding: VB? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState).apply {
            requestWindowFeature(Window.FEATURE_NO_TITLE)
            window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            // Touches outside the dialog do not dismiss it, which leaves closing to the dialog's
            // own controls or back handling.
            setCanceledOnTouchOutside(false)
        }
    }

    final override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflates from the fragment's context, not from the passed inflater
        @Suppress("UNCHECKED_CAST")
        binding = DialogBindingInflater.invoke(LayoutInflater.from(context), parent, false) as VB
        return requireNotNull(binding).root
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cleared only here, so the binding stays set after onDestroyView until the fragment
        // itself is destroyed.
        binding = null
    }
}
