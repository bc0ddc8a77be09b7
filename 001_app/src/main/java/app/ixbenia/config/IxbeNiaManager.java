/*
 * Drives the game wall screen for a host plugin. The constructor replaces any earlier manager in
 * the static instance, starts a background parse of the stored configuration and registers for
 * resume, pause and video-release events. A parse result replaces the offer store and the layout
 * configuration, restarts the reward timer, and sends availability and native-ad setup to the
 * plugin again. While the wall is shown, the view fields serve insets, scrolling, back and close.
 * Close removes the views, releases the video players and the native ad inventory, and then tells
 * the plugin that the wall closed.
 */
package app.ixbenia.config;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.analytics.factory.ServiceLocator;
import app.core.gamewall.ColorResources;
import app.ixbenia.adapter.IxbeNiaAdapter;
import app.ixbenia.video.VideoViewHolder;
import app.ixbenia.event.IxbeniaCloseEvent;
import app.ixbenia.event.IxbeniaOpenEvent;
import app.ixbenia.config2.ConfigMarker;
import app.ixbenia.config2.CustomConfiguration;
import app.ixbenia.config2.LayoutConfiguration;
import ixbenia.model.MiniGameOffer;
import ixbenia.model.OfferStore;
import ixbenia.model.Placeholder;
import ixbenia.ui.RewardIconController;
import app.promo.SoundPlayer;
import app.executor.AppDispatchers;
import app.felis.bridge.ConfigSync;
import app.ixbenia.core.ui.immersive.ImmersiveController;
import app.ixbenia.core.ui.immersive.Insets;
import app.util2.DebugLog;
import app.ixbenia.core.util.Utils;
import com.braletor.engine_common.event.EventListener;
import com.braletor.engine_common.event.EventBus;
import app.support.text.helper.Helpers;
import app.core.gamewall.DimenResources;

import com.ixtenix.engine.ixbenia.IxbeNiaPlugin;
import com.ixtenix.felis.core.session.Session;
import com.ixtenix.ixbenia.configuration.UnitConfiguration;
import com.ixtenix.ixbenia.data.GWMiniGameRewardData;
import com.ixtenix.ixbenia.ui.dialogs.GWDialogNoInternet;
import com.ixtenix.ixbenia.ui.dialogs.GWDialogSpinner;
import com.ixtenix.ixbenia.utils.TouchImageView;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Manages the game wall screen: its configuration, the minigame data and the
 * reactions to lifecycle events.
 */
public class IxbeNiaManager implements EventListener{
    /**
     * Each constructor call points this at the newest manager. Static openMinigame works through
     * it, so it throws NullPointerException if no manager was ever built.
     */
    public static IxbeNiaManager instance;
    public IxbeNiaConfigParser configLoader;
    /**
     * Readers and writers lock on the store object itself. The parse callback and parseMinigames
     * both replace the reference, so a lock only covers the object the field held at that moment.
     */
    public OfferStore minigameData;
    /**
     * Starts with only the orientation flag and is replaced by each successful configuration
     * parse. updateVideoAdState skips the scan while units is null.
     */
    public LayoutConfiguration unitConfig;
    /**
     * close and event -6 stop and release the video player held in its videoHolder, and then
     * release its own player.
     */
    public IxbeNiaAdapter engine;
    /**
     * Its reward timer restarts with each newly parsed layout configuration.
     */
    public RewardIconController dataLoader;
    public Activity activity;

    //container views
    public ConstraintLayout container;
    /**
     * Gets a top margin equal to the top inset, and is made visible with the banner on resume once
     * the configuration has loaded.
     */
    public FrameLayout headerContainer;
    public FrameLayout headerBackground;
    /**
     * Must use a LinearLayoutManager, because findFirstVisiblePosition casts to it.
     */
    public RecyclerView recyclerView;

