package app.navigation.host

import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavController
import com.ixtenix.felis.navigation.Navigation
import com.ixtenix.felis.navigation.impl.NavigationResult

/**
 * Keeps the request code in the back stack entry that opens a screen, and hands the result that
 * the screen leaves there to the result listeners once that entry is on top again.
 */
class NavigationResultHandler {
    val listeners: MutableList<Navigation.ActivityResultHandler> = arrayListOf()

    var navController: NavController? = null

    /**
     * The result the closing screen set, delivered with the next return to a waiting entry.
     */
    var pendingResult: NavigationResult? = null

    fun saveRequestCode(requestCode: Int) {
        navController?.currentBackStackEntry?.savedStateHandle?.set(REQUEST_CODE, requestCode)
    }

    /**
     * Delivers a stored result once: the request code and the result are removed from the entry
     * before the listeners are called.
     */
    fun dispatchResult(handle: SavedStateHandle, listeners: List<Navigation.ActivityResultHandler>) {
        val requestCode = handle.get<Int>(REQUEST_CODE) ?: return
        val result = handle.get<NavigationResult>(RESULT) ?: return
        handle.remove<Int>(REQUEST_CODE)
        handle.remove<NavigationResult>(RESULT)
        synchronized(listeners) { listeners.toList() }.forEach {
            it.handleActivityResult(requestCode, result.resultCode, result.data)
        }
    }

    private companion object {
        const val REQUEST_CODE = "Navigation.reqCode"
        const val RESULT = "Navigation.result"
    }
}
