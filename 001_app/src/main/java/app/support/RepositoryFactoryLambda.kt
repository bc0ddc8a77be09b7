/*
 * Builds a user support navigator on demand from the shared network component and the captured
 * activity, as a zero-argument function object.
 */
package app.support

import androidx.fragment.app.FragmentActivity
import app.model.NetworkComponent
import app.usersupport.dialog.UserSupportNavigator
import app.usersupport.dialog.UserSupportNavigatorImpl

internal class RepositoryFactoryLambda(private val activity: FragmentActivity) : () -> UserSupportNavigator {
    override fun invoke(): UserSupportNavigator {
        val networkComponent = NetworkComponent.instance
        return UserSupportNavigatorImpl(networkComponent, activity)
    }
}
