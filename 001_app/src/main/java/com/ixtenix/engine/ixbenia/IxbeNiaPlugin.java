/*
 * Connects the engine to the game wall run by an IxbeNiaManager. Engine-facing calls such as
 * ShowIxbeNia, HideIxbeNia and StartPublisher log to analytics and post their work to the UI
 * thread, while the Unit-returning callbacks forward to the manager and track a pending-show flag.
 * openIxbeNia builds the wall: it inflates the layout, stores its views on the manager, fills an
 * adapter from the offer store, picks a vertical or horizontal list by orientation, shows a
 * fullscreen dialog and pauses a Unity engine, which closeIxbeNia resumes before messaging the
 * engine. visible is set on open, cleared by markHidden and closeIxbeNia, and gates back-press
 * handling.
 */
package com.ixtenix.engine.ixbenia;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixtenix.engine.EngineBinding;
import com.ixtenix.engine.billing.BillingBinding;
import com.ixtenix.engine.messaging.EngineMessenger;
import com.ixtenix.felis.core.session.Session;
import com.ixtenix.ixbenia.IxbeNiaDialog;
import com.ixtenix.ixbenia.ui.dialogs.GWDialogNoInternet;
import com.ixtenix.ixbenia.utils.TouchImageView;

import app.ixbenia.event.IxbeniaOpenEvent;
import analytics.Analytics;
import app.analytics.factory.ServiceLocator;
import app.inventory.InventoryHost;
import app.ixbenia.core.ui.immersive.ImmersiveController;
import app.util2.AppState;
import app.util2.DebugLog;
import app.util2.DelayUtil;
import app.ixbenia.config.BoolResources;
import app.ixbenia.config.IxbeNia;
import app.ixbenia.config.IxbeNiaIds;
import app.core.gamewall.LayoutResources;
import app.ixbenia.config.IxbeNiaManager;
import app.ixbenia.config.IxbeNiaRes;
import app.ixbenia.config.IxbeNiaScrollListener;
import app.support.text.helper.Helpers;
import app.ixbenia.adapter.IxbeNiaAdapter;
import app.ixbenia.adapter.IxbeNiaSnapHelper;
import app.ixbenia.config2.LayoutConfiguration;
import ixbenia.model.PlayableMiniGameOffer;
import ixbenia.model.IxbeNiaVideoItem;
import ixbenia.model.OfferStore;
import ixbenia.model.MiniGameOffer;
import app.promo.TopPaddingItemDecoration;
import kotlin.jvm.functions.Function1;
import ixbenia.ui.RewardIconController;
import com.braletor.engine_common.event.EventBus;
import com.braletor.engine_common.event.EventListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.Unit;

/**
 * Engine-oriented communication plugin for IxbeNia.
 */
public class IxbeNiaPlugin implements IxbeNia, EventListener {

    /**
     * Held weakly, so this plugin alone does not keep the activity reachable; openIxbeNia reads it
     * afresh on each open.
     */
    public final WeakReference<Activity> activityRef;
    public final EngineMessenger messenger;
    public final EngineBinding binding;
    public final BillingBinding billing;
    public final InventoryHost ads;
    public final IxbeNiaManager ixbeNia;

    /**
     * Set when an open is requested and cleared by a close request, a dismissal or a session end.
     */
    public final AtomicBoolean showPending = new AtomicBoolean();

    /**
     * Written by openIxbeNia, markHidden and closeIxbeNia; read by isVisible and by the back-press
     * branch of onEvent.
     */
    public volatile boolean visible;

    /**
     * Read by the engine helper, which hands the back key to the wall while it is shown.
     */
    public boolean isVisible() {
        return visible;
    }

    public IxbeNiaPlugin(Activity activity,
                          EngineMessenger messenger,
                          EngineBinding binding,
                          BillingBinding billing,
                          InventoryHost ads) {
        this.activityRef = new WeakReference<>(activity);
        this.messenger = messenger;
        this.binding = binding;
        this.billing = billing;
        this.ads = ads;
        this.visible = false;

        // The manager gets the current activity and this plugin as its callback.
        ixbeNia = new IxbeNiaManager(activityRef.get(), this);
        // -10 is the back press of the main activity
        EventBus.getInstance().addListener(-10, this);
    }

