/*
 * Supplies a NotificationSender from AdServicesModuleKt.provideNotificationSender after passing it
 * to DelayUtil.checkNotNull; it needs no inputs and holds no state.
 */
package ad.di.factory;

import app.rtb.interstitial.support.NotificationSender;
import app.util2.DelayUtil;

public final class OverlayProvider implements dagger.internal.Factory {
  public static NotificationSender provide() {
    NotificationSender sender = AdServicesModuleKt.provideNotificationSender();
    DelayUtil.checkNotNull(sender);
    return sender;
  }

  @Override
  public Object get() {
    return provide();
  }

  /**
   * The shared instance is created when this holder class is first initialized.
   */
  public static final class OverlayHolder {
    public static final OverlayProvider INSTANCE = new OverlayProvider();
  }
}
