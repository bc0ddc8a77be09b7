/*
 * Supplies an EventUtils from ServiceFactory.createConsentManager, with no injected dependencies,
 * and passes it to QuickSortLeft.register.
 */
package app.ads.factory;

import com.app.inventory.ads.core.event.EventUtils;
import com.app.util.checks.QuickSortLeft;
import dagger.internal.Factory;

public final class EventUtilProvider implements Factory {
  @Override
  public Object get() {
    return provideEventUtil();
  }

  public static EventUtils provideEventUtil() {
    EventUtils _result = ServiceFactory.createConsentManager();
    QuickSortLeft.register(_result);
    return _result;
  }

  /**
   * One shared provider instance, created on first use of this holder; the provider has no fields,
   * so sharing it carries no state between callers.
   */
  public static final class EventUtilHolder {
    public static final EventUtilProvider instance = new EventUtilProvider();
  }
}
