/*
 * Handles ExoPlayer state changes for a news video; when playback ends it swaps the page back to
 * its still image and releases the player.
 */
package app.news.view2;

import android.view.TextureView;
import android.view.View;

import com.ixtenix.promo.news.ui.NewsVideoView;

import com.google.android.exoplayer2.Player;

public class NewsVideoListener implements Player.Listener {
    public final NewsVideoView videoView;

    public NewsVideoListener(final NewsVideoView videoView) {
        this.videoView = videoView;
    }

    // Player states: 3 = ready, 4 = ended
    @Override
    public void onPlaybackStateChanged(final int state) {
        if (state == 3 && videoView.getPlayerCompleteRate() == 0) {
            final NewsPage promoPage = (NewsPage) videoView.pageListener;
        } else if (state == 4) {

            final NewsPage promoPage = (NewsPage) videoView.pageListener;
            videoView.getPlayerCompleteRate();
            // The image, title and play button are restored only when the video renders into a
            // TextureView; the title and button also need an overlay image.
            if (promoPage.videoView.getVideoSurfaceView() instanceof TextureView) {
                promoPage.creativeView.setVisibility(View.VISIBLE);
                if (promoPage.item.overlayImageHandler != null) {
                    promoPage.titleView.setVisibility(View.VISIBLE);
                    promoPage.playButton.setVisibility(View.VISIBLE);
                }
                promoPage.videoView.setVisibility(View.INVISIBLE);
            }
            // The video is marked completed whether or not the views were swapped.
            videoView.completed = true;

            // Nulling the field after release tells other code, such as destroyItem, that there is
            // no live player left to stop.
            if (videoView.player != null) {
                videoView.player.stop();
                videoView.player.release();
                videoView.player = null;
            }
        }
    }
}
