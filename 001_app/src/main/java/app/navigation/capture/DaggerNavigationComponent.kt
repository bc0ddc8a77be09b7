package app.navigation.capture

import androidx.fragment.app.FragmentActivity
import app.capture.ScreenshotHost
import app.model.ApplicationSettings
import app.model.NetworkComponent
import app.util2.DelayUtil
import dagger.internal.DoubleCheck
import javax.inject.Provider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.plus

/**
 * Per-activity navigation graph over the application's network component: the activity, the
 * main-immediate scope and the screenshot host that NavigationImpl takes.
 */
class DaggerNavigationComponent(
    val networkComponent: NetworkComponent,
    val activity: FragmentActivity,
) {
    /**
     * Memoized: every get() returns the same scope.
     */
    val mainScopeProvider: Provider<CoroutineScope> =
        DoubleCheck.provider(Provider<CoroutineScope> { MainScope() + Dispatchers.Main.immediate })

    /**
     * Null when screen capture is off (see ScreenCaptureFactory).
     */
    fun screenshotHost(): ScreenshotHost? {
        val context = (networkComponent as ApplicationSettings).context
        DelayUtil.checkNotNull(context)
        return ScreenCaptureFactory.createScreenCapture(
            context!!,
            networkComponent.platformInfo,
            Dispatchers.Main,
            networkComponent.defaultDispatcher,
            DoubleCheck.lazy(mainScopeProvider)
        )
    }
}
