/*
 * Contract for producing a UserSupport and attaching to a UserSupportDialogFragment.
 */
package app.usersupport2

import app.usersupport.UserSupport
import com.ixtenix.felis.usersupport.dialog.UserSupportDialogFragment

interface UserSupportDialogBinder {

    fun createBinding(): UserSupport

    fun attach(fragment: UserSupportDialogFragment)
}
