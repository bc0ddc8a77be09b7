/*
 * Turns player callbacks into tracking events and control updates for one VideoRendererView,
 * reading and writing that view's fields directly. A playback error sends VIDEO_ERROR through the
 * view's VideoTracker and closes the video. Reaching the end sends completion, switches the
 * controls to their replay state and records the duration as lastPosition. Becoming ready sends
 * the start events and starts quartile timing only while lastPosition is negative, then restarts
 * the countdown from the time left.
 */
package app.video.renderer;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.exoplayer2.metadata.Metadata;

import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.DeviceInfo;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.video.VideoSize;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.MediaMetadata;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.Tracks;
import j.j.f.d.j.g.a.controls.CountdownView;
import j.j.f.d.j.g.a.controls.VideoControls;
import j.j.f.d.j.g.a.videoevent.VideoEvent;

import java.util.List;

/**
 * Only onPlayerError and onPlayerStateChanged act here. Every other override just forwards to the
 * Player.Listener defaults.
 */
public class PlayerListener implements Player.Listener {
    /**
     * The view whose logger, tracker, controls, player and lastPosition the two acting callbacks
     * read and change.
     */
    public final VideoRendererView player;

  public PlayerListener(VideoRendererView player) {
    this.player = player;
  }

  /**
   * Logs the message, sends VIDEO_ERROR through the tracker, which delivers it on the UI thread
   * only if its activity is still alive, then closes the video.
   */
  @Override
    public void onPlayerError(@NonNull PlaybackException error) {
      player.logger.warn("onPlayerError - error = {}", error.getLocalizedMessage());
      VideoTracker tracker = player.eventTracker;
      tracker.log.debug("onVideoError");
      tracker.dispatchEvent(VideoEvent.VIDEO_ERROR);
      player.closeVideo();
    }

