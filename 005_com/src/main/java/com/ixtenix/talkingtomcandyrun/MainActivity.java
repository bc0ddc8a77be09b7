/*
 * Hosts the Unity player and prepares the SDK objects the game reaches through statics. onCreate
 * publishes itself as instance and lays a bottom-centred banner container over the content. It
 * then creates the user-state and purchase managers, subscribes to two billing events, installs
 * the ad callbacks, registers the channel adapters and finally starts the O7 SDK. Billing events
 * come back through onEvent and go on to the purchase manager. Resume, pause, destroy and back
 * presses are passed to O7SDK, and onDestroy unsubscribes from both events.
 */
package com.ixtenix.talkingtomcandyrun;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.braletor.engine_common.event.EventBus;
import com.braletor.engine_common.event.EventListener;
import com.ixtenix.ads.O7Ads;
import com.ixtenix.ads.interfaces.O7AdType;
import com.ixtenix.funnetworks.util.Logger;
import com.ixtenix.o7sdk.O7CrossPromoController;
import com.ixtenix.o7sdk.O7SDK;
import com.ixtenix.talkingfriends.ad.ChinaAdProvider;
import com.ixtenix.talkingfriends.billing.PurchaseManager;
import com.ixtenix.talkingfriends.billing.PurchaseStateChangeData;
import com.ixtenix.talkingfriends.bradedex.LimitUtils;
import com.unity3d.player.UnityPlayerActivity;

/**
 * The game's screen: the Unity player with a banner layer over it. It starts the O7 SDK, registers
 * the channel's ad adapters with their callbacks to Unity, and hands billing results on to Unity.
 * Unity reaches the SDK through the static O7SDK*Manager/Handler classes, which use instance.
 */
public class MainActivity extends UnityPlayerActivity implements EventListener {

    public static final String TAG = "TalkingTomCandyRun";

    public static MainActivity instance;

    public FrameLayout banner_layout;
    public O7SDKUserStateManager o7SDKUserStateManager;
    private O7SDKPurchaseManager purchaseManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set first, so code run from the calls below can already reach this activity through
        // instance.
        instance = this;

        banner_layout = new FrameLayout(this);
        // Full width, as tall as its content, pinned to the bottom centre. addContentView adds it
        // after the Unity view, so it draws on top.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        addContentView(banner_layout, params);

        o7SDKUserStateManager = new O7SDKUserStateManager();
        // Must exist before the billing listeners are added, because onEvent calls it as soon as
        // an event arrives.
        purchaseManager = new O7SDKPurchaseManager();
        EventBus.getInstance().addListener(PurchaseManager.BILLING_BECOMES_AVAILABLE, this);
        EventBus.getInstance().addListener(PurchaseManager.BILLING_PURCHASE_STATE_CHANGE, this);

        O7Ads.setCallbacks(new O7SDKAdsManager());
        ChinaAdProvider.getInstance().register(getApplicationContext());
        LimitUtils.getInstance().init(this, "xiaomi");

        // Only the close callbacks act: each makes the Unity view visible again after an SDK
        // screen hid it. The ready callbacks need nothing here.
        O7SDK.onCreate(this, new O7CrossPromoController() {
            @Override
            public void onZenmeViaReady(boolean isError) {
            }

            @Override
            public void onZenmeViaClosed() {
                HideUnityView(false);
            }

            @Override
            public void onManualNewsReady(boolean isError) {
            }

            @Override
            public void onManualNewsClosed() {
                HideUnityView(false);
            }
        }, getString(R.string.app_name));
    }

    @Override
    protected void onResume() {
        super.onResume();
        O7SDK.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        O7SDK.onPause(this);
    }

    @Override
    protected void onDestroy() {
        EventBus.getInstance().removeListener(PurchaseManager.BILLING_BECOMES_AVAILABLE, this);
        EventBus.getInstance().removeListener(PurchaseManager.BILLING_PURCHASE_STATE_CHANGE, this);
        O7SDK.onDestroy();
        // A newer MainActivity may already have replaced instance. Clearing it only when it still
        // points here keeps the newer one reachable.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // O7SDK gets the back press first; when it returns true it has handled it, and the
        // activity is not closed.
        if (!O7SDK.onBackPressed()) {
            super.onBackPressed();
        }
    }

    /**
     * Keeps the banner layer above the Unity view.
     */
    public void bringBannerForward() {
        banner_layout.bringToFront();
    }

    /**
     * Hides the Unity view while an SDK screen covers the game, and shows it again.
     */
    public void HideUnityView(boolean hide) {
        // INVISIBLE keeps the view's place in the layout, so the banner layer and the rest of the
        // screen do not shift while it is hidden.
        mUnityPlayer.setVisibility(hide ? View.INVISIBLE : View.VISIBLE);
    }

    /**
     * Whether a full-page ad of that provider is about to cover the game; null means none is loaded.
     */
    public boolean checkIfInterstitialWillBeShown(String providerId, O7AdType adType) {
        // Only whether providerId is null decides the result; adType is used just for the log.
        boolean willShow = providerId != null;
        Logger.debug(TAG, "%s of %s will be shown: %s", adType, providerId, willShow);
        return willShow;
    }

    @Override
    public void onEvent(int eventId, Object data) {
        if (eventId == PurchaseManager.BILLING_BECOMES_AVAILABLE) {
            purchaseManager.iapBillingBecomesAvailable();
        } else if (eventId == PurchaseManager.BILLING_PURCHASE_STATE_CHANGE) {
            // The cast assumes this event always carries PurchaseStateChangeData. Any state other
            // than PURCHASED counts as a failure and is passed on with the product id and that
            // state.
            PurchaseStateChangeData change = (PurchaseStateChangeData) data;
            if (change.getPurchaseState() == PurchaseManager.PurchaseState.PURCHASED) {
                purchaseManager.purchaseSucceeded(change);
            } else {
                purchaseManager.purchaseFailed(change.getProductId(), change.getPurchaseState());
            }
        }
    }
}