    // header views
    public ImageView headerIcon;
    public TextView titleView;
    /**
     * onCloseClicked disables it at once, so a second tap cannot run the close sequence again.
     */
    public TouchImageView closeImage;
    public AppCompatImageView rightButton;
    public AppCompatImageView leftButton;
    public ImageView headerNotch;
    public ConstraintLayout headerContent;
    public ImageView headerShadow;
    /**
     * While non-null, close dismisses it and openMinigame does not show a spinner.
     */
    public static Dialog dialog;
    /**
     * Shown by openMinigame only when neither a dialog nor a spinner exists. close dismisses it
     * and sets it to null.
     */
    public GWDialogSpinner spinner;
    /**
     * Static and cast to IxbeNiaPlugin throughout this class, so the host passed in must be a
     * IxbeNiaPlugin or every such call throws ClassCastException.
     */
    public static IxbeNia plugin;
    public static boolean minigameOpen;
    /**
     * Set to keep the list's saved scroll offset over the next open; the open resets it.
     */
    public static boolean restoreScrollOffset;

    public GWDialogNoInternet noInternetDialog;
    /**
     * Held in a field so that close hands removeListener the same reference; a fresh method
     * reference would not match the registered one.
     */
    public ImmersiveController.Listener sceneListener = this::applyInsets;
    public ConstraintLayout noInternetContainer;
    /**
     * Holds the last value computed by updateAvailability, the same value sent to the plugin.
     */
    public boolean ixbeNiaAvailable;
    /**
     * When true, applyInsets moves only the header and notch and leaves the button margins alone.
     * loadConfiguration passes the value current at call time to the parser.
     */
    public boolean fullscreen;


    /**
     * Order matters here. The old instance is unregistered before this one takes its place, and
     * parsing is only queued, so the updateAvailability call at the end usually sees the empty new
     * store and sends "false". The parse callback sends the real value later.
     */
    public IxbeNiaManager(Activity activity, IxbeNia plugin) {
        this.activity = activity;
        IxbeNiaManager.plugin = plugin;
        // The manager this one replaces stops receiving the events it registered for below.
        if (instance != null && EventBus.getInstance() != null) {
            EventBus.getInstance().removeListener(-1, instance);
            EventBus.getInstance().removeListener(-7, instance);
            EventBus.getInstance().removeListener(-2, instance);
            EventBus.getInstance().removeListener(-6, instance);
        }
        // Assigned before the helpers are built, so static calls reach this manager from here on.
        instance = this;
        dataLoader = new RewardIconController(activity.getApplicationContext(), plugin);
        configLoader = new IxbeNiaConfigParser(new Placeholder(), new ConfigMarker());
        ixbeNiaAvailable = false;
        unitConfig = new LayoutConfiguration(activity.getResources().getBoolean(BoolResources.is_portrait));
        minigameData = new OfferStore();
        // Returns at once. If no raw configuration is stored, nothing is parsed and the initial
        // layout configuration stays in place.
        loadConfiguration(ConfigSync.loadRawConfig(), false);
        SoundPlayer soundPlayer = SoundPlayer.getInstance();
        // SoundPool.load returns a sound id and loads the sound asynchronously. onCloseClicked
        // plays it through playIfEnabled. Each new manager overwrites the id with a fresh load.
        soundPlayer.soundId = soundPlayer.soundPool.load(activity, ResourceIds.gw_sound_close, 1);

        if(EventBus.getInstance() != null){
            EventBus.getInstance().addListener(-1,this); //on resume
            EventBus.getInstance().addListener(-7,this); // pause
            EventBus.getInstance().addListener(-2,this); // pause
            EventBus.getInstance().addListener(-6,this); // releases the video player
        }

        updateAvailability();
        updateVideoAdState();
    }

