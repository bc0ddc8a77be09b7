/*
 * Exposes an O7AdsNavidad as a LifecycleHost. provide passes it to
 * ControllerFactories.provideLifecycleHost and DelayUtil.checkNotNull, then returns the same
 * object cast to LifecycleHost.
 */
package ad.di.factory;

import ads.selection.navidad.LifecycleHost;
import app.util2.DelayUtil;
import com.ixtenix.inventory.navidad.O7AdsNavidad;

public final class NavidadProvider implements dagger.internal.Factory {
  public final javax.inject.Provider<O7AdsNavidad> navidadProvider;

  public NavidadProvider(javax.inject.Provider<O7AdsNavidad> navidadProvider) {
    this.navidadProvider = navidadProvider;
  }

  public static LifecycleHost provide(O7AdsNavidad o7AdsNavidad) {
    ControllerFactories.provideLifecycleHost(o7AdsNavidad);
    DelayUtil.checkNotNull(o7AdsNavidad);
    // The cast throws ClassCastException if the object does not implement LifecycleHost.
    return (LifecycleHost) o7AdsNavidad;
  }

  @Override
  public Object get() {
    return provide(this.navidadProvider.get());
  }
}
