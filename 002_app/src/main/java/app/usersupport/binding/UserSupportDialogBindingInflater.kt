/*
 * Inflates the support dialog layout and builds its binding, failing if either required button is
 * missing. The object is itself the function type that an inflate call expects: it takes the
 * inflater, the parent and an attach flag.
 */
package app.usersupport.binding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatButton
import androidx.viewbinding.ViewBindings
import app.usersupport.R
import com.ixtenix.felis.usersupport.databinding.FelisUserSupportDialogBinding

object UserSupportDialogBindingInflater : (LayoutInflater, ViewGroup?, Boolean) -> FelisUserSupportDialogBinding {

    override fun invoke(inflater: LayoutInflater, parent: ViewGroup?, attachParent: Boolean): FelisUserSupportDialogBinding {
        // Inflating with attachToRoot false and adding the view afterwards keeps the returned root
        // as the layout view itself. If attachParent is true and parent is null, the !! below
        // throws.
        val root: View = inflater.inflate(R.layout.felis_user_support_dialog, parent, false)
        if (attachParent) {
            parent!!.addView(root)
        }
        val fls_us_button_cancel: AppCompatButton? =
            ViewBindings.findChildViewById(root, R.id.fls_us_button_cancel)
        // i holds the ID named in the error message. It starts as confirm and switches to cancel
        // only when the cancel button is missing, so the message names the first absent view.
        var i: Int = R.id.fls_us_button_confirm
        if (fls_us_button_cancel != null) {
            val fls_us_button_confirm: AppCompatButton? = ViewBindings.findChildViewById(root, R.id.fls_us_button_confirm)
            if (fls_us_button_confirm != null) {
                // The cast assumes the layout's root is a RelativeLayout; any other root throws
                // ClassCastException.
                return FelisUserSupportDialogBinding(root as RelativeLayout,
                    fls_us_button_cancel,
                    fls_us_button_confirm)
            }
        } else {
            i = R.id.fls_us_button_cancel
        }
        throw NullPointerException(
            "Missing required view with ID: ".plus(
                root.resources.getResourceName(i)
            )
        )
    }

}
