/*
 * Supplies an EventJsonBuilder from AdServicesModuleKt.provideEventJsonBuilder, checked by
 * DelayUtil.checkNotNull; it takes no inputs and keeps no state.
 */
package ad.di.factory;

import navidad.event.EventJsonBuilder;
import app.util2.DelayUtil;

public final class EventCenterProvider implements dagger.internal.Factory {
  public static EventJsonBuilder provide() {
    EventJsonBuilder builder = AdServicesModuleKt.provideEventJsonBuilder();
    DelayUtil.checkNotNull(builder);
    return builder;
  }

  @Override
  public Object get() {
    return provide();
  }

  /**
   * The instance is created on first access to this holder.
   */
  public static final class EventCenterHolder {
    public static final EventCenterProvider INSTANCE = new EventCenterProvider();
  }
}