    /**
     * Opening a minigame ends with close, so the host also receives OnIxbeNiaClose and the wall
     * stops counting as shown.
     */
    public static void openMinigame(String minigameId){
        minigameOpen = true;
        // Checking both the dialog and the spinner keeps repeated calls from stacking spinners.
        if(dialog == null && instance.spinner == null){
            instance.spinner = new GWDialogSpinner(instance.activity);
            instance.spinner.show();
        }
        ((IxbeNiaPlugin) plugin).showAdIfFree();
        IxbeNiaPlugin ixbeNiaPlugin = (IxbeNiaPlugin) plugin;
        ixbeNiaPlugin.messenger.sendMessage("IxbeNiaPlugin", "OpenMinigame", minigameId);
        // close also resumes a Unity engine, so on that path resumeEngine runs twice.
        if(ixbeNiaPlugin.binding.isUnityEngine()) ixbeNiaPlugin.binding.resumeEngine();
        if(Helpers.isEventEnabled("ixbenia")){
            // The tracked reason is "minigame", which distinguishes this close from "close" and
            // "pause".
            ServiceLocator.getAnalytics().trackEvent(new IxbeniaCloseEvent("minigame"));
        }
        instance.close();
    }
    /**
     * Availability is true if any of the three offer lists is non-empty or a last key is set. For
     * example, with all lists empty and lastKey "k", the result is true. The result is sent to the
     * plugin as the string "true" or "false".
     */
    public final void updateAvailability(){
        OfferStore data = minigameData;
        boolean available;
        synchronized (data) {
            available = (data.pendingOffers != null && data.pendingOffers.size() > 0)
                    || (data.recommendedApps != null && data.recommendedApps.size() > 0)
                    || (data.offers != null && data.offers.size() > 0)
                    || data.lastKey != null;
        }
        ixbeNiaAvailable = available;
        if(plugin!=null) ((IxbeNiaPlugin) plugin).messenger.sendMessage("IxbeNiaPlugin","IxbeNiaAvailable", String.valueOf(available));
    }

    /**
     * Need the position of the first visible element to be able to scroll.
     * @return the adapter position of the first visible view, or RecyclerView.NO_POSITION if not
     * applicable
     */
    public final int findFirstVisiblePosition() {
        // Throws ClassCastException if the list uses another layout manager, and
        // NullPointerException if it has none.
        return ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
    }

    /**
     * A listener to apply the insets to the views
     * @param insets the insets
     */
    public final void applyInsets(Insets insets) {
        headerBackground.setVisibility(View.VISIBLE);
        headerNotch.setVisibility(View.VISIBLE);
        // Header container
        FrameLayout.LayoutParams headerParams = (FrameLayout.LayoutParams) headerContainer.getLayoutParams();
        // The top inset pushes the header below the status bar or cutout. With insets.top 80, the
        // header starts 80 px down.
        headerParams.setMargins(0, insets.top, 0, 0);
        headerContainer.setLayoutParams(headerParams);
        // Notch
        headerNotch.setImageDrawable(null);
        // The notch strip fills exactly the space the header margin leaves. In the 80 px example
        // it is 80 px tall.
        headerNotch.getLayoutParams().height = insets.top;
        headerNotch.setBackgroundColor(activity.getResources().getColor(ColorResources.gw_header_notch_color));

        // Header content
        if (!fullscreen) {
            int view_default_margin = activity.getResources().getDimensionPixelSize(DimenResources.gw_view_default_margin);
            int big_margin = activity.getResources().getDimensionPixelSize(DimenResources.gw_header_icon_close_margin_end);
            ConstraintLayout.LayoutParams leftButtonLayoutParams = (ConstraintLayout.LayoutParams) leftButton
                    .getLayoutParams();
            // Both side buttons get the same margins: start is the default plus the left inset,
            // and end is the default plus the right inset. With a default of 16, a left inset of 0
            // and a right inset of 48, the margins are (16, 0, 64, 0).
            leftButtonLayoutParams.setMargins(view_default_margin + insets.left, 0,
                    view_default_margin + insets.right, 0);
            leftButton.setLayoutParams(leftButtonLayoutParams);

            ConstraintLayout.LayoutParams rightButtonLayoutParams = (ConstraintLayout.LayoutParams) rightButton
                    .getLayoutParams();
            rightButtonLayoutParams.setMargins(view_default_margin + insets.left, 0,
                    view_default_margin + insets.right, 0);
            rightButton.setLayoutParams(rightButtonLayoutParams);

            ConstraintLayout.LayoutParams closeLayoutParams =
                    (ConstraintLayout.LayoutParams) closeImage.getLayoutParams();
            // With insets.top 80, insets.right 0 and big_margin 12, the close button sits 92 px
            // from the top and 12 px from the end.
            closeLayoutParams.setMargins(0, insets.top + big_margin, insets.right + big_margin, 0);
            closeImage.setLayoutParams(closeLayoutParams);
        }
    }

