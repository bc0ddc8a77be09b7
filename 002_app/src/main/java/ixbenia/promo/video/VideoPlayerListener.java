/*
 * Reacts to one video's playback state. When playback ends, it shows the holder's thumbnail again,
 * loads the offer's thumbnail image into it with Picasso and clears ready. Reaching the ready
 * state sets ready.
 */
package ixbenia.promo.video;

import android.view.View;

import com.google.android.exoplayer2.Player;
import com.squareup.picasso.Picasso;

import ixbenia.model.VideoOffer;

public class VideoPlayerListener implements Player.Listener {
    public final VideoViewHolder holder;
    public final VideoOffer item;


    public VideoPlayerListener(VideoViewHolder holder, VideoOffer item) {
        this.holder = holder;
        this.item = item;
    }

    @Override
    public void onPlaybackStateChanged(int state) {
        if (state == Player.STATE_ENDED) {
            holder.thumbnail.setVisibility(View.VISIBLE);
            Picasso.get().load(item.thumbnailUrl).into(holder.thumbnail);
            holder.ready = false;
        } else if (state == Player.STATE_READY) {
            if (!holder.ready) {
                holder.ready = true;
            }
        }
    }
}
