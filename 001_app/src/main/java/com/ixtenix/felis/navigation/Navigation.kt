/*
 * Declares the contract for screen navigation, with no implementation here. Callers register a
 * container view, result handlers, and lifecycle-scoped listeners for visibility, results and back
 * presses. They then move between screens by target, a list of targets, directions, destination id
 * or typed arguments, and can set a result and save state into a Bundle.
 */
package com.ixtenix.felis.navigation

import android.os.Bundle
import android.view.ViewGroup
import androidx.annotation.IdRes
import androidx.annotation.RestrictTo
import androidx.annotation.RestrictTo.Scope.LIBRARY_GROUP_PREFIX
import androidx.lifecycle.LifecycleOwner
import androidx.navigation.NavDirections
import app.navigation.BaseNavigation
import app.navigation.NavigationTarget

interface Navigation {
    fun setActivityResultHandler(resultHandler: ActivityResultHandler)

    fun setContainer(container: ViewGroup)

    fun addVisibilityListener(lifecycleOwner: LifecycleOwner, listener: VisibilityListener)

    /**
     * Takes the same handler type as setActivityResultHandler, but ties the registration to a
     * lifecycle owner.
     */
    fun addResultListener(lifecycleOwner: LifecycleOwner, resultHandler: ActivityResultHandler)

    fun addBackPressHandler(lifecycleOwner: LifecycleOwner, backPressHandler: BackPressHandler)

    /**
     * The request code defaults to null, so callers may omit it.
     */
    fun navigate(target: NavigationTarget, requestCode: Int? = null)

    fun tryNavigate(target: NavigationTarget): Boolean

    fun navigateAll(targets: List<NavigationTarget>, requestCode: Int? = null)

    /**
     * This annotation makes lint restrict the call to code in the same library group.
     */
    @RestrictTo(LIBRARY_GROUP_PREFIX)
    fun navigateDirections(direction : NavDirections, requestCode : Int? = null)

    @RestrictTo(LIBRARY_GROUP_PREFIX)
    fun navigateToId(@IdRes id : Int, requestCode : Int? = null)

    fun <TArgs> navigateWithArgs(navigation: BaseNavigation<TArgs>)

    fun navigateUp(): Boolean

    @RestrictTo(LIBRARY_GROUP_PREFIX)
    fun setResult(resultCode: Int, extras: Bundle? = null)

    fun onSaveInstanceState(outState: Bundle)

    interface ActivityResultHandler {
        fun handleActivityResult(
            requestCode: Int,
            resultCode: Int,
            extras: Bundle?,
        ): Boolean
    }

    /**
     * A fun interface, so a Kotlin lambda can implement it.
     */
    fun interface BackPressHandler {
        fun handleBackPress(): Boolean
    }

    interface VisibilityListener {
        fun onVisibilityChanged(visible: Boolean)
    }
}
