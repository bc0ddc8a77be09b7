/*
 * Contract for one running ad: it exposes its view and its friendly obstruction views with their
 * purposes, reports playback state, errors and events, and follows pause, resume, finish and
 * cleanup.
 */
package ad;

import android.content.Context;
import android.view.View;

import viewability.sdk.ObstructionPurpose;

import java.util.Map;

public interface AdSession {

  public void updateContext(Context context);

  public Map<View, ObstructionPurpose> getFriendlyObstructions();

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
