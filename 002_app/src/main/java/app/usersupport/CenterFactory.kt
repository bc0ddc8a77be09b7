/*
 * Supplies a UserSupportDialogBinderImpl, built from the FelisComponent instance and the given
 * activity, each time it is invoked as a zero-argument function.
 */
package app.usersupport

import androidx.fragment.app.FragmentActivity
import app.usersupport2.UserSupportDialogBinder
import app.usersupport2.UserSupportDialogBinderImpl
import f.l.c.f.core.FelisComponent

class CenterFactory(private val activity: FragmentActivity) :
        Function0<UserSupportDialogBinder> {
    override fun invoke(): UserSupportDialogBinder {
        return UserSupportDialogBinderImpl(FelisComponent.getInstance(), activity)
    }
}
