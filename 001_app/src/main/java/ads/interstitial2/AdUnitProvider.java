/*
 * Dagger factory that returns a new InterstitialAdStorage on every get(); InstanceHolder keeps one
 * shared factory instance.
 */
package ads.interstitial2;

public final class AdUnitProvider implements dagger.internal.Factory {

  @Override
  public Object get() {
    return new InterstitialAdStorage();
  }

  public static final class InstanceHolder {

    public static final AdUnitProvider instance = new AdUnitProvider();
  }
}
