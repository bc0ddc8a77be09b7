/*
 * Holds the root layout and the two buttons. inflate hands the work to
 * UserSupportDialogBindingInflater, so the views are looked up there, not in this class.
 */
package com.ixtenix.felis.usersupport.databinding

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatButton
import androidx.viewbinding.ViewBinding
import app.usersupport.binding.UserSupportDialogBindingInflater

/**
 * View binding of felis_user_support_dialog: the close (cancel) and the contact-support (confirm)
 * buttons.
 */
class FelisUserSupportDialogBinding(
    private val rootView: RelativeLayout,
    @JvmField val closeButton: AppCompatButton,
    @JvmField val supportButton: AppCompatButton,
) : ViewBinding {

    /**
     * Typed as RelativeLayout so callers need no cast to reach the root.
     */
    override fun getRoot(): RelativeLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FelisUserSupportDialogBinding =
            UserSupportDialogBindingInflater(inflater, parent, attachToParent)
    }
}
