/*
 * Shared behavior for holders that show icons of offers. Subclasses decide where item views go
 * through clearViews and addItemView, while this class handles touch scaling, routing clicks by
 * offer type, reward claims and launching offers. For a promo, an installed app opens its store
 * page and returns. Otherwise connectivity is checked: when offline, a no-internet dialog is
 * shown; when online, a spinner is shown and startServerPromo runs on a worker to open the app URL
 * and resolve the click URL through BackendCommunication, then dismisses the spinner. The reward
 * and offline paths require clickTarget to be an IxbeNiaAdapter.
 */
package app.ixbenia.video;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;

import com.ixtenix.ixbenia.ui.dialogs.GWDialogNoInternet;
import com.ixtenix.ixbenia.ui.dialogs.GWDialogSpinner;

import app.analytics.factory.ServiceLocator;
import app.text.MessageFormatter;
import app.executor.AppDispatchers;
import app.ixbenia.adapter.ClickTarget;
import app.ixbenia.adapter.IxbeNiaAdapter;
import app.ixbenia.config.DurationResources;
import app.ixbenia.config.FloatResources;
import app.ixbenia.config.IxbeNiaManager;
import app.ixbenia.config2.LayoutConfiguration;
import app.ixbenia.event.IxbeniaCloseEvent;
import app.ixbenia.event.IxbeniaClickEvent;
import app.ixbenia.event.IxbeniaDialogueEvent;
import ixbenia.ui.RewardIconController;
import app.promo.BackendCommunication;
import app.promo.SoundPlayer;
import app.util2.DebugLog;
import app.util2.DelayUtil;
import ixbenia.model.AppOffer;
import ixbenia.model.IxbeNiaVideoItem;
import ixbenia.model.MiniGameOffer;
import ixbenia.model.Offer;
import kotlinx.coroutines.ExecutorsKt;

public abstract class IconHolderBase extends BaseViewHolder {

    public final LayoutInflater inflater;
    public final BackendCommunication communication;
    public final ClickTarget clickTarget;
    public final LayoutConfiguration layoutConfiguration;
    public final RewardIconController rewardController;

    public IconHolderBase(@NonNull View itemView, LayoutConfiguration layoutConfiguration, BackendCommunication communication, ClickTarget clickTarget, RewardIconController rewardIconController) {
        super(itemView);

        this.layoutConfiguration = layoutConfiguration;
        this.communication = communication;
        this.clickTarget = clickTarget;
        rewardController = rewardIconController;

        inflater = LayoutInflater.from(itemView.getContext());
    }

    public abstract void clearViews();
    /**
     * index and maxCount let a subclass choose a container per item; subclasses may ignore them.
     */
    public abstract View addItemView(View itemView, int index, int maxCount);

    /**
     * The sound plays first; an offer whose type and class match none of the pairs below is then
     * ignored. CP and APP offers both take the promo path as non-expanded units.
     */
    public void onOfferClicked(Offer offer, View view) {
        SoundPlayer.getInstance().playIfEnabled(itemView.getContext());

        if (offer.type == Offer.OfferType.MINI_GAME && offer instanceof MiniGameOffer) {
            openMiniGame(offer);
        } else if (offer.type == Offer.OfferType.CP && offer instanceof IxbeNiaVideoItem) {
            openPromoOffer(offer, false);
        } else if (offer.type == Offer.OfferType.APP && offer instanceof AppOffer){
            openPromoOffer(offer, false);
        }
    }

    /**
     * The reward is claimed before the dialog opens; clickTarget must be a IxbeNiaAdapter.
     */
    public void onRewardClicked(View view) {
        // When no reward is available, the click does nothing.
        if (rewardController.isAvailable()) {
            rewardController.claimReward();
            ((IxbeNiaAdapter)clickTarget).showRewardDialog();
        }
    }

