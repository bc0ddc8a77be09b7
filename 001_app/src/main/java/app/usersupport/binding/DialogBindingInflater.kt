/*
 * Wraps the generated dialog binding's inflate function in a singleton that callers can pass as an
 * inflater.
 */
package app.usersupport.binding

import android.view.LayoutInflater
import android.view.ViewGroup
import com.ixtenix.felis.usersupport.databinding.FelisUserSupportDialogBinding

object DialogBindingInflater : (LayoutInflater, ViewGroup?, Boolean) -> FelisUserSupportDialogBinding by FelisUserSupportDialogBinding::inflate
