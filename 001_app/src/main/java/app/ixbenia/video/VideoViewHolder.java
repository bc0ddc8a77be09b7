/*
 * Binds one video row: it finds the row's views, keeps the shared player and the promo backend,
 * and shows the ad label only when the layout is enabled. toggleSound flips a sound preference
 * kept in private shared preferences and applies it to the player's volume and to the sound
 * button's icon. PromoClickListener is created for each video item and handles taps on CP items.
 * It reports a click, then opens the app for the item's subtitle through PackageUtils when that
 * app is installed. Otherwise it shows a spinner and starts the offer on a worker thread, and
 * finally it reports a close.
 */
package app.ixbenia.video;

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

import com.google.android.exoplayer2.ExoPlayer;
import app.analytics.factory.ServiceLocator;
import app.text.MessageFormatter;
import app.ixbenia.R;
import app.ixbenia.config2.LayoutConfiguration;
import app.ixbenia.event.IxbeniaClickEvent;
import app.ixbenia.event.IxbeniaCloseEvent;
import ixbenia.model.IxbeNiaVideoItem;
import ixbenia.model.Offer;
import app.promo.BackendCommunication;
import app.promo.PromoOfferStarter;
import app.util2.DebugLog;
import app.util2.PackageUtils;

public class VideoViewHolder extends BaseViewHolder {

    public ImageView videoIcon;
    public ImageView thumbnail;
    public TextView titleView;
    public TextView adLabelView;
    public AppCompatImageView soundButton;
    public BackendCommunication promoListener;
    /**
     * May be null; in that case toggleSound does nothing.
     */
    public ExoPlayer player;
    /**
     * Set and cleared by VideoPlayerListener as playback becomes ready or ends.
     */
    public boolean playing;
    public PlayerView playerView;
    public OutlineTextView actionButton;

    public VideoViewHolder(@NonNull View itemView, LayoutConfiguration layoutConfiguration, BackendCommunication promoListener, ExoPlayer player) {
        super(itemView);
        this.promoListener = promoListener;
        this.player = player;
        playerView = itemView.findViewById(R.id.player_view);
        videoIcon = itemView.findViewById(R.id.imageview_video_icon);
        thumbnail = itemView.findViewById(R.id.imageview_video_thumbnail);
        titleView = itemView.findViewById(R.id.textview_video_title);
        adLabelView = itemView.findViewById(R.id.textview_video_ad_label);
        // The sound button is looked up inside playerView, so the player layout must contain
        // exo_toggle_sound.
        soundButton = playerView.findViewById(R.id.exo_toggle_sound);
        actionButton = itemView.findViewById(R.id.otextview_video_button);
        // Keeps the player's controls on screen when the view is tapped instead of hiding them.
        playerView.setControllerHideOnTouch(false);
        if (layoutConfiguration.enabled) {
            adLabelView.setVisibility(View.VISIBLE);
        } else {
            adLabelView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Click-handler signature that takes the tapped view and ignores it; all the work is done in
     * toggleSound.
     */
    public void onSoundToggle(View view) {
        toggleSound();
    }

    public final void toggleSound() {
        final String SHARED_PREFS_VIDEO_NEWS = "NewsHelper.VideoNews";
        String KEY_SOUND_PREF = "soundPreference";

        SharedPreferences sharedPreferences = itemView.getContext().getSharedPreferences(SHARED_PREFS_VIDEO_NEWS, Context.MODE_PRIVATE);
        // With no stored value, sound counts as on, so the first toggle mutes: volume 0,
        // preference false and the sound-off icon.
        boolean isSoundOn = sharedPreferences.getBoolean(KEY_SOUND_PREF, true);
        // Without a player nothing changes, including the stored preference and the icon.
        if (player != null) {
            if (isSoundOn) {
                player.setVolume(0f);
                // apply writes to disk asynchronously, but the next getBoolean sees the new value
                // at once.
                sharedPreferences.edit().putBoolean(KEY_SOUND_PREF, false).apply();
                soundButton.setImageResource(R.drawable.gw_btn_sound_off);
            } else {
                player.setVolume(0.8f);
                sharedPreferences.edit().putBoolean(KEY_SOUND_PREF, true).apply();
                soundButton.setImageResource(R.drawable.gw_btn_sound_on);
            }
        }
    }

    /**
     * An inner class, not static, so it reads the promoListener and itemView of the holder that
     * created it.
     */
    public class PromoClickListener implements View.OnClickListener {
        public IxbeNiaVideoItem promoUnit;

        public PromoClickListener(IxbeNiaVideoItem promoUnit) {
            this.promoUnit = promoUnit;
        }

        @Override
        public void onClick(View view) {
            IxbeNiaVideoItem unit = this.promoUnit;
            // Taps on items of any other offer type do nothing, not even send analytics.
            if (unit.type == Offer.OfferType.CP) {
                if (MessageFormatter.isEnabled("ixbenia")) {
                    ServiceLocator.getAnalytics().trackEvent(new IxbeniaClickEvent(unit.categoryName, unit.subtitle, unit.sortOrder, unit.maxCount, unit.type.label, unit.toJson()));
                }

                // The video item is used as an Offer here, so IxbeNiaVideoItem must extend Offer.
                Offer offer = this.promoUnit;
                Context context = itemView.getContext();
                BackendCommunication promoListener = VideoViewHolder.this.promoListener;
                DebugLog.log("CommonUtils", MessageFormatter.builder("Starting promo offer ").append(offer.subtitle).toString());
                // Background-priority worker that resolves the offer when the app cannot be opened directly
                HandlerThread thread = new HandlerThread("AdvertiserWorker", 10);
                // The thread must be started before getLooper is called, because getLooper returns
                // null for a thread that has not started.
                thread.start();
                Looper looper = thread.getLooper();
                Handler handler = new Handler(looper);
                // Stays false when the app is not installed or when opening it throws
                // ActivityNotFoundException, so both cases fall back to the offer starter.
                boolean openPromoOffer = false;
                if (PackageUtils.isAppInstalled(context, offer.subtitle)) {
                    try {
                        PackageUtils.openApp(context, offer.subtitle, "");
                        openPromoOffer = true;
                    } catch (ActivityNotFoundException e) {
                        MessageFormatter.appendAndLog(MessageFormatter.builder("Cannot open presumably installed advertiser "), offer.subtitle,
                                "CommonUtils");
                    }
                }
                if (!openPromoOffer) {
                    GWDialogSpinner spinner = new GWDialogSpinner(context);
                    spinner.show();
                    // With zero delay the task is due at once, so it still runs after the
                    // quitSafely below.
                    handler.postDelayed(new PromoOfferStarter(offer, context, promoListener, spinner), 0L);
                }
                // quitSafely delivers messages that are already due and then ends the looper, so
                // each tap's worker thread exits after running at most one task.
                thread.quitSafely();
                if (MessageFormatter.isEnabled("ixbenia")) {
                    // The close event is sent on both paths: after the app is opened, or once the
                    // offer task has been queued.
                    ServiceLocator.getAnalytics().trackEvent(new IxbeniaCloseEvent("CP"));
                }
            }
        }
    }
}