    /**
     * Returning true consumes every event, so clicks only come from performClick. At 100 ms or
     * less no animation runs, and ACTION_UP calls performClick directly.
     */
    public boolean onScaleTouch(View view, View caller, MotionEvent event) {
        Resources res = view.getContext().getResources();
        int animDuration = res.getInteger(DurationResources.animation_duration);
        float animScale = ResourcesCompat.getFloat(res, FloatResources.animation_scale);

        if (animDuration > 100) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // ACTION_DOWN shrinks the view to animScale over animDuration.
                    ObjectAnimator animDownX = ObjectAnimator.ofFloat(view, "scaleX", animScale);
                    ObjectAnimator animDownY = ObjectAnimator.ofFloat(view, "scaleY", animScale);
                    animDownX.setDuration(animDuration);
                    animDownY.setDuration(animDuration);
                    AnimatorSet scaleDown = new AnimatorSet();
                    scaleDown.play(animDownX).with(animDownY);
                    scaleDown.start();
                    break;
                case MotionEvent.ACTION_UP:
                    // ACTION_UP restores the scale and clicks after the animation; ACTION_CANCEL
                    // restores it without clicking.
                    animateScale(view, false, animDuration);
                    break;

                case MotionEvent.ACTION_CANCEL:
                    animateScale(view, true, animDuration);
                    break;
            }

        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            view.performClick();
        }
        return true;
    }

    /**
     * Scales the view back to 1.0 and, unless cancelled, delays performClick by animDuration so
     * the click fires once the scale-up ends.
     */
    public final void animateScale(final View view, boolean cancelled, int animDuration) {
        ObjectAnimator animUpX = ObjectAnimator.ofFloat(view, "scaleX", 1.0f);
        ObjectAnimator animUpY = ObjectAnimator.ofFloat(view, "scaleY", 1.0f);
        animUpX.setDuration(animDuration);
        animUpY.setDuration(animDuration);
        AnimatorSet scaleUp = new AnimatorSet();
        scaleUp.play(animUpX).with(animUpY);
        scaleUp.start();
        if (!cancelled) {
            view.postDelayed(() -> view.performClick(), animDuration);
        }
    }

    public final void openMiniGame(Offer offer) {
        if (MessageFormatter.isEnabled("ixbenia")) {
            IxbeniaClickEvent clickEvent = new IxbeniaClickEvent(offer.categoryName,
                    offer.subtitle,
                    offer.sortOrder,
                    offer.maxCount,
                    offer.type.label,
                    offer.toJson());

            ServiceLocator.getAnalytics().trackEvent(clickEvent);
        }

        // The offer must be a MiniGameOffer for these casts; after launching, the IxbeNia view is
        // hidden and IxbeNiaManager gets the game id.
        DelayUtil.launchMiniGame(itemView.getContext(), (MiniGameOffer) offer);
        DelayUtil.setIxbeNiaVisible(itemView.getContext(), false);
        IxbeNiaManager.openMinigame(((MiniGameOffer) offer).gameId);
    }

    public final void openPromoOffer(Offer offer, boolean isExpandedUnit) {
        MessageFormatter.logWithTag(MessageFormatter.startMessage("Starting promo offer "), offer.subtitle, "IconsViewHolder");

        Context context = itemView.getContext();
        // offer.subtitle is the identifier passed to both isAppInstalled and openAppStore.
        boolean isInstalled = DelayUtil.isAppInstalled(context, offer.subtitle);

        if (isInstalled) {
            try {
                // This click event is gated on isGroupEnabled, not on MessageFormatter.isEnabled
                // as elsewhere.
                if (ServiceLocator.getAnalytics().isGroupEnabled("ixbenia")) {
                    IxbeniaClickEvent clickEvent = new IxbeniaClickEvent(isExpandedUnit ? "expanded" : offer.categoryName,
                            offer.subtitle,
                            offer.sortOrder,
                            offer.maxCount,
                            offer.type.label,
                            offer.toJson()
                    );
                    ServiceLocator.getAnalytics().trackEvent(clickEvent);
                }

                DelayUtil.openAppStore(itemView.getContext(), offer.subtitle, "");
                return;
            } catch (ActivityNotFoundException e) {
                // If the store activity cannot be found, control falls through to the network path
                // below instead of returning.
                MessageFormatter.logWithTag(MessageFormatter.startMessage("Cannot open presumably installed advertiser "), offer.subtitle, "IconsViewHolder");
            }
        }

        // check connectivity
        boolean connected = false;
        // Any exception while reading connectivity leaves connected false, so the offer is handled
        // as offline.
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = cm.getActiveNetworkInfo();
            connected = networkInfo != null && networkInfo.isConnectedOrConnecting();
        } catch (Exception e) {
            DebugLog.logError("CommonUtils", "Failed to get connectivity service", e);
        }

        if (!connected) {
            // The adapter's dialog is reused: an existing hidden dialog is shown; otherwise it is
            // created if null and shown if not already visible, and a dialog already showing is
            // left alone.
            IxbeNiaAdapter adapter = (IxbeNiaAdapter) clickTarget;
            Dialog dialog = adapter.noInternetDialog;
            if (dialog != null && !dialog.isShowing()) {
                adapter.noInternetDialog.show();
            } else {
                if (adapter.noInternetDialog == null) {
                    adapter.noInternetDialog = new GWDialogNoInternet(adapter.context);
                }
                if (!adapter.noInternetDialog.isShowing()) {
                    adapter.noInternetDialog.show();
                }
            }

            if (MessageFormatter.isEnabled("ixbenia")) {
                IxbeniaDialogueEvent event = new IxbeniaDialogueEvent("no-connection",
                        offer.subtitle,
                        offer.sortOrder,
                        offer.maxCount,
                        offer.type.label,
                        offer.toJson()
                );

                ServiceLocator.getAnalytics().trackEvent(event);
            }

            return;
        }

        if (MessageFormatter.isEnabled("ixbenia")) {
            // The close event is labelled "CP" for both CP and APP offers.
            IxbeniaCloseEvent closeEvent = new IxbeniaCloseEvent("CP");
            ServiceLocator.getAnalytics().trackEvent(closeEvent);
        }

        // The spinner is shown before the background work starts, and startServerPromo dismisses
        // it.
        GWDialogSpinner spinner = new GWDialogSpinner(itemView.getContext());
        spinner.show();

        Runnable task = () -> startServerPromo(offer, isExpandedUnit, spinner);

        // Runs startServerPromo on the multi-worker coroutine dispatcher through asExecutor, so
        // that work happens off the calling thread.
        ExecutorsKt.asExecutor(AppDispatchers.INSTANCE.getDispatchers().getMultiWorker()).execute(task);
    }

    /**
     * Only IxbeNiaVideoItem offers do any work here; for other offers the spinner is simply
     * dismissed.
     */
    public void startServerPromo(Offer offer, boolean isExpandedUnit, GWDialogSpinner waitDialog) {
        // no app detected, load offers
        MessageFormatter.logWithTag(MessageFormatter.startMessage("Starting server promo offer "), offer.subtitle, "IconsViewHolder");
        // Any exception is logged, and the spinner is still dismissed below.
        try {
            if (offer instanceof IxbeNiaVideoItem) {
                if (ServiceLocator.getAnalytics().isGroupEnabled("ixbenia")) {
                    IxbeniaClickEvent clickEvent = new IxbeniaClickEvent(
                            isExpandedUnit ? "expanded" : offer.categoryName,
                            offer.subtitle,
                            offer.sortOrder,
                            offer.maxCount,
                            offer.type.label,
                            offer.toJson()
                    );
                    ServiceLocator.getAnalytics().trackEvent(clickEvent);
                }

                IxbeNiaVideoItem video = (IxbeNiaVideoItem)offer;

                boolean askAppStore = true;
                // A valid appUrl is opened directly and turns off askAppStore, so the resolved
                // click URL is not opened afterward.
                if (DelayUtil.isValidUrl(video.appUrl)) {
                    askAppStore = false;

                    try {
                        DelayUtil.openUrl(itemView.getContext(), video.appUrl);
                    } catch (Exception e) {
                        DebugLog.logWarning("IconsViewHolder", "Failed to open promo action url " + video.appUrl);
                    }
                }

                StringBuilder url = new StringBuilder(video.clickUrl);
                // Appends the row and slot, for example sortOrder 2 and maxCount 1 give
                // "&lx=2&ly=1"; nothing is appended if either is -1.
                if (offer.sortOrder != -1 && offer.maxCount != -1) {
                    url.append("&lx=").append(offer.sortOrder).append("&ly=").append(offer.maxCount);
                }

                // The resolved URL is opened only when no appUrl was opened and the result is a
                // valid URL.
                String resultUrl = communication.resolveClickUrl(url.toString(), true, askAppStore);
                if (askAppStore && DelayUtil.isValidUrl(resultUrl)) {
                    DelayUtil.openUrl(itemView.getContext(), resultUrl);
                }
            }
        } catch (Exception e) {
            MessageFormatter.logWithTag(MessageFormatter.startMessage("Error starting promo offer "),
                    ((IxbeNiaVideoItem)offer).title,
                    "IconsViewHolder");
        }

        // The dismiss sits outside the try, so the spinner closes on success and on failure.
        waitDialog.dismiss();
    }
}