    public void close() {
        // Becomes true only if a dialog or the container existed, meaning the wall was open. Only
        // then are ads and video released.
        boolean openClose = false;

        if (spinner != null) {
            spinner.dismiss();
            spinner = null;
        }

        if (dialog != null) {
            dialog.dismiss();
            openClose = true;
        } else if (container != null) {
            openClose = true;
        }

        // Clearing the container makes isShowing return false.
        if (container != null) {
            container.removeAllViews();
            container.setVisibility(View.GONE);
            container = null;
        }

        if (openClose) {
            ((IxbeNiaPlugin) plugin).ads.getNativeInventory().close();
            if (engine != null) {
                VideoViewHolder holder = engine.videoHolder;
                if (holder != null) {
                    if (holder.player != null) {
                        holder.player.stop();
                        holder.player.release();
                    }
                    // The adapter's player is released only when a video holder exists.
                    engine.player.release();
                }
            }
            // Sets up the native ad inventory again for video units, now that close has closed it.
            updateVideoAdState();
        }
        // From here on, every step runs even when nothing was open. The plugin is marked hidden,
        // the engine resumes, OnIxbeNiaClose is sent and the session scene returns to Gameplay.
        ImmersiveController.removeListener(sceneListener);
        IxbeNiaPlugin ixbeNiaPlugin = (IxbeNiaPlugin) plugin;
        ixbeNiaPlugin.visible = false;
        if(ixbeNiaPlugin.binding.isUnityEngine()) ixbeNiaPlugin.binding.resumeEngine();
        ixbeNiaPlugin.messenger.sendMessage("IxbeNiaPlugin", "OnIxbeNiaClose", "");
        ServiceLocator.getSession().setScene(Session.Scene.Gameplay);
    }


    /**
     * @return whether the game wall container is shown
     */
    public boolean isShowing() {
        return container != null;
    }

    /**
     * Scroll to the next item
     * @param v the view that called the method
     */
    public void scrollNext(View v) {
        // If no item is visible, findFirstVisiblePosition returns NO_POSITION (-1), and pos + 1
        // scrolls to item 0.
        int pos = findFirstVisiblePosition();
        recyclerView.smoothScrollToPosition(pos + 1);
    }

    /**
     * Scroll to the previous item
     * @param v the view that called the method
     */
    public void scrollPrevious(View v) {
        int pos = findFirstVisiblePosition();
        // If the first visible item is 3, this scrolls to item 2.
        recyclerView.smoothScrollToPosition(pos - 1);
    }

    /**
     * The order is: disable the button, give the plugin a chance to show an ad, close the plugin
     * side, restore immersive mode, track the event, play the close sound, and then tear down the
     * views through close.
     */
    public void onCloseClicked(View v) {
        closeImage.setEnabled(false);
        ((IxbeNiaPlugin) plugin).showAdIfFree();
        ((IxbeNiaPlugin) plugin).closeIxbeNia();
        Utils.applyImmersive(activity, true);
        if(Helpers.isEventEnabled("ixbenia")) ServiceLocator.getAnalytics().trackEvent(new IxbeniaCloseEvent("close"));
        SoundPlayer.getInstance().playIfEnabled(activity);
        close();
    }

    /**
     * Always returns true, so the back press counts as consumed even when the wall is hidden.
     * Unlike onCloseClicked, it tracks no event and plays no sound.
     */
    public boolean onBackPressed() {
        if (isShowing()) {
            ((IxbeNiaPlugin) plugin).showAdIfFree();
            ((IxbeNiaPlugin) plugin).closeIxbeNia();
            Utils.applyImmersive(activity, true);
            close();
        }
        return true;
    }

