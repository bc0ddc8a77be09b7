/*
 * Activity lifecycle callbacks that add or remove a DebugFragment over the current activity. On
 * resume the code writes into DebugOverlayFlags.overlayVisibility whether two navidad_debug
 * preference flags are both true. On start it cancels any earlier job and collects that flow on a
 * background coroutine. For FragmentActivity instances, each emitted value adds or removes the
 * fragment on the main thread. Destroy cancels the collecting job.
 */
package app.ads.inventory

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.view.View
import androidx.fragment.app.FragmentActivity
import app.debug.ui.DebugFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class NavidadDebugOverlay : Application.ActivityLifecycleCallbacks {

	/**
	 * This instance is used for the first add; once it is already added, a fresh DebugFragment is
	 * created instead.
	 */
	private val overlayFragment = DebugFragment()
	private var debugJob: Job? = null
	/**
	 * Looked up as a resource id name, not used as a fragment tag; the overlay replaces the parent
	 * of the view with this id.
	 */
	private val fragmentTag = "felis_navigation_host_fragment"

	override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) { }

	override fun onActivityStarted(activity: Activity) {
		debugJob?.cancel()
		debugJob = CoroutineScope(Dispatchers.Default).launch {
			DebugOverlayFlags.overlayVisibility.flow.collect { visibility ->
				if (activity is FragmentActivity) {
					updateDebugOverlayVisibility(activity, visibility)
				}
			}
		}
	}

	override fun onActivityResumed(activity: Activity) {
		// The overlay is visible only when the overlay key (default true) and the switch key
		// (default false) are both true; with neither key stored, true && false gives false.
		DebugOverlayFlags.overlayVisibility.update(
			activity.getSharedPreferences("navidad_debug", 0)
				.getBoolean("inventory_debug_buttons_overlay_key", true) &&
				activity.getSharedPreferences("navidad_debug", 0)
					.getBoolean("inventory_debug_buttons_switch_key", false)
		)
	}

	override fun onActivityPaused(activity: Activity) { }

	override fun onActivityStopped(activity: Activity) { }

	override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) { }

	override fun onActivityDestroyed(activity: Activity) {
		debugJob?.cancel()
	}

	private suspend fun updateDebugOverlayVisibility(activity: FragmentActivity, visible: Boolean) {
		withContext(Dispatchers.Main) { // ensure we run on the main thread
			val fragments = activity.supportFragmentManager.fragments
			val debugOverlayAdded = fragments.any { it is DebugFragment }

			// The fragment is already present and visibility is wanted, so nothing more is done;
			// this avoids adding a duplicate.
			if (debugOverlayAdded && visible) return@withContext

			if (visible) {
				val fragmentResId = activity.resources.getIdentifier(
					fragmentTag,
					"id",
					activity.packageName
				).takeIf { it != 0 } // getIdentifier returns 0 if not found

				if (fragmentResId != null) {
					val navigationHost = activity.findViewById<View>(fragmentResId)
					navigationHost?.parent?.let { parent ->
						runCatching {
							// Replacing on the host's parent container swaps out whatever fragment
							// that container held; any exception is swallowed by runCatching.
							activity.supportFragmentManager.beginTransaction()
								.replace(
									(parent as View).id,
									if (overlayFragment.isAdded) DebugFragment() else overlayFragment
								)
								.commitAllowingStateLoss()
						}
					}
				}
			} else {
				// Failures are swallowed, and the shared fragment instance is reused for later adds
				// when it is not attached elsewhere.
				runCatching {
					activity.supportFragmentManager.beginTransaction()
						.remove(fragments.firstOrNull { it is DebugFragment } ?: overlayFragment)
						.commitAllowingStateLoss()
				}
			}
		}
	}
}
