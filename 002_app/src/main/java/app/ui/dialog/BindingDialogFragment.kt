/*
 * Base dialog fragment that shows a titleless, transparent-backed dialog which outside taps do not
 * cancel, with content from a view binding. onCreateDialog configures the window. onCreateView
 * inflates the layout through UserSupportDialogBindingInflater, casts it to VB and keeps it in
 * binding. onDestroy clears binding, so subclasses may read it only from view creation until
 * destroy.
 */
package app.ui.dialog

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
import app.usersupport.binding.UserSupportDialogBindingInflater

internal abstract class BindingDialogFragment<VB : ViewBinding> : DialogFragment() {

  protected var binding: VB? = null

  override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
    val dialog = super.onCreateDialog(savedInstanceState)

    // Requesting a window feature must happen before content is attached, which is why it runs
    // right after the dialog is created.
    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
    // A transparent window background lets the inflated layout's own shape and corners show
    // instead of the default dialog frame.
    dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    dialog.setCanceledOnTouchOutside(false)

    return dialog
  }

  final override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
    val layoutInflater = LayoutInflater.from(context)
    @Suppress("UNCHECKED_CAST")
    binding = UserSupportDialogBindingInflater.invoke(layoutInflater, container, false) as VB
    return requireNotNull(binding).root
  }

  override fun onDestroy() {
    super.onDestroy()
    binding = null
  }
}
