/*
 * Binds one video promo row: the constructor looks up the player, thumbnail, title, ad label,
 * sound toggle and button views, and sets the ad label's visibility from the LayoutConfig.
 * toggleSound flips a stored sound preference and the shared ExoPlayer's volume together. The
 * inner PromoClickListener handles taps on CP offers: it opens the advertiser app if it is
 * installed; otherwise it shows a spinner and runs StartOfferTask on a short-lived worker thread.
 * The ready flag is written by VideoPlayerListener as playback state changes.
 */
package ixbenia.promo.video;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;

import com.google.android.exoplayer2.ui.PlayerView;
import com.ixtenix.funnetworks.ui.OutlineTextView;
import com.ixtenix.ixbenia.ui.dialogs.GWDialogSpinner;

import common.util.Logger;
import common.util.PackageUtils;
import core.events.EventDispatcher;
import com.google.android.exoplayer2.ExoPlayer;
import ixbenia.R;
import app.ixbenia.events.IxbeniaClickEvent;
import app.ixbenia.events.IxbeniaCloseEvent;
import ixbenia.layout.config.LayoutConfig;
import ixbenia.model.BaseOffer;
import ixbenia.model.VideoOffer;
import ixbenia.offer.PromoOfferListener;
import ixbenia.offer.StartOfferTask;
import support.Helpers;

public class VideoViewHolder extends AgreementHandler {

    public PlayerView playerView;
    public TextView title;
    public ImageView thumbnail;
    public ImageView videoIcon;
    public OutlineTextView button;
    public TextView adLabel;
    public AppCompatImageView soundToggle;
    public boolean ready;
    public PromoOfferListener listener;
    public ExoPlayer player;

    public VideoViewHolder(@NonNull View view, LayoutConfig layoutConfig, PromoOfferListener listener, ExoPlayer player) {
        super(view);
        this.listener = listener;
        this.player = player;
        playerView = view.findViewById(R.id.player_view);
        videoIcon = view.findViewById(R.id.imageview_video_icon);
        thumbnail = view.findViewById(R.id.imageview_video_thumbnail);
        title = view.findViewById(R.id.textview_video_title);
        adLabel = view.findViewById(R.id.textview_video_ad_label);
        soundToggle = playerView.findViewById(R.id.exo_toggle_sound);
        button = view.findViewById(R.id.otextview_video_button);
        // Touches on the player do not hide its controller, which is where the sound toggle view
        // is looked up.
        playerView.setControllerHideOnTouch(false);

        // INVISIBLE rather than GONE keeps the label's space in the layout, so the row keeps the
        // same size either way.
        if (layoutConfig.showAdLabel) {
            adLabel.setVisibility(View.VISIBLE);
        } else {
            adLabel.setVisibility(View.INVISIBLE);
        }
    }

    public void onSoundClick(View view) {
        toggleSound();
    }

    /**
     * The preference defaults to true, so a first tap mutes. When the stored value is true, the
     * volume goes to 0 and false is saved; when it is false, the volume goes to 0.8 and true is
     * saved. The icon is swapped to match. With no player, nothing changes, not even the stored
     * value.
     */
    public final void toggleSound() {
        SharedPreferences sharedPref = itemView.getContext().getSharedPreferences("NewsHelper.VideoNews", Context.MODE_PRIVATE);
        boolean isEnabled = sharedPref.getBoolean("soundPreference", true);

        if (player != null) {
            if (isEnabled) {
                player.setVolume(0f);
                sharedPref.edit().putBoolean("soundPreference", false).apply();
                soundToggle.setImageResource(R.drawable.gw_btn_sound_off);
            } else {
                player.setVolume(0.8f);
                sharedPref.edit().putBoolean("soundPreference", true).apply();
                soundToggle.setImageResource(R.drawable.gw_btn_sound_on);
            }
        }
    }

    /**
     * Click handler bound to one VideoOffer; only CP offers react, and other types do nothing.
     */
    public class PromoClickListener implements View.OnClickListener {
        public VideoOffer item;

        public PromoClickListener(VideoOffer item) {
            this.item = item;
        }

        @Override
        public void onClick(View view) {
            if (item.getType() == BaseOffer.OfferType.CP) {
                // The click event is dispatched only when the ixbenia flag is on; the offer
                // starts either way.
                if (Helpers.isEnabled("ixbenia")) {
                    BaseOffer promo = item;
                    EventDispatcher.getInstance().dispatch(new IxbeniaClickEvent(promo.id, promo.appId, promo.title, promo.source, promo.getType().value, item.getDetails()));
                }

                BaseOffer promo = item;
                Context context = itemView.getContext();
                PromoOfferListener listener = VideoViewHolder.this.listener;
                Logger.log("CommonUtils", Helpers.newBuilder("Starting promo offer ").append(promo.appId).toString());
                // Each click starts its own worker thread, whose Handler is used only when the
                // direct launch does not happen.
                HandlerThread thread = new HandlerThread("AdvertiserWorker", 10);
                thread.start();
                Looper looper = thread.getLooper();
                Handler handler = new Handler(looper);

                boolean opened = false;
                // Opening the installed app directly comes first. An ActivityNotFoundException is
                // logged and leaves opened false, so the offer task still runs.
                if (PackageUtils.isInstalled(context, promo.appId)) {
                    try {
                        PackageUtils.launch(context, promo.appId, "");
                        opened = true;
                    } catch (ActivityNotFoundException e) {
                        Helpers.appendAndLog(Helpers.newBuilder("Cannot open presumably installed advertiser "), promo.appId,
                                "CommonUtils");
                    }
                }
                // The app could not be opened directly, so show a spinner and start the offer on the worker thread
                if (!opened) {
                    GWDialogSpinner spinner = new GWDialogSpinner(context);
                    spinner.show();
                    // A zero delay makes the task due at once; StartOfferTask receives the spinner
                    // along with the listener.
                    handler.postDelayed(new StartOfferTask(promo, context, listener, spinner), 0L);
                }
                // quitSafely still runs messages that are already due, so the task posted above
                // executes before the looper stops. When nothing was posted, the thread simply
                // ends.
                thread.quitSafely();

                // The close event is sent after either branch whenever the flag is on.
                if (Helpers.isEnabled("ixbenia")) {
                    EventDispatcher.getInstance().dispatch(new IxbeniaCloseEvent("CP"));
                }

            }
        }
    }
}
