package app.news.view2;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.ixtenix.promo.news.ui.NewsVideoView;

import java.io.File;

import app.callback.Callback;
import app.news.NewsButtonColor;
import app.news.NewsColor;
import app.news.NewsContext;
import app.news.NewsCreativeData;
import app.news.NewsCreativeItem;
import app.news.NewsId;
import app.news.NewsInteraction;
import app.news.NewsViewListener;
import app.news.view.page.NewsPagerAdapter;
import promo.creative.image.ImageHandler;

/**
 * One page of the news pager: one creative's image, its title image, its call-to-action button
 * and, for a video creative, its video. A tap on the page (or only on the button, when the
 * creative says so) goes to the item callback; becoming the selected page reports the creative
 * as shown.
 */
public class NewsPage {
    public final Activity context;
    public final NewsInteraction interaction;
    public final NewsContext newsContext;
    public final NewsCreativeItem item;
    public final NewsViewListener itemCallback;

    public NewsPagerAdapter owner;
    public boolean looping;
    public ViewGroup rootView;
    public GestureDetector gestureDetector;
    public View playButton;
    public ProgressBar progressBar;
    public ImageView creativeView;
    public ImageView titleView;
    public NewsVideoView videoView;
    public boolean active;

    public NewsPage(Activity activity, NewsInteraction interaction, NewsContext newsContext,
                    NewsCreativeItem item, NewsViewListener itemCallback) {
        this.context = activity;
        this.interaction = interaction;
        this.newsContext = newsContext;
        this.item = item;
        this.itemCallback = itemCallback;
    }

    /** Turns a tap into a click on the creative. */
    public class GestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            if (itemCallback != null) {
                itemCallback.onViewUpdated(interaction, newsContext, item);
            }
            return true;
        }
    }

    public boolean handleTouch(View view, MotionEvent event) {
        return gestureDetector != null && gestureDetector.onTouchEvent(event);
    }

    /**
     * Fills the page's views from the creative: the title image, the button and the video view.
     */
    public void bind() {
        NewsCreativeData data = (NewsCreativeData) item.data;
        if (titleView != null) {
            if (item.hasOverlayImage()) {
                titleView.setVisibility(View.VISIBLE);
                loadImage(titleView, item.overlayImageHandler, false);
            } else {
                titleView.setVisibility(View.GONE);
            }
        }
        if (playButton != null) {
            if (data.buttonType == NewsButtonColor.NO_BUTTON) {
                playButton.setVisibility(View.GONE);
            } else {
                playButton.setVisibility(View.VISIBLE);
                if (playButton instanceof TextView && data.buttonText != null) {
                    ((TextView) playButton).setText(data.buttonText);
                }
            }
        }
        videoView = rootView.findViewById(NewsId.video_view);
        if (videoView != null) {
            videoView.pageListener = this;
            videoView.setVisibility(item.hasVideo() ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * A creative without an image handler shows the plain placeholder colour.
     */
    public void loadFallbackImage(ImageView view, boolean playOnShow) {
        view.setImageDrawable(null);
        view.setBackgroundColor(ContextCompat.getColor(context, NewsColor.news_placeholder));
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the handler's bytes at once when it has them, else prepares it and shows them when
     * they arrive; a failed or unreadable image falls back to the placeholder.
     */
    public void loadImage(final ImageView view, final ImageHandler handler, final boolean playOnShow) {
        if (handler.hasData()) {
            showImage(view, handler.data, playOnShow);
            return;
        }
        handler.prepareAsync(new Callback<byte[]>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onCancel() {
                if (handler.hasData()) {
                    showImage(view, handler.data, playOnShow);
                }
            }

            @Override
            public void onError(Exception exception) {
                loadFallbackImage(view, playOnShow);
            }

            @Override
            public void onFinish(byte[] result) {
                showImage(view, result, playOnShow);
            }
        }, false);
    }

    private void showImage(ImageView view, byte[] bytes, boolean playOnShow) {
        Bitmap bitmap = bytes != null ? BitmapFactory.decodeByteArray(bytes, 0, bytes.length) : null;
        if (bitmap == null) {
            loadFallbackImage(view, playOnShow);
            return;
        }
        view.setImageBitmap(bitmap);
        if (view == creativeView && progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * The selected page reports its creative as shown and plays its video; a page that is no
     * longer selected pauses.
     */
    public void setActive(boolean active) {
        if (active && !this.active) {
            this.active = true;
            interaction.onShown(newsContext, item);
            startVideo();
        } else if (!active) {
            this.active = false;
            pause();
        }
    }

    private void startVideo() {
        if (videoView == null || !item.hasVideo() || videoView.completed) {
            return;
        }
        if (videoView.player == null) {
            ExoPlayer player = new ExoPlayer.Builder(context).build();
            videoView.player = player;
            videoView.setPlayer(player);
            player.addListener(new NewsVideoListener(videoView));
            // The prepared video plays from the creative cache, else from its URL.
            File cached = new File(item.videoHandler.getFileCache().filePath);
            Uri uri = item.videoHandler.hasData() && cached.isFile() ? Uri.fromFile(cached) : Uri.parse(item.data.videoUrl);
            player.setMediaItem(MediaItem.fromUri(uri));
            player.prepare();
        }
        creativeView.setVisibility(View.INVISIBLE);
        videoView.setVisibility(View.VISIBLE);
        videoView.player.setPlayWhenReady(true);
    }

    public void pause() {
        if (videoView != null && videoView.player != null) {
            videoView.player.setPlayWhenReady(false);
        }
    }

    public void release() {
        if (videoView != null) {
            videoView.setPlayer(null);
            videoView.pageListener = null;
        }
        if (creativeView != null) {
            creativeView.setImageDrawable(null);
        }
        if (titleView != null) {
            titleView.setImageDrawable(null);
        }
    }
}
