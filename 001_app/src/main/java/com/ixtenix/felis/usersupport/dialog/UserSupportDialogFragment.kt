/*
 * Shows a user support dialog with two buttons. Close only dismisses it. Support dismisses it,
 * then opens the configured support URL in an in-app web view, after the injected storage appends
 * its common parameters. Both injected fields are filled in onCreate, before the view and its
 * click listeners exist.
 */
package com.ixtenix.felis.usersupport.dialog

import android.os.Bundle
import android.view.View
import androidx.lifecycle.lifecycleScope
import app.util.navigationOf
import com.ixtenix.felis.core.config.Config
import app.navigation.NavigationTarget
import app.dialog.BaseBindingDialogFragment as BaseDialogFragment
import app.support.RepositoryFactoryLambda
import app.support.UserSupportProvider
import com.ixtenix.felis.usersupport.databinding.FelisUserSupportDialogBinding as DialogBinding
import app.usersupport.storage.UserSupportStorage
import javax.inject.Inject
import kotlinx.coroutines.launch

class UserSupportDialogFragment :
    BaseDialogFragment<DialogBinding>() {

    @Inject
    internal lateinit var repository: UserSupportStorage

    @Inject
    internal lateinit var config: Config

    private fun onSupportClicked(v: View) {
        dialog?.dismiss()

        lifecycleScope.launch {
            // The coroutine ends quietly if either value is null: when the config has no support
            // entry, or the entry has no URL, nothing opens.
            val session = config.getUserSupport() ?: return@launch
            val supportUrl = session.url ?: return@launch
            val url = repository.appendCommonParams(supportUrl)
            val destination = NavigationTarget.WebViewTarget(url, "O7UserSupport")

            requireActivity().navigationOf().navigate(destination)
        }
    }

    private fun onCloseClicked(v: View) {
        dialog?.dismiss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Inject dependencies through the activity's user support component
        val activity = requireActivity()
        UserSupportProvider.componentHolder.get(activity, RepositoryFactoryLambda(activity)).inject(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // binding is nullable in the base class. The !! relies on it being set by the time
        // onViewCreated runs, and throws otherwise.
        binding!!.supportButton.setOnClickListener(this::onSupportClicked)
        binding!!.closeButton.setOnClickListener(this::onCloseClicked)
    }
}
