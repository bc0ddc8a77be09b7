/*
 * Turns URL actions into calls on a video renderer: the method string is looked up in
 * VideoCommand.byName, and each known command casts the target to VideoRendererView and changes
 * its state. Preload caches the media source and then posts notifications to the UI thread. Play
 * attaches the controls and counter, hands the cached video to the player and reports VIDEO_PLAY.
 * The other two commands show the close button or allow clicks. Play reads the cachedVideo field
 * that preload sets, so preload has to succeed first.
 */
package j.j.f.d.j.g.a.videoevent.command;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import overlay.ImageMode;
import app.video.renderer.VideoPreCacheManager;
import app.video.renderer.VideoRendererView;
import app.video.renderer.VideoTracker;
import j.j.f.d.j.g.a.controls.VideoControls;
import j.j.f.d.j.g.a.videoevent.VideoCommand;
import j.j.f.d.j.g.a.videoevent.VideoEvent;
import app.net.url.UrlParamsHandler;
import app.net.url.UrlSchemeException;

import java.io.IOException;
import java.util.Map;

public class VideoCommandHandler extends UrlParamsHandler {

  public VideoCommandTarget listener;

  public VideoCommandHandler(VideoCommandTarget listener) {
    this.listener = listener;
  }

  @Override
  public void onUrlAction(String method, Map<String, String> params) throws NoSuchMethodException {
    VideoCommand command = VideoCommand.byName.get(method);
    // Unknown names become UNDEFINED, so they reach the NoSuchMethodException below instead of
    // making the switch throw on a null enum.
    if (command == null) command = VideoCommand.UNDEFINED;
    switch (command) {
      case PRELOAD_VIDEO: {
        String mediaSourceUrl = params.get("mediaSourceUrl");
        // A missing or empty mediaSourceUrl fails with UrlSchemeException before any renderer
        // state is changed.
        if (TextUtils.isEmpty(mediaSourceUrl)) {
          throw new UrlSchemeException("Media source url parameter missing");
        }
        VideoRendererView rendererView = (VideoRendererView) listener;
        rendererView.logger.debug("onVideoPreload - mediaSourceUrl = {}", mediaSourceUrl);
        Uri uri = Uri.parse(mediaSourceUrl);
        rendererView.videoPrepared.set(false);
        VideoPreCacheManager videoCacheHelper = rendererView.videoCacheHelper;
        if (videoCacheHelper != null) {
          try {
            // If caching throws IOException or InterruptedException, the warning is logged and the
            // command returns without posting onVideoCached or onVideoPreloaded.
            rendererView.cachedVideo = videoCacheHelper.cacheVideo(uri, rendererView.activityReference.get());
            Activity activity = rendererView.activityReference.get();
            // If the activity reference gives null, the UI callback is skipped and no error is
            // raised.
            if (activity != null) {
              activity.runOnUiThread(() -> rendererView.onVideoCached());
            }
          } catch (IOException | InterruptedException e) {
            rendererView.logger.warn("onVideoPreload - caching interrupted - {}", e.getLocalizedMessage(), e);
            return;
          }
          // onVideoCached is posted before onVideoPreloaded, both to the same UI thread, so they
          // run in that order.
          Activity activity = rendererView.activityReference.get();
          if (activity != null) {
            activity.runOnUiThread(() -> rendererView.onVideoPreloaded());
          }
        } else {
          // Without a cache helper nothing is cached and neither callback is posted.
          rendererView.logger.debug("onVideoPreload - videoCacheHelper null");
        }
        break;
      }
      case PLAY_VIDEO: {
        VideoRendererView rendererView = (VideoRendererView) listener;
        rendererView.logger.debug("onVideoPlay");
        VideoControls controls = rendererView.controls;
        rendererView.addView(controls.layout);
        // The counter is attached but hidden with GONE, so it takes no space until something shows
        // it.
        controls.counter.setVisibility(View.GONE);
        rendererView.addView(controls.counter);
        rendererView.player.setMediaItem(rendererView.cachedVideo, true);
        rendererView.player.prepare();
        VideoTracker tracker = rendererView.eventTracker;
        tracker.log.debug("onVideoPlay");
        // VIDEO_PLAY is sent only after prepare has been called on the player.
        tracker.dispatchEvent(VideoEvent.VIDEO_PLAY);
        break;
      }
      case SHOW_CLOSE_BUTTON: {
        VideoRendererView rendererView = (VideoRendererView) listener;
        rendererView.logger.debug("onShowCloseButton");
        rendererView.setCloseButtonType(ImageMode.IMAGE);
        break;
      }
      case ENABLE_CLICK: {
        VideoRendererView rendererView = (VideoRendererView) listener;
        rendererView.logger.debug("onEnableClick");
        rendererView.clickEnabled = true;
        break;
      }
      case UNDEFINED:
        // The caller receives an unrecognised method as a NoSuchMethodException.
        throw new NoSuchMethodException("Video command not specified");
    }
  }

}