    /**
     * Marks a show as pending, then asks the manager to show the wall with an empty publisher id.
     */
    public Unit onOpenRequested() {
        showPending.set(true);
        displayIxbeNia("");
        return null;
    }

    /**
     * Clears the pending flag before asking the manager to hide the wall.
     */
    public Unit onCloseRequested() {
        showPending.set(false);
        hideIxbeNia();
        return null;
    }

    public Unit onPublisherSet(String publisherName) {
        setPublisherName(publisherName);
        return null;
    }

    /**
     * checkIxbeNia runs first, so with no manager this throws NullPointerException and showPending
     * keeps its value.
     */
    public Unit onDismissed(String sessionId) {
        checkIxbeNia();
        showPending.set(false);
        return null;
    }

    public Unit onSessionEnded(String sessionId, Boolean failed) {
        checkIxbeNia();
        showPending.set(false);
        return null;
    }

    public Unit showNoInternetDialog() {
        // The no-internet dialog is created once on the manager's activity and reused; show is
        // skipped while it is already up, so repeated calls do not stack dialogs.
        if (ixbeNia.noInternetDialog == null) {
            ixbeNia.noInternetDialog = new GWDialogNoInternet(ixbeNia.activity);
        }
        if (!ixbeNia.noInternetDialog.isShowing()) {
            ixbeNia.noInternetDialog.show();
        }
        return null;
    }

    /**
     * Unlike the show and hide calls, parsing runs on the calling thread rather than being posted
     * to the UI thread.
     */
    public void UpdateMinigames(final String jsonString) {
        Analytics.log("IxbeNiaPlugin", "UpdateMinigames");
        ixbeNia.parseMinigames(jsonString);
    }

    public void ShowIxbeNia() {
        DebugLog.debug("IxbeNiaPlugin", "debug IxbeNiaPlugin.ShowIxbeNia() called");
        Analytics.log("IxbeNiaPlugin", "ShowIxbeNia");
        AppState.runOnUiThread(this::openIxbeNia);
    }

    public void HideIxbeNia() {
        DebugLog.debug("IxbeNiaPlugin", "debug IxbeNiaPlugin.HideIxbeNia() called");
        Analytics.log("IxbeNiaPlugin", "HideIxbeNia");
        // markHidden only clears visible and closes the manager; it neither resumes the engine nor
        // messages it, which closeIxbeNia does.
        AppState.runOnUiThread(this::markHidden);
    }


    public void StartPublisher(String publisher) {
        Analytics.log("IxbeNiaPlugin", "StartPublisher");
        // The name is captured by the lambda and applied on the UI thread through openPublisher.
        AppState.runOnUiThread(() -> openPublisher(publisher));

    }

    public final void markHidden() {
        visible = false;
        ixbeNia.close();
    }


    @Override
    public void onEvent(int eventId, final Object message) {
        switch (eventId) {

            case -10:
                DebugLog.debug("IxbeNiaPlugin", "debug IxbeNiaPlugin MAIN_ACTIVITY_ON_BACK_PRESSED called");
                if (visible) {
                    ixbeNia.onBackPressed();
                }
                return;
            default:
        }
        throw new IllegalStateException("Unhandeled action: " + eventId);
    }

