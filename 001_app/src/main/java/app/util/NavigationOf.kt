/*
 * Both helpers build Navigation from a FragmentActivity; the fragment version needs an attached
 * fragment, since requireActivity throws otherwise.
 */
package app.util

import android.app.Activity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import app.navigation.NavigationProvider
import com.ixtenix.felis.navigation.Navigation

//region Navigation
fun Fragment.navigationOf(): Navigation = NavigationProvider.createNavigation(requireActivity())

/**
 * Any other Activity fails with the IllegalStateException that error throws.
 */
fun Activity.navigationOf(): Navigation = when (this) {
    is FragmentActivity -> NavigationProvider.createNavigation(this)
    else -> error("Navigation can be used only with FragmentActivity")
}
//endregion
