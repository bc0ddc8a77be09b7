/*
 * Gets the activity's UserSupportController from UserSupportProvider.forActivity on each get().
 * LegacyBindingComponent leaves this uncached; its only caller, EngineHelperFactory, runs once per
 * component.
 */
package app.di

import androidx.fragment.app.FragmentActivity
import app.support.UserSupportController
import app.support.UserSupportProvider
import app.util2.DelayUtil
import dagger.internal.Factory
import javax.inject.Provider

class UserSupportFactory(
    private val activityProvider: Provider<FragmentActivity>,
) : Factory<UserSupportController> {

    override fun get(): UserSupportController {
        val activity = activityProvider.get()

        return UserSupportProvider
            .forActivity(activity)
            .also { DelayUtil.requireProvided(it) }
    }
}