    /**
     * The state ints follow ExoPlayer's Player constants: 4 is STATE_ENDED and 3 is STATE_READY,
     * while idle (1) and buffering (2) pass through the switch with no effect.
     */
    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playerState) {
      player.logger.debug("onPlayerStateChanged - playerState = {}", playerState);
      switch (playerState) {
        case 4: {
          player.eventTracker.onVideoCompleted();
          VideoControls vl = player.controls;
          // Once enabled is true, later ends skip this block, so the replay button is made visible
          // and the flag set only while enabled is still false.
          if (!vl.enabled) {
            vl.replayButton.setVisibility(View.VISIBLE);
            vl.enabled = true;
          }
          // Mute and countdown are hidden on every end, whatever the enabled flag says.
          vl.muteButton.setVisibility(View.GONE);
          vl.counter.setVisibility(View.GONE);
          // A full-duration lastPosition is non-negative, so a later READY that still sees this
          // value skips the start events and computes zero time left, e.g. 30000 minus 30000.
          player.lastPosition = player.player.getDuration();
          break;
          }
        case 3: {
          // ^^^ Invoked when the player "is able to immediately play from the current position"
          if (player.lastPosition < 0) {
            // ^^^ Player is starting from the beginning.
            VideoTracker tracker = player.eventTracker;
            long duration = player.player.getDuration();
            tracker.log.debug("onVideoStarted - videoDurationMillis = {}", duration);
            tracker.dispatchEvent(VideoEvent.VIDEO_SHOWN);
            // durationMillis and quartile must be set before the direct onTimerFinished call
            // below, which raises quartile from -1 to 0, sends no event and starts the tracker's
            // timer for a quarter of the duration, e.g. 5000 ms for a 20000 ms video.
            tracker.durationMillis = duration;
            tracker.quartile = -1;
            tracker.dispatchEvent(VideoEvent.VIDEO_STARTED);
            // The null callback is harmless here because VideoTracker's onTimerFinished never
            // reads its callback argument.
            tracker.onTimerFinished(tracker.timer, false, null);
          }
          Player exoPlayer = player.player;
          long remainingMillis;
          // A negative lastPosition means no position is recorded, so the whole duration remains;
          // otherwise the time left is duration minus lastPosition.
          if (player.lastPosition < 0) {
            remainingMillis = exoPlayer.getDuration();
          }
          else {
            remainingMillis = exoPlayer.getDuration() - player.lastPosition;
          }
          // Integer division truncates: 20500 ms left becomes 20 seconds, and anything under 1000
          // ms becomes 0.
          int remainingSecs = (int) (remainingMillis / 1000);
          // While the skip dialog shows, the counter's visibility and countdown are left as they
          // are.
          if (!player.isSkipDialogShowing) {
            VideoControls vl = player.controls;
            vl.counter.setVisibility(View.VISIBLE);
            CountdownView counter = vl.counter;
            // The running countdown is stopped before secondsLeft is replaced, and the restart is
            // posted to the counter's handler rather than called here.
            counter.stopCountdown();
            counter.secondsLeft = remainingSecs;
            counter.handler.post(() -> counter.startCountdown());
          }
          break;
          }
      }
    }

  // <editor-fold desc="junk">
  @Override
  public void onPlaybackStateChanged(int playbackState) {
    Player.Listener.super.onPlaybackStateChanged(playbackState);
  }

  @Override
  public void onMediaMetadataChanged(MediaMetadata mediaMetadata) {
    Player.Listener.super.onMediaMetadataChanged(mediaMetadata);
  }

  @Override
  public void onDeviceVolumeChanged(int volume, boolean muted) {
    Player.Listener.super.onDeviceVolumeChanged(volume, muted);
  }

  @Override
  public void onPositionDiscontinuity(Player.PositionInfo oldPosition, Player.PositionInfo newPosition, int reason) {
    Player.Listener.super.onPositionDiscontinuity(oldPosition, newPosition, reason);
  }

  @Override
  public void onIsLoadingChanged(boolean isLoading) {
    Player.Listener.super.onIsLoadingChanged(isLoading);
  }

  @Override
  public void onSurfaceSizeChanged(int width, int height) {
    Player.Listener.super.onSurfaceSizeChanged(width, height);
  }
  @Override
  public void onPlayWhenReadyChanged(boolean shouldPlayWhenReady, int reason) {
    Player.Listener.super.onPlayWhenReadyChanged(shouldPlayWhenReady, reason);
  }

  @Override
  public void onSkipSilenceEnabledChanged(boolean skipSilenceEnabled) {
    Player.Listener.super.onSkipSilenceEnabledChanged(skipSilenceEnabled);
  }

  @Deprecated
  public void onSeekProcessed() {
    // Not a Player.Listener callback in ExoPlayer 2.19.1; nothing to forward to.
  }

  /**
   * Deprecated loading callback, forwarded to the interface default like its replacement
   * onIsLoadingChanged.
   */
  @Override
  @Deprecated
  public void onLoadingChanged(boolean isLoading) {
    Player.Listener.super.onLoadingChanged(isLoading);
  }

  @Override
  public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
    Player.Listener.super.onPlaybackParametersChanged(playbackParameters);
  }

  @Override
  public void onRenderedFirstFrame() {
    Player.Listener.super.onRenderedFirstFrame();
  }

  @Override
  public void onRepeatModeChanged(int repeatMode) {
    Player.Listener.super.onRepeatModeChanged(repeatMode);
  }

  @Override
  public void onPlaybackSuppressionReasonChanged(int playbackSuppressionReason) {
    Player.Listener.super.onPlaybackSuppressionReasonChanged(playbackSuppressionReason);
  }

  @Override
  public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {
    Player.Listener.super.onShuffleModeEnabledChanged(shuffleModeEnabled);
  }

  @Override
  public void onEvents(Player player, Player.Events events) {
    Player.Listener.super.onEvents(player, events);
  }

  @Override
  public void onPlayerErrorChanged(@Nullable PlaybackException error) {
    Player.Listener.super.onPlayerErrorChanged(error);
  }

  @Override
  public void onTracksChanged(Tracks tracks) {
    Player.Listener.super.onTracksChanged(tracks);
  }

  /**
   * Deprecated single-argument form, forwarded alongside the three-argument
   * onPositionDiscontinuity above.
   */
  @Override
  @Deprecated
  public void onPositionDiscontinuity(int reason) {
    Player.Listener.super.onPositionDiscontinuity(reason);
  }

  @Override
  public void onVolumeChanged(float volume) {
    Player.Listener.super.onVolumeChanged(volume);
  }

  @Override
  public void onVideoSizeChanged(VideoSize videoSize) {
    Player.Listener.super.onVideoSizeChanged(videoSize);
  }

  @Override
  public void onDeviceInfoChanged(DeviceInfo deviceInfo) {
    Player.Listener.super.onDeviceInfoChanged(deviceInfo);
  }

  @Override
  public void onIsPlayingChanged(boolean isPlaying) {
    Player.Listener.super.onIsPlayingChanged(isPlaying);
  }

  @Override
  public void onMediaItemTransition(@Nullable MediaItem mediaItem, int reason) {
    Player.Listener.super.onMediaItemTransition(mediaItem, reason);
  }

  @Override
  public void onCues(List<com.google.android.exoplayer2.text.Cue> cues) {
    Player.Listener.super.onCues(cues);
  }

  @Override
  public void onAvailableCommandsChanged(Player.Commands commands) {
    Player.Listener.super.onAvailableCommandsChanged(commands);
  }

  @Override
  public void onMetadata(Metadata metadata) {
    Player.Listener.super.onMetadata(metadata);
  }

  @Override
  public void onTimelineChanged(Timeline timeline, int reason) {
    Player.Listener.super.onTimelineChanged(timeline, reason);
  }

  @Deprecated
  public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelection) {
    // Not a Player.Listener callback in ExoPlayer 2.19.1; nothing to forward to.
  }
  // </editor-fold>
}
