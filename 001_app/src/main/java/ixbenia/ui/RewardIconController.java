/*
 * Runs a cooldown for an instant reward icon. The last claim time is persisted in shared
 * preferences, and startRewardTimer compares it with the cooldown length from the layout
 * configuration to decide whether the reward is available now or after a delay. Two
 * CountDownTimers split the work: AvailableTimer flips availability when the delay ends, whether
 * or not views are attached, while CountdownTicker only refreshes the remaining-time text each
 * second. attachViews, driven by RewardIconAttachListener, swaps the views and restarts the
 * ticker, and updateViews renders the current state. Availability changes and claims are reported
 * to the plugin messenger, and a claim also dispatches a RewardIxbeniaEvent.
 */
package ixbenia.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.CountDownTimer;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;

import app.common.event.EventDispatcher;
import app.ixbenia.config.IxbeNia;
import app.ixbenia.config.IxbeNiaRes;
import app.ixbenia.config2.LayoutConfiguration;
import app.ixbenia.event.RewardIxbeniaEvent;

import com.ixtenix.engine.ixbenia.IxbeNiaPlugin;

import org.json.JSONException;
import org.json.JSONObject;

public class RewardIconController {

    // Background activation timer
    public @Nullable AvailableTimer   state;
    // Countdown UI timer
    public @Nullable CountdownTicker  countdown;
    // Wrapper of ixbenia plugin
    public final     PluginRef        pluginRef;
    // Reward config
    public @Nullable LayoutConfiguration rewardInfo;
    // Viewmodel
    public @Nullable RewardIconViews views;

    // Initial remaining millis
    public          long        totalMillis;
    // Remaining millis.
    public          long        remainingMillis;
    // Timer start time
    public          long        startedAt;

    public final     Context    context;
    // Whether the reward is available; null until it is first set
    public          Boolean     available = null;
    /**
     * Set by startRewardTimer when the configuration has more rewards, and cleared otherwise.
     * While it is true, available is non-null, because both active branches call setAvailable.
     */
    public          boolean     rewardActive;

    /**
     * Repeated values return early, so the messenger only receives transitions. The first call
     * always sends, because available starts null. The flag is sent as the string "true" or
     * "false".
     */
    public final void setAvailable(boolean hasReward) {
        if (available != null && available == hasReward) {
            return;
        }
        available = hasReward;

        ((IxbeNiaPlugin) pluginRef.plugin).messenger.sendMessage(
                "IxbeNiaPlugin",
                "IxbeNiaRewardAvailable",
                Boolean.toString(hasReward));
    }

    /**
     * Stops only the per-second ticker; the activation timer in state keeps running, so
     * availability still flips on time.
     */
    public final void cancelCountdown() {
        if (countdown != null) {
            countdown.cancel();
            countdown = null;
        }
    }

    /**
     * The Integer.MAX_VALUE interval leaves onTick empty; this timer matters only for its single
     * onFinish at the end of the delay.
     */
    public class AvailableTimer extends CountDownTimer {
        public AvailableTimer(long millis) {
            super(millis, Integer.MAX_VALUE);
        }

        @Override
        public void onTick(long millisUntilFinished) {
        }

        @Override
        public void onFinish() {
            setAvailable(true);
            remainingMillis = 0;
            updateViews();
        }
    }

    /**
     * Ticks every 1000 ms to refresh the text. Its onFinish is empty because AvailableTimer is
     * what makes the reward available.
     */
    public class CountdownTicker extends CountDownTimer {
        public CountdownTicker(long millis) {
            super(millis, 1000l);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            remainingMillis = millisUntilFinished;
            RewardIconController.this.updateViews();
        }

        @Override
        public void onFinish() {
        }
    }

    public RewardIconController(Context context, IxbeNia plugin) {
        this.context    = context;
        this.pluginRef  = new PluginRef(plugin);
    }

    public boolean isAvailable() {
        return available != null && available;
    }

