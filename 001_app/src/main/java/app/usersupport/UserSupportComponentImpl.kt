/*
 * Builds the user support objects of one activity and passes every UserSupportController call to
 * one controller made on first use. The preferences and the storage are each created once per
 * component through DoubleCheck providers; the storage needs the preferences and the network
 * utilities of the network component. The injected dialog and the controller therefore share one
 * storage instance.
 */
package app.usersupport

import android.content.Context
import android.content.SharedPreferences
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import app.model.ApplicationSettings
import app.model.NetworkComponent
import app.support.UserSupportController
import app.support.UserSupportControllerImpl
import app.usersupport.dialog.SharedPreferencesProvider
import app.usersupport.storage.UserSupportMigration
import app.usersupport.storage.UserSupportStorage
import app.usersupport.storage.UserSupportStorageImpl
import com.ixtenix.felis.usersupport.dialog.UserSupportDialogFragment
import dagger.internal.DoubleCheck
import javax.inject.Provider

/**
 * Wires the user support pieces of one activity over the network component: the preferences
 * (migrated from the legacy file), the storage, and the controller, which runs in the activity's
 * lifecycle scope.
 */
class UserSupportComponentImpl(
    private val networkComponent: NetworkComponent,
    private val activity: FragmentActivity,
) : UserSupportComponent {

    /**
     * DoubleCheck keeps a single preferences instance per component; the context is read and the
     * migration built only when SharedPreferencesProvider invokes those lambdas.
     */
    private val sharedPreferencesProvider: Provider<SharedPreferences> = DoubleCheck.provider(
        SharedPreferencesProvider({ activity.applicationContext as Context }, { UserSupportMigration() })
    )

    /**
     * The cast requires the network component to also implement ApplicationSettings; otherwise the
     * first storage request throws ClassCastException.
     */
    private val storageProvider: Provider<UserSupportStorage> = DoubleCheck.provider(Provider<UserSupportStorage> {
        UserSupportStorageImpl(
            (networkComponent as ApplicationSettings).networkUtilsProvider.get(),
            sharedPreferencesProvider.get()
        )
    })

    /**
     * Made on the first delegating call, with the activity's lifecycle scope; by lazy is
     * synchronized by default, so concurrent first calls still get one controller.
     */
    private val controller: UserSupportController by lazy {
        UserSupportControllerImpl(storageProvider.get(), activity, networkComponent.config, activity.lifecycleScope)
    }

    /**
     * Gives the dialog the same storage instance the controller uses, along with the network
     * component's config.
     */
    override fun inject(fragment: UserSupportDialogFragment) {
        fragment.repository = storageProvider.get()
        fragment.config = networkComponent.config
    }

    override fun openConversation() = controller.openConversation()

    override fun setListener(listener: UserSupportController.Listener) = controller.setListener(listener)

    override suspend fun hasPendingMessage(): Boolean = controller.hasPendingMessage()

    override fun openFaq() = controller.openFaq()

    override fun isEnabled(): Boolean = controller.isEnabled()
}
