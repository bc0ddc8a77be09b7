package app.usersupport

import app.support.UserSupportController
import com.ixtenix.felis.usersupport.dialog.UserSupportDialogFragment

/**
 * The per-activity user support graph: it is the controller the engine drives, and it injects the
 * FAQ dialog.
 */
interface UserSupportComponent : UserSupportController {

    fun inject(fragment: UserSupportDialogFragment)
}
