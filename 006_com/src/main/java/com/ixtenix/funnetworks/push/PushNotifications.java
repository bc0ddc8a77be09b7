/*
 * Decides whether to show a push-subscription prompt, builds that prompt, and keeps the push
 * registration refreshed, all through SharedPreferences state. Three preference files are used:
 * '<package>_preferences' holds the user's 'notifications' choice; 'prefs' holds
 * 'askedNotifications', the re-ask counter 'askNotificationsAgain', the 'pnp' marker and the last
 * registration timestamp; 'PushNotifications' holds an app-start counter.
 * checkSubscribeToPushNotifications consults willAskForPushNotificationSubscription, then returns
 * a dialog whose buttons call PushHandler, store the choice and mark the prompt as seen.
 * reRegister and updateNotificationRegistrationTs rerun PushHandler.register once seven days have
 * passed, or whenever the caller forces it.
 */
package com.ixtenix.funnetworks.push;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;

import com.ixtenix.funnetworks.R;
import com.ixtenix.funnetworks.ui.YesNoDialogCallback;
import com.ixtenix.funnetworks.ui.dialog.O7AlertDialogView;
import com.ixtenix.funnetworks.ui.dialog.O7PushDialog;
import com.ixtenix.funnetworks.ui.dialog.O7PushDialogView;
import com.ixtenix.funnetworks.util.Logger;
import com.ixtenix.funnetworks.util.Util;

public class PushNotifications {

    /**
     * Set by checkSubscribeToPushNotifications and cleared by isAskingAgain; it is static, so
     * every instance shares it.
     */
    private static boolean askingAgain = false;

    /**
     * willAskForPushNotificationSubscription re-asks when the stored counter equals this value
     * minus one, that is, on the third counted call (counter reads 0, then 1, then 2).
     */
    private static final int ASK_AGAIN_AFTER_N_STARTS = 3;

    /**
     * Seven days in milliseconds: 7 × 24 × 3600 × 1000 = 604800000.
     */
    private static final long GCM_REREGISTER_INTERVAL_MILLIS = 604800000L;

    private final Activity activity;
    /**
     * -1 means no icon; the reward is shown only when an icon is set and rewardAmount is greater
     * than 1.
     */
    private int rewardIconRID = -1;
    private int rewardAmount = 0;

    public PushNotifications(Activity activity) {
        this.activity = activity;
    }

    /**
     * Returns true only when the OS is Froyo or newer, the 'pnp' marker exists in 'prefs', and
     * either no 'notifications' choice is stored or the stored choice is false and the prompt is
     * not treated as seen. When ignoreAgainOption is true and the prompt was already seen, it also
     * advances the re-ask counter as a side effect.
     */
    private boolean willAskForPushNotificationSubscription(boolean ignoreAgainOption) {
        final SharedPreferences settings = activity.getSharedPreferences(activity.getPackageName() + "_preferences", Context.MODE_PRIVATE);
        // This tests whether the key is present, not its value, so writing false to
        // 'askedNotifications' still leaves this true on later calls.
        boolean askedNotifications = activity.getSharedPreferences("prefs", Context.MODE_PRIVATE).contains("askedNotifications");

        if(ignoreAgainOption && askedNotifications) {
            SharedPreferences prefs = activity.getSharedPreferences("prefs", Context.MODE_PRIVATE);
            int numShowAgain = prefs.getInt("askNotificationsAgain", 0);
            SharedPreferences.Editor editor = prefs.edit();
            // Example: a counter of 0 or 1 keeps the prompt suppressed. On the call where it reads
            // 2, the prompt is allowed this once and the counter becomes 3; after that it never
            // equals 2 again.
            if(numShowAgain == ASK_AGAIN_AFTER_N_STARTS - 1) {
                askedNotifications = false;
                editor.putBoolean("askedNotifications", false);
            }
            numShowAgain += 1;
            editor.putInt("askNotificationsAgain", numShowAgain);
            editor.apply();
        }
        // A missing 'notifications' key allows the prompt even if askedNotifications is set; a
        // stored true never allows it.
        return
        // no need to ask for push notifications subscription on devices with Android OS version below Froyo
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO &&
                        // ask the user for push subscription only if not already done (the user has seen the message box)
                        (!settings.contains("notifications") || (!settings.getBoolean("notifications", false) && !askedNotifications)) &&
                        // ask the user for permission only if push lib is embedded
                        activity.getSharedPreferences("prefs", Context.MODE_PRIVATE).contains("pnp");
    }

    /**
     * Instance shortcut for the static form, without forcing.
     */
    public void reRegister() {
        reRegister(activity, false);
    }