    public final void openIxbeNia() {
        DebugLog.debug("IxbeNiaPlugin", "debug IxbeNiaPlugin.openIxbeNia() called");

        // With no manager the engine is told the dialog was cancelled and nothing is shown.
        if (ixbeNia == null) {
            messenger.sendMessage("_NativeDialogCancelled", "");

        } else {
            visible = true;
            Activity activity = activityRef.get();

            DebugLog.debug("IxbeNiaManager", "Show in dialog called");
            // The saved scroll offset survives only when restoreScrollOffset was set. The flag is
            // reset on every open, so it covers one reopen. The clear uses the previous
            // ixbeNia.activity, before it is replaced below.
            if (!IxbeNiaManager.restoreScrollOffset) {
                ixbeNia.activity.getSharedPreferences("o7gw_listscrolloffset", Context.MODE_PRIVATE).edit().clear().apply();
            }
            IxbeNiaManager.restoreScrollOffset = false;
            ixbeNia.activity = activity;
            // Each open builds a new fullscreen dialog on the manager and the current activity and
            // replaces the static reference.
            IxbeNiaManager.dialog = new IxbeNiaDialog(ixbeNia, activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);

            // count the game wall session on a fresh load
            SharedPreferences sharedPreferences = activity.getSharedPreferences("o7gw_minigames", Context.MODE_PRIVATE);
            // A missing isFreshLoad counts as fresh. On a fresh load, ixbeNiaSession is written
            // as getIxbeNiaSession + 1.
            boolean freshLoad = sharedPreferences != null ? sharedPreferences.getBoolean("isFreshLoad", true) : false;
            if (freshLoad) {
                int session = DelayUtil.getIxbeNiaSession(activity) + 1;
                activity.getSharedPreferences("o7gw_minigames", Context.MODE_PRIVATE).edit().putInt("ixbeNiaSession", session).apply();
            }

            // Inflated without a parent; the views found below are stored on the manager,
            // replacing any from an earlier open.
            ConstraintLayout layout = (ConstraintLayout) LayoutInflater.from(ixbeNia.activity).inflate(LayoutResources.gw_main_view, null, false);
            layout.setId(IxbeNiaIds.constraint_ixbenia_main);
            ixbeNia.recyclerView = (RecyclerView) layout.findViewById(IxbeNiaIds.recyclerview_main);
            ixbeNia.closeImage = (TouchImageView) layout.findViewById(IxbeNiaIds.imageview_header_close);
            ixbeNia.headerBackground = (FrameLayout) layout.findViewById(IxbeNiaIds.linearlayout_notch_holder);
            ixbeNia.headerNotch = (ImageView) layout.findViewById(IxbeNiaIds.imageview_header_notch);
            ixbeNia.headerContainer = (FrameLayout) layout.findViewById(IxbeNiaIds.gw_banner_view);
            ixbeNia.headerContent = (ConstraintLayout) layout.findViewById(IxbeNiaIds.header_content_main);
            ixbeNia.titleView = (TextView) layout.findViewById(IxbeNiaIds.textview_header_title);
            ixbeNia.headerShadow = (ImageView) layout.findViewById(IxbeNiaIds.imageview_header_shadow);
            ixbeNia.recyclerView.setHasFixedSize(true);
            ixbeNia.closeImage.setImageDrawable(AppCompatResources.getDrawable(ixbeNia.activity, IxbeNiaRes.gw_btn_close));
            ixbeNia.headerContent.setBackground(AppCompatResources.getDrawable(ixbeNia.activity, IxbeNiaRes.gw_header_bg));

            // list items: mini games, optional reward entry, offers and the remaining items
            Activity context = ixbeNia.activity;
            LayoutConfiguration layoutConfiguration = ixbeNia.unitConfig;
            OfferStore minigameData = ixbeNia.minigameData;
            IxbeNia callback = IxbeNiaManager.plugin;
            RewardIconController rewardConfig = ixbeNia.dataLoader;
            ArrayList items = new ArrayList<>();
            List<IxbeNiaVideoItem> miniGames;
            // Only the reads of the list fields are under the minigameData monitor; addAll copies
            // their elements after the lock is released, and getPromoItems is called without it.
            synchronized (ixbeNia.minigameData) {
                miniGames = ixbeNia.minigameData.miniGames;
            }
            items.addAll(miniGames);
            if (ixbeNia.dataLoader.rewardActive) {
                // The reward entry is an unlocked placeholder offer whose id, title and subtitle
                // are all "reward".
                PlayableMiniGameOffer rewardItem = new PlayableMiniGameOffer();
                rewardItem.gameId = "reward";
                rewardItem.subtitle = "reward";
                rewardItem.title = "reward";
                rewardItem.unlocked = true;
                items.add(rewardItem);
            }
            List<MiniGameOffer> offers;
            synchronized (ixbeNia.minigameData) {
                offers = ixbeNia.minigameData.pendingOffers;
            }
            items.addAll(offers);
            items.addAll(ixbeNia.minigameData.getPromoItems());
            // The adapter is also kept on the manager's engine field.
            IxbeNiaAdapter adapter = ixbeNia.engine = new IxbeNiaAdapter(context, layoutConfiguration, minigameData, callback, rewardConfig, items);
            ixbeNia.recyclerView.setAdapter(adapter);

            // With a loaded unit configuration the banner is loaded and shown in the header; the
            // header views become visible even for a paid user, for whom showAdIfFree and
            // showBanner do nothing.
            if (ixbeNia.unitConfig.loaded) {
                ((IxbeNiaPlugin) IxbeNiaManager.plugin).showAdIfFree();
                ixbeNia.headerBackground.setVisibility(View.VISIBLE);
                ixbeNia.headerContainer.setVisibility(View.VISIBLE);
                ((IxbeNiaPlugin) IxbeNiaManager.plugin).showBanner(ixbeNia.headerContainer);
            }
            if (ixbeNia.activity.getResources().getBoolean(BoolResources.rounded_header)) {
                ixbeNia.headerShadow.setVisibility(View.VISIBLE);
            }
            if (ixbeNia.activity.getResources().getBoolean(BoolResources.header_text_center)) {
                ixbeNia.titleView.setGravity(Gravity.CENTER_HORIZONTAL);
            }
            // Font padding on the title follows the button_font_padding resource.
            ixbeNia.titleView.setIncludeFontPadding(ixbeNia.activity.getResources().getBoolean(BoolResources.button_font_padding));

            LinearLayoutManager manager;
            // The assignment records the orientation on ixbeNia and picks the list direction.
            // Portrait gets a vertical list; landscape gets a horizontal one with snapping and
            // scroll buttons.
            if (ixbeNia.fullscreen = DelayUtil.isPortrait(ixbeNia.activity)) {
                Context applicationContext = ixbeNia.activity.getApplicationContext();
                manager = new LinearLayoutManager(applicationContext);
            } else {
                // horizontal list with scroll buttons
                Context applicationContext = ixbeNia.activity.getApplicationContext();
                manager = new LinearLayoutManager(applicationContext, LinearLayoutManager.HORIZONTAL, false);
                ixbeNia.leftButton = (AppCompatImageView) layout.findViewById(IxbeNiaIds.imageview_scroll_left);
                ixbeNia.rightButton = (AppCompatImageView) layout.findViewById(IxbeNiaIds.imageview_scroll_right);
                new IxbeNiaSnapHelper().attachToRecyclerView(ixbeNia.recyclerView);
                ixbeNia.leftButton.setImageDrawable(AppCompatResources.getDrawable(ixbeNia.activity, IxbeNiaRes.gw_scroll_left));
                ixbeNia.rightButton.setImageDrawable(AppCompatResources.getDrawable(ixbeNia.activity, IxbeNiaRes.gw_scroll_right));
                ixbeNia.recyclerView.addOnScrollListener(new IxbeNiaScrollListener(ixbeNia));
                // The left scroll button starts dimmed and disabled; the right one keeps its
                // inflated state.
                ixbeNia.leftButton.setAlpha(0.5F);
                ixbeNia.leftButton.setEnabled(false);
                ixbeNia.rightButton.setOnClickListener(view -> ixbeNia.scrollNext(view));
                ixbeNia.leftButton.setOnClickListener(view -> ixbeNia.scrollPrevious(view));
            }
            ixbeNia.recyclerView.setLayoutManager(manager);
            // Top padding equal to the shadow's minimum height is added only when the header is
            // rounded and the shadow has a drawable.
            if (ixbeNia.activity.getResources().getBoolean(BoolResources.rounded_header) && ixbeNia.headerShadow.getDrawable() != null) {
                RecyclerView recyclerView = ixbeNia.recyclerView;
                int minimumHeight = ixbeNia.headerShadow.getDrawable().getMinimumHeight();
                recyclerView.addItemDecoration(new TopPaddingItemDecoration(minimumHeight));
            }
            RecyclerView recyclerView = ixbeNia.recyclerView;
            LayoutConfiguration configuration = ixbeNia.unitConfig;
            // This listener from the adapter package is added in both orientations, so a landscape
            // list carries two scroll listeners.
            recyclerView.addOnScrollListener(new app.ixbenia.adapter.IxbeNiaScrollListener(manager, configuration));
            ixbeNia.closeImage.setOnClickListener(view -> ixbeNia.onCloseClicked(view));
            ixbeNia.container = layout;
            // Registers the manager's scene listener with the immersive controller.
            ImmersiveController.addListener(ixbeNia.sceneListener);
            IxbeNiaManager.dialog.setContentView(ixbeNia.container);
            IxbeNiaManager.dialog.setOwnerActivity(activity);
            // Not cancelable, so the back key does not dismiss the dialog by itself; the close
            // button goes through the manager's onCloseClicked.
            IxbeNiaManager.dialog.setCancelable(false);
            IxbeNiaManager.dialog.show();
            // The session scene is switched to the wall, and an open event is tracked only when
            // the ixbenia event is enabled.
            ServiceLocator.getSession().setScene(Session.Scene.IxbeNia);
            if (Helpers.isEventEnabled("ixbenia")) {
                ServiceLocator.getAnalytics().trackEvent(new IxbeniaOpenEvent());
            }

            // A Unity engine stays paused while the wall is open and is resumed in closeIxbeNia.
            if (binding.isUnityEngine()) {
                binding.pauseEngine();
            }
        }
    }

