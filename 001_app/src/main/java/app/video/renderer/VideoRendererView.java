/*
 * Wires one ExoPlayer to a full-size TextureView and lets three helpers drive it.
 * VideoCommandHandler turns the URIs passed to sendEvent into calls back on this view,
 * VideoControls calls setMuted and replay, and VideoTracker takes each event this view dispatches
 * and owns the countdown timer. Host pause and resume stop and restart the player and that timer
 * together, and cleanup cancels the timer before releasing the player.
 */
package app.video.renderer;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.view.TextureView;
import android.view.View;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;

import ad.Offset;
import ad.renderer.InvRenderer;
import j.j.f.d.j.g.a.controls.VideoControls;
import j.j.f.d.j.g.a.controls.VideoControlsListener;
import j.j.f.d.j.g.a.videoevent.VideoEvent;
import j.j.f.d.j.g.a.videoevent.command.VideoCommandHandler;
import j.j.f.d.j.g.a.videoevent.command.VideoCommandTarget;
import j.j.f.d.j.g.a.videoevent.tracking.VideoEventSender;
import overlay.OverlayView;
import timing.TimerSettings;

import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The video player of a VAST ad: takes the presenter's commands (preload, play, show close,
 * enable click) as command URIs, plays the pre-cached media file with ExoPlayer under the
 * mute/replay controls and the countdown, and reports the playback events through its tracker.
 */
public class VideoRendererView extends OverlayView implements VideoCommandTarget, VideoControlsListener {
  public org.slf4j.Logger logger = org.slf4j.LoggerFactory.getLogger("O7InvRen");

  public final AtomicBoolean videoPrepared = new AtomicBoolean(false);
  public VideoPreCacheManager videoCacheHelper;
  public MediaItem cachedVideo;
  /**
   * Held weakly so the view does not keep a finished activity alive; updateContext swaps in a new
   * one.
   */
  public WeakReference<Activity> activityReference;
  public TimerSettings settings;

  public TextureView videoSurface;
  public ExoPlayer player;
  public VideoControls controls;
  public VideoTracker eventTracker;
  public VideoCommandHandler commandHandler;

  public boolean clickEnabled;
  /**
   * Recorded by onPause so that onResume restarts playback only when it was running at the pause.
   */
  public boolean wasPlaying;
  public boolean isSkipDialogShowing;
  public boolean muted;
  /** Where playback stood when it ended or paused; -1 before the first start. */
  public long lastPosition = -1;

  public VideoRendererView(Context context, InvRenderer renderer, TimerSettings settings) {
    super(context, null);
    // the close control closes the video
    this.host = dismissible -> closeVideo();
    this.settings = settings;
    // The renderer's activity is shared by this view and the tracker, both through weak
    // references.
    Activity activity = renderer.getActivity();
    this.activityReference = new WeakReference<>(activity);
    this.videoCacheHelper = new VideoPreCacheManager(context);
    this.eventTracker = new VideoTracker(new VideoEventSender(renderer), activity);
    this.commandHandler = new VideoCommandHandler(this);
    this.controls = new VideoControls(this, context);

    this.videoSurface = new TextureView(context);
    addView(videoSurface, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    this.player = new ExoPlayer.Builder(context).build();
    player.setVideoTextureView(videoSurface);
    // With playWhenReady on, the player starts as soon as it has media ready, with no separate
    // play call.
    player.setPlayWhenReady(true);
    player.addListener(new PlayerListener(this));
    setOnTouchListener(new VideoTouchListener(this));
  }

  /** The media file is on the device: the player takes it next time it plays. */
  public void onVideoCached() {
    logger.debug("onVideoCached - cachedVideo = {}", cachedVideo);
    videoPrepared.set(true);
    eventTracker.dispatchEvent(VideoEvent.VIDEO_CACHING_ENDED);
  }

  public void onVideoPreloaded() {
    logger.debug("onVideoPreloaded");
    eventTracker.dispatchEvent(VideoEvent.VIDEO_PRELOADED);
  }

  /**
   * Volume is all or nothing, 0 or 1, and the matching event is sent on every call, even when the
   * state does not change.
   */
  public void setMuted(boolean muted) {
    this.muted = muted;
    player.setVolume(muted ? 0f : 1f);
    eventTracker.dispatchEvent(muted ? VideoEvent.VIDEO_MUTED : VideoEvent.VIDEO_UNMUTED);
  }

  public void replay() {
    logger.debug("replay");
    // Resetting to -1 marks a fresh start; the seek to 0 replays the media already loaded without
    // preparing it again.
    lastPosition = -1;
    controls.enabled = false;
    controls.muteButton.setVisibility(View.VISIBLE);
    player.seekTo(0);
    player.play();
    eventTracker.dispatchEvent(VideoEvent.VIDEO_REPLAYED);
  }

  public void closeVideo() {
    logger.debug("closeVideo");
    // Only pauses: the player stays usable until cleanup releases it.
    player.pause();
    eventTracker.dispatchEvent(VideoEvent.VIDEO_CLOSED);
  }

  /** Commands come as URIs of the VAST plugin (see VastCommandSender). */
  @Override
  public void sendEvent(String event) {
    // A command that fails to parse or to run is logged and dropped, so the sender never sees the
    // exception.
    try {
      commandHandler.handleUri(Uri.parse(event));
    } catch (Exception e) {
      logger.warn("sendEvent - {}", e.getLocalizedMessage(), e);
    }
  }

  @Override
  public boolean isInContainerViewHierarchy() {
    return true;
  }

  @Override
  public void onUrlLoaded(String url) {
  }

  @Override
  public void updateContext(Context context) {
    // Contexts that are not activities are ignored; otherwise the view and the tracker are pointed
    // at the same new activity.
    if (context instanceof Activity) {
      activityReference = new WeakReference<>((Activity) context);
      eventTracker.activityRef = new WeakReference<>((Activity) context);
    }
  }

  @Override
  public View getAdView() {
    return videoSurface;
  }

  /** x: the media's duration in seconds, y: the player's volume. */
  @Override
  public Offset getCreativeMetadataContext() {
    long duration = player.getDuration();
    // A negative duration, which the player reports while it is unknown, becomes -1; 15500 ms
    // becomes 15.5 seconds.
    return new Offset(duration < 0 ? -1f : duration / 1000f, muted ? 0f : player.getVolume());
  }

  @Override
  public void finish() {
    player.pause();
  }

  @Override
  public void cleanup() {
    // The timer is stopped before the player is released; after release the player cannot be used
    // again.
    eventTracker.timer.cancelTimer();
    player.release();
  }

  @Override
  public void onPause() {
    // When nothing is playing, nothing is saved or sent and wasPlaying stays false, so the next
    // onResume does nothing.
    wasPlaying = player.isPlaying();
    if (wasPlaying) {
      lastPosition = player.getCurrentPosition();
      player.pause();
      eventTracker.timer.cancelTimer();
      eventTracker.dispatchEvent(VideoEvent.VIDEO_PAUSED);
    }
  }

  @Override
  public void onResume() {
    if (wasPlaying) {
      player.play();
      eventTracker.timer.resume();
      eventTracker.dispatchEvent(VideoEvent.VIDEO_RESUMED);
    }
  }
}
