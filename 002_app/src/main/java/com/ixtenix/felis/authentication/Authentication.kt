package com.ixtenix.felis.authentication

import android.app.Activity
import android.content.Context
import androidx.lifecycle.LifecycleOwner
import app.loader.Loadable

/**
 * Listeners are tied to a LifecycleOwner; no remove methods are declared, so removal is left to
 * the owner's lifecycle.
 */
interface Authentication : Loadable<Context> {
    val isAvailable: Boolean
    val isAuthenticated: Boolean
    val isGuest: Boolean
    /**
     * userId is declared non-null, unlike userName and token.
     */
    val userId: String
    val userName: String?
    val token: String?

    fun signIn(activity: Activity)
    fun signOut()
    fun showAccountCenter(activity: Activity)

    /**
     * Adds state listener.
     *
     * @param owner lifecycle owner
     * @param listener a state changed listener
     */
    fun addOnStateChangedListener(
        owner: LifecycleOwner,
        listener: StateListener
    )

    /**
     * Adds result listener.
     *
     * @param owner lifecycle owner
     * @param listener a result listener
     */
    fun addOnResultListener(
        owner: LifecycleOwner,
        listener: ResultListener
    )

    /**
     * State changed listener.
     */
    interface StateListener

    /**
     * Result listener.
     */
    interface ResultListener
}
