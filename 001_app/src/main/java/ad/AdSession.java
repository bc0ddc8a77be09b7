package ad;

import android.content.Context;
import android.view.View;

import j.g.a.a.a.d.g_2;

import java.util.Map;

public interface AdSession {

  public void updateContext(Context context);

  /**
   * Views are the map keys, so each view appears at most once.
   */
  public Map<View, g_2> getFriendlyObstructions();

  public View getAdView();

  public boolean isPlaying();

  public Offset getCreativeMetadataContext();

  public void sendError(String error);

  public void sendEvent(String event);

  public void finish();

  public void cleanup();

  public void onPause();

  public void onResume();
}