    /**
     * Stores the flag under soundEnabled in the activity's default preferences on the UI thread;
     * commit writes synchronously, and nothing is written while the manager is null.
     */
    public void ToggleSfxSound(final boolean enabled) {
        Analytics.log("IxbeNiaPlugin", "ToggleSfxSound");
        AppState.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (ixbeNia != null) {
                    SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(ixbeNia.activity);
                    if (preferences != null) {
                        SharedPreferences.Editor editor = preferences.edit();
                        editor.putBoolean("soundEnabled", enabled);
                        editor.commit();
                    }
                }
            }
        });
    }


    /**
     * Clears visible, resumes a Unity engine paused by openIxbeNia, then tells the engine the
     * wall closed. It always returns false.
     */
    public boolean closeIxbeNia() {
        visible = false;
        if (binding.isUnityEngine()) {
            binding.resumeEngine();
        }

        messenger.sendMessage("IxbeNiaPlugin", "CloseIxbeNia", "");

        return false;
    }

    /**
     * Throws NullPointerException when there is no manager; the dismissal and session-end
     * callbacks call it as a guard.
     */
    public void checkIxbeNia() {
        if (ixbeNia == null) {
            throw new NullPointerException();
        }
    }

    /**
     * Display game wall.
     *
     * @param id preselect publisher (optional)
     */
    public void displayIxbeNia(String id) {
        // true shows the wall, with id passed on as the publisher to preselect.
        ixbeNia.setMinigameState(true, id);
    }

    /**
     * Hide the game wall.
     */
    public void hideIxbeNia() {
        // Hides through the same state call with false and an empty id.
        ixbeNia.setMinigameState(false, "");
    }

    /**
     * Apply publisher directly to the game wall.
     *
     * @param id of publisher to apply
     */
    public void applyPublisher(String id) {
        ixbeNia.loadConfiguration(id, true);
    }

    /**
     * Set publisher name.
     *
     * @param id of publisher to set
     */
    public void setPublisherName(String id) {
        // lastKey is written under the minigameData monitor, as the lists are read in
        // openIxbeNia. updateAvailability runs after the lock is released.
        OfferStore minigameData = ixbeNia.minigameData;
        synchronized (minigameData) {
            minigameData.lastKey = id;
        }
        ixbeNia.updateAvailability();
    }

    /* --------- Banner logic --------- */

    /**
     * Loads the banner ad if the user is not paid.
     */
    public void showAdIfFree() {
        // Both load callbacks are no-ops; nothing is loaded without a manager or for a paid user.
        if (ixbeNia != null && !billing.isPaidUser()) {
            ads.getAdjustableBanner().load(() -> Unit.INSTANCE, () -> Unit.INSTANCE);
        }
    }

    /**
     * Show banner FrameLayout inside view, if ixbenia is initialised.
     */
    public void showBanner(ViewGroup view) {
        if (ixbeNia != null && !billing.isPaidUser()) {
            // The rect callback ignores its argument, and showNoInternetDialog is passed as the
            // third callback.
            ads.getBanner().show(view, (Function1<android.graphics.Rect, Unit>) rect -> Unit.INSTANCE, this::showNoInternetDialog);
        }
    }

    /* --------- UpdateMiniGames logic --------- */

    public void openPublisher(String publisherName) {
        // The name is set as the publisher, then availability and video ad state are refreshed in
        // that order.
        setPublisherName(publisherName);
        ixbeNia.updateVideoAdState();
    }

}
