/*
 * Contract for a host that exposes the user support component and displays its dialog fragments.
 */
package app.usersupport.dialog

import app.usersupport.UserSupportComponent
import com.ixtenix.felis.usersupport.dialog.UserSupportDialogFragment

interface UserSupportNavigator {
    val component: UserSupportComponent

    fun showDialog(dialog: UserSupportDialogFragment)
}
