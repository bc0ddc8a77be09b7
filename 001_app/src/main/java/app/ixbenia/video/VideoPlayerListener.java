/*
 * Watches one player on behalf of a VideoViewHolder and the video item it shows. Only the
 * playback-state callback acts. When the video ends, it shows the holder's thumbnail again,
 * reloads the item's image into it with Picasso and clears the holder's playing flag. When the
 * player becomes ready, it sets that flag. Every other callback passes its arguments straight to
 * the Player.Listener default method, so each one is a single place to add behaviour for that
 * event.
 */
package app.ixbenia.video;

import android.view.View;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.metadata.Metadata;
import com.squareup.picasso.Picasso;

import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.DeviceInfo;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.text.Cue;
import com.google.android.exoplayer2.video.VideoSize;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.MediaMetadata;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.Tracks;
import ixbenia.model.IxbeNiaVideoItem;

import java.util.List;

public class VideoPlayerListener implements Player.Listener {

    /**
     * Holder whose thumbnail and playing flag this listener updates; it is fixed at construction.
     */
    public final VideoViewHolder videoHolder;
    /**
     * Item whose imageUrl is loaded into the thumbnail again each time playback ends.
     */
    public final IxbeNiaVideoItem gameUnit;

    public VideoPlayerListener(VideoViewHolder videoHolder, IxbeNiaVideoItem gameUnit) {
        this.videoHolder = videoHolder;
        this.gameUnit = gameUnit;
    }

    @Override
    public void onPlaybackStateChanged(int playbackState) {
        // 4: playback ended, 3: ready
        if (playbackState == 4) {
            VideoViewHolder holder = videoHolder;
            holder.thumbnail.setVisibility(View.VISIBLE);
            // The thumbnail is loaded again from gameUnit.imageUrl every time playback reaches
            // state 4.
            Picasso.get().load(gameUnit.imageUrl).into(holder.thumbnail);
            // Clearing the flag lets the next ready state set it again if the video is replayed.
            holder.playing = false;

        } else if (playbackState == 3) {
            VideoViewHolder holder = videoHolder;
            // After any ready state the flag is true, whether or not it was set before, so
            // repeated ready states change nothing.
            if (!holder.playing) {
                holder.playing = true;
            }
        }
    }

    @Deprecated
    public void onTracksChanged(TrackGroupArray groups, com.google.android.exoplayer2.trackselection.TrackSelectionArray selections) {
        // Not a Player.Listener callback in ExoPlayer 2.19.1; nothing to forward to.
    }

    @Override
    public void onSurfaceSizeChanged(int first, int second) {
        // The default methods of Player.Listener are empty, so this override and the other
        // forwarding ones add no behaviour.
        Player.Listener.super.onSurfaceSizeChanged(first, second);
    }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters value) {
        Player.Listener.super.onPlaybackParametersChanged(value);
    }

    @Override
    public void onPlayerErrorChanged(@Nullable PlaybackException value) {
        Player.Listener.super.onPlayerErrorChanged(value);
    }

    @Override
    @Deprecated
    public void onPositionDiscontinuity(int value) {
        Player.Listener.super.onPositionDiscontinuity(value);
    }

    @Override
    public void onIsLoadingChanged(boolean flag) {
        Player.Listener.super.onIsLoadingChanged(flag);
    }

    @Override
    public void onPlayerError(PlaybackException value) {
        // On an error the player moves to the idle state, which onPlaybackStateChanged ignores, so
        // the thumbnail and the playing flag stay as they were.
        Player.Listener.super.onPlayerError(value);
    }

    @Override
    public void onVolumeChanged(float value) {
        Player.Listener.super.onVolumeChanged(value);
    }

    @Override
    public void onEvents(Player player, Player.Events events) {
        // onEvents is called after the individual callbacks for the same changes, so logic placed
        // both here and in onPlaybackStateChanged would run twice for one state change.
        Player.Listener.super.onEvents(player, events);
    }

    @Override
    @Deprecated
    public void onPlayerStateChanged(boolean flag, int value) {
        Player.Listener.super.onPlayerStateChanged(flag, value);
    }

    @Override
    public void onMediaItemTransition(@Nullable MediaItem value, int code) {
        Player.Listener.super.onMediaItemTransition(value, code);
    }

    @Override
    public void onMetadata(Metadata metadata) {
        Player.Listener.super.onMetadata(metadata);
    }

    @Override
    public void onRenderedFirstFrame() {
        Player.Listener.super.onRenderedFirstFrame();
    }

    @Override
    public void onPlayWhenReadyChanged(boolean flag, int value) {
        Player.Listener.super.onPlayWhenReadyChanged(flag, value);
    }

    @Override
    public void onSkipSilenceEnabledChanged(boolean flag) {
        Player.Listener.super.onSkipSilenceEnabledChanged(flag);
    }

    @Override
    public void onCues(List<Cue> list) {
        Player.Listener.super.onCues(list);
    }

    @Override
    public void onVideoSizeChanged(VideoSize value) {
        Player.Listener.super.onVideoSizeChanged(value);
    }

    @Deprecated
    public void onSeekProcessed() {
        // Not a Player.Listener callback in ExoPlayer 2.19.1; nothing to forward to.
    }

    @Override
    public void onPositionDiscontinuity(Player.PositionInfo first, Player.PositionInfo second, int value) {
        Player.Listener.super.onPositionDiscontinuity(first, second, value);
    }

    @Override
    public void onPlaybackSuppressionReasonChanged(int value) {
        Player.Listener.super.onPlaybackSuppressionReasonChanged(value);
    }

    @Override
    @Deprecated
    public void onLoadingChanged(boolean flag) {
        Player.Listener.super.onLoadingChanged(flag);
    }

    @Override
    public void onIsPlayingChanged(boolean flag) {
        // The playing flag follows playback state, not this callback, so pausing a ready video
        // leaves the flag true.
        Player.Listener.super.onIsPlayingChanged(flag);
    }

    @Override
    public void onTracksChanged(Tracks value) {
        Player.Listener.super.onTracksChanged(value);
    }

    @Override
    public void onRepeatModeChanged(int value) {
        Player.Listener.super.onRepeatModeChanged(value);
    }

    @Override
    public void onAvailableCommandsChanged(Player.Commands value) {
        Player.Listener.super.onAvailableCommandsChanged(value);
    }

    @Override
    public void onTimelineChanged(Timeline value, int code) {
        Player.Listener.super.onTimelineChanged(value, code);
    }

    @Override
    public void onDeviceInfoChanged(DeviceInfo value) {
        Player.Listener.super.onDeviceInfoChanged(value);
    }

    @Override
    public void onMediaMetadataChanged(MediaMetadata value) {
        Player.Listener.super.onMediaMetadataChanged(value);
    }

    @Override
    public void onShuffleModeEnabledChanged(boolean flag) {
        Player.Listener.super.onShuffleModeEnabledChanged(flag);
    }

    @Override
    public void onDeviceVolumeChanged(int value, boolean flag) {
        Player.Listener.super.onDeviceVolumeChanged(value, flag);
    }
}