    public void startRewardTimer(LayoutConfiguration rewardInfo) {
        this.rewardInfo = rewardInfo;

        // A null configuration, or one without more rewards, stops both timers and returns without
        // changing available or the views.
        if (rewardInfo == null || !rewardInfo.hasMore) {
            rewardActive = false;
            if (state != null) {
                state.cancel();
                state = null;
            }
            cancelCountdown();
            return;
        }
        rewardActive = true;

        // maxCount is taken as seconds; for example, 600 gives a cooldown of 600000 ms.
        long countDownTime = rewardInfo.maxCount * 1000;
        SharedPreferences rewardPrefs = context.getSharedPreferences("o7gamewall", Context.MODE_PRIVATE);
        // The default of -1 means no claim was ever stored, so diff exceeds any cooldown and the
        // reward is available at once.
        long startTime = (rewardPrefs != null)?rewardPrefs.getLong("rewardIcon", -1):-1;
        long diff = System.currentTimeMillis() - startTime;

        // Any old timers are cancelled first, so that a restart never leaves two timers updating
        // the same fields.
        if (state != null) {
            state.cancel();
            state = null;
        }
        cancelCountdown();

        // Example: a 600000 ms cooldown with a claim 240000 ms ago leaves 360000 ms, so the reward
        // is locked and AvailableTimer runs for 360000 ms.
        if (diff >= countDownTime) {
            setAvailable(true);
            remainingMillis = 0;
        } else {
            // The stored claim time is wall-clock so it survives restarts, while startedAt uses
            // the monotonic clock so that attachViews can measure elapsed time.
            startedAt = SystemClock.elapsedRealtime();
            totalMillis = remainingMillis = countDownTime - diff;
            setAvailable(false);
            state = new AvailableTimer(remainingMillis);
            state.start();
            // The ticker only starts with views attached; otherwise attachViews starts it later
            // from startedAt.
            if (views != null) {
                countdown = new CountdownTicker(remainingMillis);
                countdown.start();
            }
        }
        updateViews();
    }

    public final void updateViews() {
        RewardIconViews views = this.views;
        if (views != null) {
            boolean hasReward =  this.available != null && this.available;
            long    remaining = this.remainingMillis;
            // While the reward is locked, the hint is rewritten on every call, which is how each
            // tick shows the new time.
            if (!hasReward) {
                views.hintText.setText(views.formatTime(remaining));
            }
            // The icon and visibility change only on a transition, and views.active being null
            // forces the first render. The count shown comes from the views' own rewardInfo, not
            // the controller's.
            if (views.active == null || views.active != hasReward) {
                views.active = hasReward;
                if (hasReward) {
                    views.iconView.setImageDrawable(views.iconView.getContext().getResources().getDrawable(
                            IxbeNiaRes.gw_reward_active));
                    views.timeText.setText(String.valueOf(views.rewardInfo.minCount));
                    views.timeText.setVisibility(View.VISIBLE);
                    views.hintText.setVisibility(View.GONE);
                    views.container.setVisibility(View.VISIBLE);;
                } else {
                    views.iconView.setImageDrawable(views.iconView.getContext().getResources().getDrawable(
                            IxbeNiaRes.gw_reward_not_active));

                    views.hintText.setVisibility(View.VISIBLE);
                    views.timeText.setVisibility(View.GONE);
                    views.container.setVisibility(View.GONE);
                    views.hintText.setText(views.formatTime(remaining));
                }
            }
        }
    }

    // Stores the claim time, restarts the reward timer and reports the granted reward.
    public void claimReward() {
        long now = System.currentTimeMillis();
        SharedPreferences rewardPrefs = context.getSharedPreferences("o7gamewall", Context.MODE_PRIVATE);
        // The claim time is stored with commit, which writes synchronously, so startRewardTimer
        // reads the new value and restarts the full cooldown.
        if (rewardPrefs != null && !TextUtils.isEmpty("rewardIcon")) {
            SharedPreferences.Editor editor = rewardPrefs.edit();
            editor.putLong("rewardIcon", now);
            editor.commit();
        }

        startRewardTimer(rewardInfo);

        // rewardInfo must be non-null here; a null value throws NullPointerException.
        int amount = rewardInfo.minCount;
        JSONObject reward = new JSONObject();
        try {
            reward.put("bee7Points", amount);
            reward.put("virtualCurrencyAmount", amount);
            reward.put("appId", "reward");
            reward.put("name", "reward");
            reward.put("shortName", "reward");
            reward.put("description", "");
            reward.put("virtualCurrencyName", "gc");
        } catch (JSONException e) {
            throw new InternalError("Got impossible JSONException");
        }
        ((IxbeNiaPlugin) pluginRef.plugin).messenger.sendMessage(
                "IxbeNiaPlugin",
                "OnInstantRewardClaim",
                reward.toString());
        EventDispatcher.getInstance().dispatch(new RewardIxbeniaEvent(rewardInfo.minCount));
    }

    // Attach UI reward icon views while not changing activation state.
    public void attachViews(@Nullable RewardIconViews viewModel) {
        // Replacing existing views, or detaching, cancels the running ticker before the field is
        // overwritten.
        if (this.views != null || viewModel == null) {
            cancelCountdown();
        }
        this.views = viewModel;
        if (viewModel != null && rewardActive && !available) {
            // Example: with totalMillis of 360000 and attachment 60000 ms after startedAt, the new
            // ticker runs for 300000 ms.
            long diff = (SystemClock.elapsedRealtime() - startedAt);
            long remaining = totalMillis - diff;
            countdown = new CountdownTicker(remaining);
            countdown.start();
        }
        updateViews();
    }
}
