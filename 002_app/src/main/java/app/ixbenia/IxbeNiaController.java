/*
 * Shows and tears down a full-screen game wall overlay and keeps its data and layout in step with
 * an engine plugin. The constructor replaces the static instance and registers for four event-bus
 * ids. It then queues an asynchronous config parse and reports availability. The parse callback
 * replaces the data and layout, then reruns availability and native-ad preloading. openMinigame,
 * the close button and a back press while showing all lead to close, which clears the views,
 * spinner, video players and native ad, resumes the engine and notifies the plugin. The static
 * plugin is cast to IxbeNiaPlugin at each use, so the bridge passed in must be of that type.
 */
package app.ixbenia;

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

import com.ixtenix.engine.ixbenia.IxbeNiaPlugin;
import com.ixtenix.felis.core.session.Session;
import com.ixtenix.ixbenia.ui.dialogs.GWDialogNoInternet;
import com.ixtenix.ixbenia.ui.dialogs.GWDialogSpinner;
import com.ixtenix.ixbenia.utils.TouchImageView;

import com.base.common.helpers.ErrorLogger;
import felis.compat.ConfigCompatKt;
import com.games.common.display.insets.SafeArea;
import com.games.common.display.insets.SafeAreaTracker;
import app.executors.AppDispatchers;
import app.version.CoroutineUtils;
import app.version.LogUtil;
import app.logging2.ErrorReporting;
import com.games.core.services.CoreServices;
import com.braletor.engine_common.event.EventBus;
import com.braletor.engine_common.event.EventListener;
import ixbenia.ui.adapter.IxbeNiaAdapter;
import ixbenia.promo.video.VideoViewHolder;
import com.games.gamewall.data.DataParser;
import com.games.gamewall.data.GameWallData;
import com.games.gamewall.data.Minigame;
import app.ixbenia.events.IxbeniaCloseEvent;
import app.ixbenia.events.IxbeniaOpenEvent;
import ixbenia.layout.config.CategoryList;
import ixbenia.layout.config.LayoutConfig;
import ixbenia.layout.config.LayoutMarker;
import ixbenia.layout.config.VideoCategory;
import ixbenia.layout.config.CategorySlot;
import ixbenia.layout.config.CategoryType;
import com.games.gamewall.loader.ConfigLoader;
import com.games.gamewall.sound.SoundPlayer;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IxbeNiaController implements EventListener {
    public Activity activity;
    /**
     * Holds the most recently constructed controller. The static openMinigame dereferences it, so
     * a controller must exist before that call.
     */
    public static IxbeNiaController instance = null;
    /**
     * Non-null only while the overlay is up. isShowing reads it, and close clears it.
     */
    public ConstraintLayout container = null;
    public TouchImageView closeImage = null;
    public RecyclerView recyclerView = null;
    public ImageView unusedImage = null;
    public TextView titleText = null;
    public FrameLayout headerFrame = null;
    public AppCompatImageView leftIcon = null;
    public AppCompatImageView rightIcon = null;
    public ImageView notchView = null;
    public GWDialogNoInternet noInternetDialog = null;
    public GWDialogSpinner spinner = null;
    public FrameLayout topFrame = null;
    public ConstraintLayout footerContainer = null;

    public boolean compactHeader = false;
    /**
     * Set to true by openMinigame and never cleared anywhere in this class.
     */
    public static boolean minigameStarted = false;
    public ConfigLoader configLoader;
    public CurrentActivityHolder configParser;
    public LayoutConfig layoutConfig;
    /**
     * When non-null, openMinigame shows no spinner and close dismisses this dialog instead.
     */
    public static Dialog sharedDialog = null;

    public GameWallData ixbeNiaData;
    public static IxbeNiaBridge plugin;
    /**
     * True when any minigame, promotion or app list is non-empty or a highlight exists.
     * updateAvailability recomputes it.
     */
    public boolean ixbeNiaAvailable;
    public IxbeNiaAdapter minigameSession;
    /**
     * Kept in a field so close can remove the very object that was registered; writing
     * this::applyInsets again would create a different listener object.
     */
    public SafeAreaTracker.Listener configCallback = this::applyInsets;

    /**
     * The bridge is stored statically, so it is shared with every later static call and replaced
     * by each new controller.
     */
    public IxbeNiaController(Activity activity, IxbeNiaBridge plugin) {
        this.activity = activity;
        IxbeNiaController.plugin = plugin;
        // The controller this one replaces stops receiving the events it registered for below.
        if (instance != null && EventBus.getInstance() != null) {
            EventBus.getInstance().removeListener(-1, instance);
            EventBus.getInstance().removeListener(-7, instance);
            EventBus.getInstance().removeListener(-2, instance);
            EventBus.getInstance().removeListener(-6, instance);
        }
        // Set only after the previous instance is unregistered, so the old and new controllers
        // never both receive bus events through this path.
        instance = this;
        configLoader = new ConfigLoader(activity.getApplicationContext(), plugin);
        configParser = new CurrentActivityHolder(new DataParser(), new LayoutMarker());
        this.ixbeNiaAvailable = false;
        // Seeds the layout from the orientation resource until a parsed LayoutConfig replaces it
        // in the loadConfig callback.
        layoutConfig = new LayoutConfig(activity.getResources().getBoolean(IxbeNiaIds.is_portrait));
        ixbeNiaData = new GameWallData();

        String cfg = ConfigCompatKt.getRawData();
        // The parse is queued on a worker, so the availability and ad checks below see the empty
        // defaults unless the parse has already finished. Its callback runs both checks again.
        loadConfig(cfg, false);
        SoundPlayer soundManager = SoundPlayer.getInstance();
        // Loads the close sound into the shared pool and stores the returned id on the SoundPlayer
        // singleton.
        soundManager.closeSoundId = soundManager.soundPool.load(activity, IxbeNiaRaw.gw_sound_close, 1);
        EventBus eventCenter = EventBus.getInstance();
        // Without a bus the controller receives no resume, pause or release events.
        if (eventCenter != null) {
            eventCenter.addListener(-1, this);
            eventCenter.addListener(-7, this);
            eventCenter.addListener(-2, this);
            eventCenter.addListener(-6, this);
        }
        updateAvailability();
        checkNativeAd();
    }

    /**
     * Requires instance to be non-null. A spinner is created only if neither the shared dialog nor
     * a spinner already exists, and the close call at the end dismisses it again.
     */
    public static void openMinigame(String minigameId) {
        minigameStarted = true;

        if (sharedDialog == null && instance.spinner == null) {
            instance.spinner = new GWDialogSpinner(instance.activity);
            instance.spinner.show();
        }

        ((IxbeNiaPlugin) plugin).onBeforeHide();

        IxbeNiaPlugin ixbeNiaPlugin = (IxbeNiaPlugin) plugin;
        ixbeNiaPlugin.messenger.sendMessage("IxbeNiaPlugin", "OpenMinigame", minigameId);
        if (ixbeNiaPlugin.engine.isUnityEngine()) {
            ixbeNiaPlugin.engine.resumeEngine();
        }

        if (ErrorLogger.isAnalyticsEnabled("ixbenia")) {
            CoreServices.getAnalytics().logEvent(new IxbeniaCloseEvent("minigame"));
        }

        instance.close();
    }

    /**
     * Checks minigames, then promotions, then apps, then highlight, and stops at the first hit.
     * For example, zero minigames and one promotion give true, which is sent to the plugin as the
     * string "true". ixbeNiaData must be non-null here.
     */
    public final void updateAvailability() {
        this.ixbeNiaAvailable = false;

        GameWallData data = this.ixbeNiaData;
        if (data.minigames != null && data.minigames.size() > 0) {
            this.ixbeNiaAvailable = true;
        } else if (this.ixbeNiaData.promotions != null && this.ixbeNiaData.promotions.size() > 0) {
            this.ixbeNiaAvailable = true;
        } else if (this.ixbeNiaData.apps != null && this.ixbeNiaData.apps.size() > 0) {
            this.ixbeNiaAvailable = true;
        } else if (this.ixbeNiaData.highlight != null) {
            this.ixbeNiaAvailable = true;
        }

        if (plugin != null) {
            ((IxbeNiaPlugin) plugin).messenger.sendMessage("IxbeNiaPlugin", "IxbeNiaAvailable", String.valueOf(this.ixbeNiaAvailable));
        }
    }

    /**
     * Expects a LinearLayoutManager. When nothing is visible, the RecyclerView manager returns -1.
     */
    public final int findFirstVisiblePosition() {
        return ((LinearLayoutManager) this.recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
    }

    /**
     * Pushes the header down by the top inset and sizes the notch strip to the same height. With
     * insets.left 0, insets.right 48 and a default margin of 16, each side icon gets start 16 and
     * end 64. A compact header skips the icon and close-button margins.
     */
    public final void applyInsets(SafeArea insets) {
        this.topFrame.setVisibility(View.VISIBLE);
        this.notchView.setVisibility(View.VISIBLE);

        FrameLayout.LayoutParams headerParams = (FrameLayout.LayoutParams) this.headerFrame.getLayoutParams();
        headerParams.setMargins(0, insets.top, 0, 0);
        this.headerFrame.setLayoutParams(headerParams);

        this.notchView.setImageDrawable(null);
        this.notchView.getLayoutParams().height = insets.top;
        this.notchView.setBackgroundColor(this.activity.getResources().getColor(PrivacyPolicySpan.gw_header_notch_color));

        if (!this.compactHeader) {
            int defaultMargin = this.activity.getResources().getDimensionPixelSize(ChildrenPrivacySpan.gw_view_default_margin);
            int closeMarginEnd = this.activity.getResources().getDimensionPixelSize(ChildrenPrivacySpan.gw_header_icon_close_margin_end);

            ConstraintLayout.LayoutParams leftParams = (ConstraintLayout.LayoutParams) this.leftIcon.getLayoutParams();
            leftParams.setMargins(insets.left + defaultMargin, 0, insets.right + defaultMargin, 0);
            this.leftIcon.setLayoutParams(leftParams);

            ConstraintLayout.LayoutParams rightParams = (ConstraintLayout.LayoutParams) this.rightIcon.getLayoutParams();
            rightParams.setMargins(insets.left + defaultMargin, 0, insets.right + defaultMargin, 0);
            this.rightIcon.setLayoutParams(rightParams);

            ConstraintLayout.LayoutParams closeParams = (ConstraintLayout.LayoutParams) this.closeImage.getLayoutParams();
            // The close button is offset from the top and right edges by the inset plus its own
            // end margin.
            closeParams.setMargins(0, insets.top + closeMarginEnd, insets.right + closeMarginEnd, 0);
            this.closeImage.setLayoutParams(closeParams);
        }
    }

    /**
     * Dialog or container presence marks the overlay as actually shown. Only then are the native
     * ad closed, the video players released and a new ad preload started. The steps from the
     * listener removal onward run on every call.
     */
    public void close() {
        boolean needsNativeAdCheck = false;

        if (this.spinner != null) {
            this.spinner.dismiss();
            this.spinner = null;
        }

        if (sharedDialog != null) {
            sharedDialog.dismiss();
            needsNativeAdCheck = true;
        } else if (this.container != null) {
            needsNativeAdCheck = true;
        }

        // Clearing the container makes isShowing return false, so later back presses and events
        // treat the overlay as hidden.
        if (this.container != null) {
            this.container.removeAllViews();
            this.container.setVisibility(View.GONE);
            this.container = null;
        }

        if (needsNativeAdCheck) {
            ((IxbeNiaPlugin) plugin).ads.getNativeAd().close();

            if (this.minigameSession != null) {
                VideoViewHolder videoHolder = this.minigameSession.videoHolder;
                if (videoHolder != null) {
                    if (videoHolder.player != null) {
                        videoHolder.player.stop();
                        videoHolder.player.release();
                    }
                    this.minigameSession.exoPlayer.release();
                }
            }

            checkNativeAd();
        }

        // Removes the same callback object that the field holds.
        SafeAreaTracker.removeListener(configCallback);

        IxbeNiaPlugin ixbeNiaPlugin = (IxbeNiaPlugin) plugin;
        ixbeNiaPlugin.ixbeNiaVisible = false;
        if (ixbeNiaPlugin.engine.isUnityEngine()) {
            ixbeNiaPlugin.engine.resumeEngine();
        }

        ixbeNiaPlugin.messenger.sendEvent("IxbeNiaPlugin", "OnIxbeNiaClose");
        // Returns the session scene to gameplay, whether or not anything was shown.
        CoreServices.getSession().setScene(Session.Scene.Gameplay);
    }

    public boolean isShowing() {
        return this.container != null;
    }

    public void scrollForward(View v) {
        // With first visible position 3 this scrolls to 4. With -1 (nothing visible) it scrolls to
        // 0.
        this.recyclerView.smoothScrollToPosition(this.findFirstVisiblePosition() + 1);
    }

    public void scrollBack(View v) {
        // Clamped at 0, so at first visible 0 or -1 it stays on the first item. From 3 it goes to
        // 2.
        this.recyclerView.smoothScrollToPosition(Math.max(0, this.findFirstVisiblePosition() - 1));
    }

    public void onCloseClick(View v) {
        // Disabled first so repeated taps are ignored while close runs.
        this.closeImage.setEnabled(false);
        ((IxbeNiaPlugin) plugin).onBeforeHide();
        ((IxbeNiaPlugin) plugin).onUserClose();
        CoroutineUtils.setFullscreen(this.activity, true);

        if (CoreServices.getAnalytics().isEnabled("ixbenia")) {
            CoreServices.getAnalytics().logEvent(new IxbeniaCloseEvent("close"));
        }

        SoundPlayer.getInstance().playCloseSound(this.activity);
        this.close();
    }

    /**
     * Returns true whether or not the overlay was showing. When hidden, it does nothing else.
     */
    public boolean onBackPressed() {
        if (this.isShowing()) {
            ((IxbeNiaPlugin) plugin).onBeforeHide();
            ((IxbeNiaPlugin) plugin).onUserClose();
            CoroutineUtils.setFullscreen(this.activity, true);
            this.close();
        }
        return true;
    }

    /**
     * Scans the categories until it finds a video category with a native ad slot, then asks the
     * plugin's ads to preload. The load and fail results are forwarded to the plugin. If there are
     * no categories or no matching slot, nothing is preloaded.
     */
    public final void checkNativeAd() {
        boolean hasNativeAd = false;

        CategoryList categories = this.layoutConfig.categories;
        if (categories != null) {
            for (int i = 0; i < this.layoutConfig.categories.items.size(); ++i) {
                // A native ad slot can only be declared by a video category
                if (this.layoutConfig.categories.items.get(i).type == CategoryType.VIDEO
                        && ((VideoCategory) this.layoutConfig.categories.items.get(i)).slots.contains(CategorySlot.NATIVE_AD)) {
                    hasNativeAd = true;
                    break;
                }
            }
        }

        if (hasNativeAd) {
            IxbeNiaPlugin ixbeNiaPlugin = (IxbeNiaPlugin) plugin;
            ixbeNiaPlugin.ads.getNativeAd().preload(
                    () -> {
                        ixbeNiaPlugin.onNativeAdLoaded();
                    },
                    () -> {
                        ixbeNiaPlugin.onNativeAdFailed();
                    }
            );
        }
    }

    /**
     * A null input returns before anything is queued. Fields are copied into locals first, so the
     * worker parses against the values as they stood at call time, not later changes.
     */
    public void loadConfig(String rawData, boolean isPortrait) {
        if (rawData == null) {
            return;
        }

        CurrentActivityHolder parserHolder = this.configParser;
        Context context = this.activity;
        GameWallData existingData = this.ixbeNiaData;
        boolean compact = this.compactHeader;

        // A null pair means the parse failed; it is logged and the current data stays. Otherwise
        // the data and layout are swapped together, the loader gets the new layout, and
        // availability and ad preloading are rerun.
        CurrentActivityHolder.DataParseException callback = pair -> {
            if (pair == null) {
                LogUtil.debug("IxbeNiaManager", "Failed to parse configuration");
            } else {
                ixbeNiaData = (GameWallData) pair.first;
                layoutConfig = (LayoutConfig) pair.second;
                configLoader.setLayoutConfig(layoutConfig);
                updateAvailability();
                checkNativeAd();
            }
        };

        AppDispatchers.getSingleWorker().execute(() -> parserHolder.parseConfig(rawData, callback, context, existingData, isPortrait, compact));
    }

    /**
     * Malformed JSON leaves the data as it is, but availability is still reported. Valid input
     * replaces the whole minigame list.
     */
    public void updateMinigames(String raw) {
        JSONArray jsonArray;
        LogUtil.debug("IxbeNiaManager", "Updating minigames data");

        try {
            jsonArray = new JSONArray(raw);
        } catch (JSONException e) {
            LogUtil.warn("IxbeNiaManager", "Failed to parse", e);
            jsonArray = null;
        }

        if (jsonArray != null) {
            GameWallData currentData = this.ixbeNiaData;
            Activity context = this.activity;

            if (currentData == null) {
                currentData = new GameWallData();
            }

            ArrayList<Minigame> games = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject obj = jsonArray.optJSONObject(i);
                Minigame game = new Minigame();

                game.id = obj.optString("id");
                // The id doubles as the key.
                game.key = obj.optString("id");
                game.name = obj.optString("name");
                game.event = obj.optBoolean("event");

                CoroutineUtils.prepareMinigame(game.id, context);

                String type = obj.optString("type", "");
                // For a vault entry, only activeMiniGame, defaulting to an empty string, is copied
                // to the shared data. If vault entries "a" then "b" appear, the result is "b".
                if ("vault".equals(type)) {
                    obj.optInt("remainingTime", 0);
                    String activeMiniGame = obj.optString("activeMiniGame", "");
                    obj.optBoolean("opened", false);
                    obj.optInt("requiredKey", 0);
                    obj.optInt("currentKey", 0);
                    System.currentTimeMillis();

                    currentData.activeMiniGame = activeMiniGame;
                }

                games.add(game);
            }

            currentData.minigames = games;
            this.ixbeNiaData = currentData;
        }

        // Runs even after a parse failure, so the plugin always receives the current availability.
        updateAvailability();
    }

    /**
     * Id -1 refreshes the data and, while showing, logs an open event and shows the banner in the
     * header. Ids -2 and -7 pause video playback and log a pause close while showing. Id -6
     * releases the video players whether or not the overlay is showing.
     */
    @Override
    public void onEvent(int eventId, Object payload) {
        if (eventId == -1) {
            ErrorReporting.debug("IxbeNiaManager", "onResume");

            if (this.ixbeNiaData != null) {
                this.ixbeNiaData.refresh(this.activity);
                this.ixbeNiaData.applyChanges();
            }

            if (this.isShowing()) {
                if (ErrorLogger.isAnalyticsEnabled("ixbenia")) {
                    CoreServices.getAnalytics().logEvent(new IxbeniaOpenEvent());
                }

                if (this.headerFrame != null && this.layoutConfig.enabled) {
                    this.headerFrame.setVisibility(View.VISIBLE);
                    ((IxbeNiaPlugin) plugin).showBanner(this.headerFrame);
                }
            }
        } else if (eventId == -2 || eventId == -7) {
            if (this.isShowing()) {
                if (this.minigameSession != null) {
                    VideoViewHolder videoHolder = this.minigameSession.videoHolder;
                    if (videoHolder != null && videoHolder.player != null) {
                        // Pauses playback without releasing the player, so it can continue later.
                        videoHolder.player.setPlayWhenReady(false);
                        videoHolder.player.getPlaybackState();
                    }
                }

                if (ErrorLogger.isAnalyticsEnabled("ixbenia")) {
                    CoreServices.getAnalytics().logEvent(new IxbeniaCloseEvent("pause"));
                }
            }
        } else if (eventId == -6 && this.minigameSession != null) {
            VideoViewHolder videoHolder = this.minigameSession.videoHolder;
            if (videoHolder != null) {
                if (videoHolder.player != null) {
                    videoHolder.player.stop();
                    videoHolder.player.release();
                }
                this.minigameSession.exoPlayer.release();
            }
        }
    }
}
