package app.navigation.host

import android.app.Activity
import android.os.Bundle
import com.ixtenix.felis.navigation.impl.NavigationImpl
import kotlinx.coroutines.CoroutineScope

/**
 * Closes the custom screen: keeps the request code for the entry below it, sets the result (OK
 * when there is one) and pops the screen, so the result reaches the listeners as with any screen.
 */
class CustomScreenCloser(
    private val navigation: NavigationImpl,
    private val requestCode: Int?,
    private val result: Bundle?,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val controller = navigation.navController
        if (requestCode != null) {
            controller.previousBackStackEntry?.savedStateHandle?.set("Navigation.reqCode", requestCode)
        }
        if (result != null) {
            navigation.setResult(Activity.RESULT_OK, result)
        }
        controller.popBackStack()
    }
}
