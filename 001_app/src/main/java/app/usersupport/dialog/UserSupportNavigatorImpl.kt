/*
 * The component is built along with the navigator, and dialogs are added through the activity's
 * support fragment manager under one fixed tag.
 */
package app.usersupport.dialog

import androidx.fragment.app.FragmentActivity
import app.model.NetworkComponent
import app.usersupport.UserSupportComponent
import app.usersupport.UserSupportComponentImpl
import com.ixtenix.felis.usersupport.dialog.UserSupportDialogFragment

/**
 * Holds the activity's user support component and shows support dialogs in the activity.
 */
class UserSupportNavigatorImpl(networkComponent: NetworkComponent, private val activity: FragmentActivity) :
    UserSupportNavigator {

    /**
     * Built at construction, so each navigator gets its own preferences, storage and controller
     * tied to its activity.
     */
    override val component: UserSupportComponent = UserSupportComponentImpl(networkComponent, activity)

    override fun showDialog(dialog: UserSupportDialogFragment) {
        dialog.show(activity.supportFragmentManager, "UserSupportDialog")
    }
}
