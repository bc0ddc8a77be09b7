/*
 * Listens for navigation changes and, only on a non-normal change, calls clear on whatever a() and
 * b() return. The loader is fetched anew for each event, so a null loader skips clearing.
 */
package app.ui.imageloader

import coil.ImageLoader
import com.ixtenix.felis.navigation.Navigation

internal class CacheClearingNavigationListener(
  private val getImageLoader: () -> ImageLoader?
) : Navigation.NavigationListener {
  override fun onNavigationChanged(isNormalNavigation: Boolean) {
    if (!isNormalNavigation) {
      getImageLoader()?.run {
        a().clear()
        b().clear()
      }
    }
  }
}