    /**
     * Opening stores the key while holding the store's lock, and closing clears it through
     * resetKey. Either way availability is sent again. A non-null key alone makes the wall count
     * as available.
     */
    public void setMinigameState(boolean open, String currentKey) {
        if (open) {
            OfferStore data = minigameData;
            synchronized (data) {
                data.lastKey = currentKey;
            }
        } else {
            minigameData.resetKey(null);
        }
        updateAvailability();
     }

    /**
     * Determine if any of the units contain a video with a native ad
     * and, if so, pass the plugin callbacks to the ad controller
     */
    public final void updateVideoAdState() {

        boolean isVideoAdEnabled = false;
        if (unitConfig.units != null) {
            for (int i = 0; i < unitConfig.units.units.size(); i++) {
                // The && stops at the type test, so the cast to CustomConfiguration runs only for
                // VIDEO units. The first VIDEO unit with a NATIVE_AD slot is enough.
                if (unitConfig.units.units.get(i).unitType == UnitConfiguration.UnitType.VIDEO &&
                        ((CustomConfiguration)unitConfig.units.units.get(i)).slotPlans
                        .contains(UnitConfiguration.SlotPlan.NATIVE_AD)) {
                    isVideoAdEnabled=true;
                    break;
                }
            }
        }

        if(isVideoAdEnabled) {
            IxbeNiaPlugin ixbeNiaPlugin = (IxbeNiaPlugin) plugin;
            // The two callbacks pass the inventory's open and close requests on to the plugin.
            ixbeNiaPlugin.ads.getNativeInventory().load(
                    () -> ixbeNiaPlugin.onOpenRequested(),
                    () -> ixbeNiaPlugin.onCloseRequested());
        }
    }

    public void loadConfiguration(String configuration, boolean swipe) {

        // A null configuration leaves the state unchanged and never calls the callback.
        if(configuration == null)
            return;
        // the parser runs in the background with the current state
        IxbeNiaConfigParser configLoader = this.configLoader;
        Context activity = this.activity;
        OfferStore minigameData = this.minigameData;
        boolean fullscreen = this.fullscreen;
        IxbeNiaConfigParser.ParseCallback callback = data -> {
            // When the parse fails, it is only logged, and the previous store and layout
            // configuration stay.
            if(data == null)
                DebugLog.log("IxbeNiaManager", "Failed to parse configuration");
            else {
                this.minigameData = data.first;
                unitConfig = data.second;
                dataLoader.startRewardTimer(unitConfig);
                updateAvailability();
                updateVideoAdState();
            }
        };
        AppDispatchers.getWorker().execute(
                () -> configLoader.parse(configuration, callback, activity, minigameData, swipe, fullscreen));
    }