    /**
     * Acts only when the user opted in, the OS is Froyo or newer and 'pnp' exists. Example: if
     * lastTS was stored eight days ago, the elapsed time exceeds the interval and registration is
     * renewed; if it was stored three days ago, registration is renewed only when force is true.
     */
    public static void reRegister(Activity activity, boolean force) {
        final SharedPreferences settings = activity.getSharedPreferences(activity.getPackageName() + "_preferences", Context.MODE_PRIVATE);

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO &&
                        settings.getBoolean("notifications", false) &&
                        activity.getSharedPreferences("prefs", Context.MODE_PRIVATE).contains("pnp")) {
                long currentTS = System.currentTimeMillis();
                long lastTS = activity.getSharedPreferences("prefs", Context.MODE_PRIVATE).getLong("notificationsRegistrationTs", 0L);
                if (lastTS > 0L) {
                    if (currentTS - lastTS >= GCM_REREGISTER_INTERVAL_MILLIS || force) {
                        updateNotificationRegistrationTs(activity);
                        Logger.debug("PUSH", "7 days HAVE passed (or an app update occured) - re-registering GCM");
                    } else {
                        Logger.debug("PUSH", "7 days haven't passed YET");
                    }
                } else {
                    // A stored timestamp of 0 means registration has never been recorded, so it is
                    // attempted at once.
                    updateNotificationRegistrationTs(activity);
                }
        }
    }

    public void updateNotificationRegistrationTs() {
        updateNotificationRegistrationTs(activity);
    }

    /**
     * Registers and records the current time only when Util.getUID() is non-empty. Otherwise
     * nothing is stored, so the next reRegister still reads a zero timestamp and tries again.
     */
    public static void updateNotificationRegistrationTs(Activity activity) {
        if(!TextUtils.isEmpty(Util.getUID())) {
            PushHandler.register(activity);
            // Stored after the register call, so the seven-day window counts from this attempt.
            activity.getSharedPreferences("prefs", Context.MODE_PRIVATE).edit().putLong("notificationsRegistrationTs", System.currentTimeMillis()).apply();
        } else {
            Logger.warning("PushHandler", "UID is null, not sending push subscribe request at the moment");
        }
    }

    /**
     * The overloads fill in defaults: ignoreAgainOption true, check true, showO7Style true.
     */
    public Dialog checkSubscribeToPushNotifications(YesNoDialogCallback callback) {
        return checkSubscribeToPushNotifications(callback, true);
    }

    public Dialog checkSubscribeToPushNotifications(boolean ignoreAgainOption, YesNoDialogCallback callback) {
        return checkSubscribeToPushNotifications(ignoreAgainOption, callback, true);
    }

    public Dialog checkSubscribeToPushNotifications(YesNoDialogCallback callback, boolean check) {
        return checkSubscribeToPushNotifications(true, callback, check);
    }

    public Dialog checkSubscribeToPushNotifications(boolean ignoreAgainOption, YesNoDialogCallback callback, boolean check) {
        return checkSubscribeToPushNotifications(ignoreAgainOption, callback, check, true);
    }

    /**
     * With check false, the eligibility test is skipped and a dialog is always returned; with
     * check true, it returns null when no prompt is due.
     */
    public Dialog checkSubscribeToPushNotifications(boolean ignoreAgainOption, YesNoDialogCallback callback, boolean check, boolean showO7Style) {
        final SharedPreferences prefs = activity.getSharedPreferences("prefs", Context.MODE_PRIVATE);
        if(check) {
            // ignoreAgainOption is passed negated, so the re-ask counter advances only when the
            // caller passes false.
            if (!willAskForPushNotificationSubscription(!ignoreAgainOption)) return null;
            // Reached only when a prompt is due; any stored counter marks this prompt as a repeat
            // for isAskingAgain.
            if (prefs.contains("askNotificationsAgain")) askingAgain = true;
        }
        return showO7Style ? createO7Dialog(callback) : createDialog(callback);
    }

    /**
     * Read-and-clear: returns the flag once and resets it, so later calls return false until
     * another check sets it again.
     */
    public static boolean isAskingAgain() {
        boolean r = askingAgain;
        askingAgain = false;
        return r;
    }

    /**
     * Accept, close and cancel each call PushHandler, store the choice and set
     * 'askedNotifications', so the prompt counts as seen however it ends.
     */
    private Dialog createO7Dialog(final YesNoDialogCallback callback) {
        final SharedPreferences settings = activity.getSharedPreferences(activity.getPackageName() + "_preferences", Context.MODE_PRIVATE);
        final SharedPreferences prefs = activity.getSharedPreferences("prefs", Context.MODE_PRIVATE);
        O7PushDialog dialog = new O7PushDialog(activity);
        O7PushDialogView view = dialog.getPushDialogView();
        view.setTitle(R.string.dialog_push_subscribe_title);
        view.setMessage(R.string.dialog_push_subscribe_text);
        // Example: an amount of 5 with an icon set shows the reward; an amount of 1, or an icon of
        // -1, shows none.
        if(rewardAmount > 1 && rewardIconRID != -1) {
            view.setPushRewardAmountAndIcon(rewardAmount, rewardIconRID);
        }
        view.setOnNeutralButtonListener(new O7AlertDialogView.OnNeutralButtonListener() {

            @Override
            public void onNeutralButton(Dialog dialog) {
                // Accepting stores notifications=true, which makes
                // willAskForPushNotificationSubscription return false from then on.
                PushHandler.register(activity);
                settings.edit().
                        putBoolean("notifications", true).
                        apply();
                prefs.edit().
                        putBoolean("askedNotifications", true).
                        apply();
                if(callback != null) callback.onYes();
                dialog.dismiss();
            }
        });
        view.setOnCloseButtonListener(new O7AlertDialogView.OnCloseButtonListener() {

            @Override
            public void onCloseButton(Dialog dialog) {
                PushHandler.unregister(activity);
                settings.edit().
                        putBoolean("notifications", false).
                        apply();
                prefs.edit().
                        putBoolean("askedNotifications", true).
                        apply();
                if(callback != null) callback.onNo();
                dialog.dismiss();
            }
        });
        // Cancelling is handled like closing, except that the callback receives onCancel; there is
        // no dismiss call because cancelling already dismisses the dialog.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                PushHandler.unregister(activity);
                settings.edit().
                        putBoolean("notifications", false).
                        apply();
                prefs.edit().
                        putBoolean("askedNotifications", true).
                        apply();
                if(callback != null) callback.onCancel();
            }
        });
        dialog.init();
        return dialog;
    }

    /**
     * Plain AlertDialog variant with the same preference writes: OK maps to onYes, the don't-allow
     * button to onNo, and cancellation to onCancel. The dialog is created but not shown.
     */
    private Dialog createDialog(final YesNoDialogCallback callback) {
        final SharedPreferences settings = activity.getSharedPreferences(activity.getPackageName() + "_preferences", Context.MODE_PRIVATE);
        final SharedPreferences prefs = activity.getSharedPreferences("prefs", Context.MODE_PRIVATE);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(R.string.dialog_push_subscribe_title);
        builder.setMessage(R.string.dialog_push_subscribe_text);
        builder.setPositiveButton(activity.getString(R.string.ok), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                PushHandler.register(activity);
                settings.edit().putBoolean("notifications", true).apply();
                prefs.edit().putBoolean("askedNotifications", true).apply();
                if(callback != null) callback.onYes();
            }
        });
        builder.setNegativeButton(activity.getString(R.string.dont_allow), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                PushHandler.unregister(activity);
                settings.edit().putBoolean("notifications", false).apply();
                prefs.edit().putBoolean("askedNotifications", true).apply();
                if(callback != null) callback.onNo();
            }
        });
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                PushHandler.unregister(activity);
                settings.edit().putBoolean("notifications", false).apply();
                prefs.edit().putBoolean("askedNotifications", true).apply();
                if(callback != null) callback.onCancel();
            }
        });

        return builder.create();
    }

    public int getRewardIconRID() {
        return rewardIconRID;
    }

    public void setRewardIconRID(int rewardIconRID) {
        this.rewardIconRID = rewardIconRID;
    }

    public int getRewardAmount() {
        return rewardAmount;
    }

    public void setRewardAmount(int rewardAmount) {
        this.rewardAmount = rewardAmount;
    }

    /**
     * Capped at 4, so the stored count stays within 0..4.
     */
    public void countAppStarts() {
        // Uses its own 'PushNotifications' file, separate from 'prefs'.
        SharedPreferences prefs = activity.getSharedPreferences("PushNotifications", Context.MODE_PRIVATE);
        int numStarts = prefs.getInt("numStarts", 0);
        // Example: a stored 3 becomes 4; at 4 nothing is written, so later starts leave it at 4.
        if (numStarts < 4) {
            prefs.edit().
                    putInt("numStarts", ++numStarts).
                    apply();
        }
    }

    /**
     * True once at least three starts have been counted by countAppStarts.
     */
    public boolean isSecondAppStart() {
        SharedPreferences prefs = activity.getSharedPreferences("PushNotifications", Context.MODE_PRIVATE);
        int numStarts = prefs.getInt("numStarts", 0);
        return numStarts >= 3;
    }

    /**
     * True at four; because the count is capped at 4, it stays true on every later start.
     */
    public boolean isFourthAppStart() {
        SharedPreferences prefs = activity.getSharedPreferences("PushNotifications", Context.MODE_PRIVATE);
        int numStarts = prefs.getInt("numStarts", 0);
        return numStarts >= 4;
    }
}
