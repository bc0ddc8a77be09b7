package app.video.renderer;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.exoplayer2.metadata.Metadata;

import j.f.a.b.f2;
import j.f.a.b.h1;
import j.f.a.b.h2;
import j.f.a.b.i2;
import j.f.a.b.j2;
import j.f.a.b.k2;
import j.f.a.b.l3.w0;
import j.f.a.b.n3.o_2;
import j.f.a.b.r3.y;
import j.f.a.b.w1;
import j.f.a.b.x1;
import j.f.a.b.y2;
import j.f.a.b.z2;
import j.j.f.d.j.g.a.controls.CountdownView;
import j.j.f.d.j.g.a.controls.VideoControls;
import j.j.f.d.j.g.a.videoevent.VideoEvent;

import java.util.List;

/**
 * Only O and T act here. Every other override just forwards to k2 or j2.
 */
public class PlayerListener implements i2.e {
    public final VideoRendererView player;

  public PlayerListener(VideoRendererView player) {
    this.player = player;
  }

  @Override
    public void O(@NonNull f2 error) {
      player.logger.k("onPlayerError - error = {}", error.getLocalizedMessage());
      VideoTracker tracker = player.eventTracker;
      tracker.log.r("onVideoError");
      tracker.dispatchEvent(VideoEvent.VIDEO_ERROR);
      player.closeVideo();
    }

    @Override
    public void T(boolean playWhenReady, int playerState) {
      player.logger.t("onPlayerStateChanged - playerState = {}", playerState);
      // Only states 3 and 4 are handled, and 4 is treated as completion. Other states are ignored.
      switch (playerState) {
        case 4: {
          player.eventTracker.onVideoCompleted();
          VideoControls vl = player.viewabilityHelper;
          // enabled ensures the replay button is made visible only once.
          if (!vl.enabled) {
            vl.replayButton.setVisibility(View.VISIBLE);
            vl.enabled = true;
          }
          vl.muteButton.setVisibility(View.GONE);
          vl.counter.setVisibility(View.GONE);
          // A later state 3 then sees a non-negative position, skips the start events and counts
          // down from 0 seconds.
          player.lastPosition = player.player.getDuration();
          break;
          }
        case 3: {
          // ^^^ Invoked when the player "is able to immediately play from the current position"
          if (player.lastPosition < 0) {
            // ^^^ Player is starting from the beginning.
            VideoTracker tracker = player.eventTracker;
            long duration = player.player.getDuration();
            tracker.log.t("onVideoStarted - videoDurationMillis = {}", duration);
            tracker.dispatchEvent(VideoEvent.VIDEO_SHOWN);
            // Must be set before the call below, which arms the first quarter as durationMillis /
            // 4.
            tracker.durationMillis = duration;
            // -1 makes the next call step to 0, so the first quartile event waits a full quarter.
            tracker.quartile = -1;
            tracker.dispatchEvent(VideoEvent.VIDEO_STARTED);
            tracker.onTimerFinished(tracker.timer, false, null);
          }
          i2 exoPlayer = player.player;
          long remainingMillis;
          // On resume the saved position is subtracted, so a 30000 ms video at 12500 ms leaves
          // 17500 ms.
          if (player.lastPosition < 0) {
            remainingMillis = exoPlayer.getDuration();
          }
          else {
            remainingMillis = exoPlayer.getDuration() - player.lastPosition;
          }
          // Integer division truncates, so 17500 ms shows as 17 s.
          int remainingSecs = (int) (remainingMillis / 1000);
          // The countdown is left untouched while the skip dialog shows.
          if (!player.isSkipDialogShowing) {
            VideoControls vl = player.viewabilityHelper;
            vl.counter.setVisibility(View.VISIBLE);
            CountdownView counter = vl.counter;
            // The running tick is stopped before secondsLeft is reset, then one tick is posted
            // through the counter's handler.
            counter.ticker.stop();
            counter.secondsLeft = remainingSecs;
            counter.handler.post(() -> counter.tick());
          }
          break;
          }
      }
    }

  // <editor-fold desc="junk">
  @Override
  public void s(int reason) {
    k2.m(this, reason);
  }

  @Override
  public void u(x1 playbackParameters) {
    k2.i(this, playbackParameters);
  }

  @Override
  public void y(int state, boolean x) {
    k2.d(this, state, x);
  }

  @Override
  public void g(i2.f_2 oldPosition, i2.f_2 newPosition, int reason) {
    k2.q(this, oldPosition, newPosition, reason);
  }

  @Override
  public void M(boolean x) {
    k2.f(this, x);
  }

  @Override
  public void H(int seekDirection, int seekDirection2) {
    k2.v(this, seekDirection, seekDirection2);
  }
  @Override
  public void b0(boolean shouldPlayWhenReady, int reason) {
    k2.k(this, shouldPlayWhenReady, reason);
  }

  @Override
  public void c(boolean shouldPlayWhenReady) {
    k2.u(this, shouldPlayWhenReady);
  }

  @Override
  @Deprecated
  public void f() {
    j2.o(this);
  }

  @Override
  @Deprecated
  public void i(boolean isLoading) {
    j2.d(this, isLoading);
  }

  @Override
  public void I(h2 metadata) {
    k2.l(this, metadata);
  }

  @Override
  public void b() {
    k2.r(this);
  }

  @Override
  public void onRepeatModeChanged(int repeatMode) {
    k2.s(this, repeatMode);
  }

  @Override
  public void h(int I) {
    k2.n(this, I);
  }

  @Override
  public void x(boolean shuffleModeEnabled) {
    k2.t(this, shuffleModeEnabled);
  }

  @Override
  public void R(i2 player, i2.d events) {
    k2.e(this, player, events);
  }

  @Override
  public void J(@Nullable f2 error) {
    k2.p(this, error);
  }

  @Override
  public void n(z2 parameters) {
    k2.x(this, parameters);
  }

  @Override
  @Deprecated
  public void K(int trackSelectionParameters) {
    j2.l(this, trackSelectionParameters);
  }

  @Override
  public void Q(float volume) {
    k2.z(this, volume);
  }

  @Override
  public void e(y audio) {
    k2.y(this, audio);
  }

  @Override
  public void t(h1 cues) {
    k2.c(this, cues);
  }

  @Override
  public void j0(boolean loading) {
    k2.g(this, loading);
  }

  @Override
  public void W(@Nullable w1 currentTimeline, int reason) {
    k2.h(this, currentTimeline, reason);
  }

  @Override
  public void d(List<j.f.a.b.m3.b> cuesGroup) {
    k2.b(this, cuesGroup);
  }

  @Override
  public void p(i2.b commands) {
    k2.a(this, commands);
  }

  @Override
  public void a(Metadata appCues) {
    k2.j(this, appCues);
  }

  @Override
  public void q(y2 data1, int data2) {
    k2.w(this, data1, data2);
  }

  @Override
  @Deprecated
  public void F(w0 trackGroups, o_2 trackSelection) {
    j2.r(this, trackGroups, trackSelection);
  }
  // </editor-fold>
}