    /**
     * Parses a JSON array of minigames into the minigame data and updates the availability.
     * @param minigameData the data to update the minigames.
     */
    public void parseMinigames(String minigameData) {
        DebugLog.log("IxbeNiaManager", "Updating minigames data");
        JSONArray array = null;
        try {
            // Malformed JSON leaves array null. The error is logged, and only the availability
            // update at the end runs.
            array = new JSONArray(minigameData);
        } catch (JSONException e) {
            DebugLog.error("IxbeNiaManager", "Failed to parse", e);
        }

        if (array!=null) {
            OfferStore miniGameData = this.minigameData;
            Activity activity = this.activity;
            GWMiniGameRewardData reward = null;
            // With no store yet, a new one is created. It becomes the manager's store at the end
            // of parsing.
            if (miniGameData == null) {
                miniGameData = new OfferStore();
            }

            boolean isVault;
            ArrayList<MiniGameOffer> offers = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                JSONObject json = array.optJSONObject(i);
                MiniGameOffer offer = new MiniGameOffer();
                offer.gameId = json.optString("id");
                // The subtitle takes the "id" value, the same as gameId.
                offer.subtitle = json.optString("id");
                offer.title = json.optString("name");
                offer.claimed = json.optBoolean("event");
                // Every parsed id is passed to markSeen with the activity.
                Utils.markSeen(offer.gameId, activity);

                //only change reward data if the configuration contains it
                if(json.has("bRD")) {
                    JSONObject rewardJson = json.optJSONObject("bRD");

                    reward = new GWMiniGameRewardData();
                    boolean shouldNotify = rewardJson.optBoolean("sN", false);
                    int uL = rewardJson.optInt("uL", 0);
                    int percentage = rewardJson.optInt("pTU", 0);
                    String videoState = rewardJson.optString("vS", "UNAVAILABLE");
                    reward.shouldNotify = shouldNotify;
                    reward.uL = uL;
                    reward.initialWhen = percentage;
                    // The name is upper-cased in the root locale before the enum lookup, so a
                    // missing vS maps to VideoState.UNAVAILABLE. An unknown name throws
                    // IllegalArgumentException, which nothing here catches.
                    reward.videoState = GWMiniGameRewardData.VideoState.valueOf(videoState.toUpperCase(Locale.ROOT));
                    offer.reward = reward;
                }

                isVault = "vault".equals(json.optString("type", ""));

                if(isVault){
                    int remainingTime = json.optInt("remainingTime", 0);
                    String miniGame = json.optString("activeMiniGame", "");
                    boolean opened = json.optBoolean("opened", false);
                    int requiredKey = json.optInt("requiredKey", 0);
                    int currentKey = json.optInt("currentKey", 0);
                    long currentTime = System.currentTimeMillis();
                    synchronized (miniGameData) {
                        // If several vault entries are present, the activeMiniGame of the last one
                        // is kept.
                        miniGameData.lastName = miniGame;
                    }
                }

                offers.add(offer);
            }

            synchronized (miniGameData) {
                // The pending list is replaced as a whole, so offers pending before this call are
                // dropped.
                miniGameData.pendingOffers = offers;
            }

            this.minigameData = miniGameData;
        }
        // Runs even when the JSON failed to parse.
        updateAvailability();
    }


    /**
     * Dispatches on event ids. -7 and -2 pause video and track a pause while the wall is shown. -6
     * stops and releases the players whether or not the wall is shown. -1 updates the offer store
     * and, while the wall is shown, tracks an open and shows the banner.
     */
    @Override
    public void onEvent(int eventId, Object eventData) {


        if (eventId == -7 || eventId == -2) {
             if(isShowing()) {

                 IxbeNiaAdapter adapter = this.engine;
                 if (adapter != null) {
                     VideoViewHolder holder = adapter.videoHolder;
                     if (holder != null && holder.player != null) {
                         // Pausing only stops playback and keeps the player, unlike event -6,
                         // which stops and releases it.
                         holder.player.setPlayWhenReady(false);
                         int stat = holder.player.getPlaybackState();


                     }
                 }

                 if (Helpers.isEventEnabled("ixbenia")) {

                     ServiceLocator.getAnalytics().trackEvent(new IxbeniaCloseEvent("pause"));
                 }
         }
        } else if (eventId == -6) {
                // Needs no isShowing check. It acts on whatever adapter and players are still
                // held.
                if(engine != null){
                    VideoViewHolder holder = engine.videoHolder;
                    if (holder != null) {
                        if (holder.player != null) {
                            holder.player.stop();
                            holder.player.release();
                        }
                        engine.player.release();
                    }
                }
        } else if (eventId == -1) {
            DebugLog.debug("IxbeNiaManager","onResume");
            if (minigameData != null) {
                    // Runs on every resume, even while the wall is hidden, and availability is not
                    // sent again here.
                    minigameData.removeUninstalled(activity);
                    minigameData.moveInstalledToPending();
            }

            if(isShowing()) {

                 if (Helpers.isEventEnabled("ixbenia")) {
                     ServiceLocator.getAnalytics().trackEvent(new IxbeniaOpenEvent());
                 }

                // The header and banner appear only once a configuration has been parsed into
                // unitConfig.
                if(headerContainer != null && unitConfig.loaded) {
                    headerContainer.setVisibility(View.VISIBLE);
                    ((IxbeNiaPlugin) plugin).showBanner(headerContainer);
                }
             }
        }
    }

}
