package com.ixtenix.promo.news.ui;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.ui.PlayerView;

/**
 * The video of a news creative. The page that owns it is its pageListener; the player is created
 * by the page when it becomes active and released when the video ends or the page goes.
 */
public class NewsVideoView extends PlayerView {
    public ExoPlayer player;
    public Object pageListener;
    public boolean completed;

    public NewsVideoView(Context context) {
        super(context);
    }

    public NewsVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * How much of the video has played, in percent: 0 before it plays, 100 once it completed.
     */
    public int getPlayerCompleteRate() {
        if (completed) {
            return 100;
        }
        if (player == null) {
            return 0;
        }
        long duration = player.getDuration();
        if (duration <= 0) {
            return 0;
        }
        return (int) Math.min(100, player.getCurrentPosition() * 100 / duration);
    }
}
