package com.ixtenix.funnetworks.permission;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.ixtenix.engine.EngineHelper;

import app.permission.NativePermission;
import app.permission.PermissionHandler;
import app.util2.AppState;
import app.util2.DebugLog;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Draws permission prompts and keeps per-permission counters in shared preferences, under the keys
 * androidName (deny counter), androidName + "all" (request counter) and androidName + "_granted"
 * (flag). It holds the activity weakly, so every method tolerates a collected activity.
 */
public class PermissionController {

    public final PermissionHandler engine;

    public WeakReference<Activity> activityRef;
    public NativePermission pendingPermission;

    public Map<NativePermission, Integer> requestCounts;



    /**
     * Both limits default to Integer.MAX_VALUE, which the capped counters can only just reach, so
     * no limit applies until one is set.
     */
    public int   denyCountLimit = Integer.MAX_VALUE;
    public int   askCountLimit = Integer.MAX_VALUE;

    /**
     * Static, so at most one permission dialog is shown at a time across all controllers. It is
     * reset only by a dialog's dismiss listener.
     */
    public static AtomicBoolean dialogShowing = new AtomicBoolean(false);


    public PermissionController(Activity activity, PermissionHandler engine) {
        this.activityRef = new WeakReference<>(activity);
        this.engine = engine;
        this.requestCounts = new HashMap<>();
    }

    public final int getStoredRequestCount(@NonNull final NativePermission permission) {
        final SharedPreferences p = this.getPreferences();
        if (p != null) {
            // Reads 0 when the key is absent or the activity is gone.
            return p.getInt(permission.androidName + "all", 0);
        }
        return 0;
    }

    public interface ShowCallback {
        @UiThread
        void onShow();
    }

    public int askForPermission(@NonNull final NativePermission permission, boolean crucial, boolean systemDialog) {
        return this.askForPermission(permission, crucial, systemDialog, null);
    }

    /**
     * Call this method from engine to ask for permission.
     * If permission is not crucial, we first check if it was asked enough times or marked as don't ask again
     * and then return. If the permission is crucial and marked as don't ask again we show
     * Fix-me permission dialog, that explains to user where to check and fix existing permission
     * (in app settings). Otherwise, either the system permission dialog or the
     * Explanation permission dialog is shown. On "OK" in the Explanation dialog the request is
     * counted and the user is asked for the permission through system permission dialog.
     *
     * @param permission   Requested permission.
     * @param crucial      Is permission crucial for working functionality?
     * @param systemDialog Should System dialog be shown. If false - Explanation dialog before asking for permission is shown.
     * @param cb           Callback, which is called before a dialog is shown.
     * @return 0 if there is no activity, 1 if permission is already granted,
     * 2 if asking is not permitted, 3 if the permission is being asked for.
     */
    public int askForPermission(@NonNull final NativePermission permission, boolean crucial, boolean systemDialog, @Nullable final ShowCallback cb) {
        Activity activity = activityRef.get();
        if (activity == null) {
            return 0;
        }

        if (hasPermission(permission)) {
            // has permission already or we do not need to ask
            DebugLog.logFormatted("PermissionController", "Permission %s already granted or checking not supported.", permission);
            return 1;
        }


        // permission was granted before (one-time grant or changed in settings): reset counters
        final SharedPreferences p = this.getPreferences();
        // Once this flag is set, the deny counter, the stored request counter and the in-memory
        // count are zeroed, so a permission granted earlier and lost since starts fresh.
        boolean wasGranted = p != null && p.getBoolean(permission.androidName + "_granted", false);
        if (wasGranted) {
            DebugLog.logFormatted("PermissionController", "Permission %s was one-time-granted in previous session (Android 11+) or changed in settings. Resetting counters.", permission);
            // reset deny counter
            final SharedPreferences pr = this.getPreferences();
            if (pr != null) {
                pr.edit().putInt(permission.androidName, 0).apply();
            }

            // reset request counter
            final SharedPreferences pReq = this.getPreferences();
            if (pReq != null) {
                pReq.edit().putInt(permission.androidName + "all", 0).apply();
            }

            // reset local count
            this.requestCounts.remove(permission);
        }


        // is permission blocked?
        if (!crucial) {
            // The stored state is checked before the in-memory count; either one alone is enough
            // to block a non-crucial request.
            if (isPermissionBlocked(permission)) {
                DebugLog.logFormatted("PermissionController", "Can't ask for permission %s, because it is not crucial and was asked enough times or was marked as don't ask again.", permission);
                return 2;
            }

            // check local count
            Integer reqCount = this.requestCounts.get(permission);
            if (reqCount == null) reqCount = 0;
            // This count lives only in this instance, so it starts at zero for a new controller
            // even when the stored count does not.
            if (reqCount >= askCountLimit) {
                DebugLog.logFormatted("PermissionController", "Can't ask for permission %s, because it is not crucial and was asked enough times or was marked as don't ask again.", permission);
                return 2;
            }
        }

        // is permission blocked and crucial for app?
        if (crucial && isPermanentlyDenied(permission)) {
            // We need to show user fix-me permission dialog, explaining fix-me steps...
            DebugLog.logFormatted("PermissionController", "Permission %s is crucial, but marked as don't ask again. Show fix-me dialog.", permission);

            // Dialogs must be built on the UI thread. The result 3 is returned at once, even if
            // showPermissionDialog later drops the dialog because another one is showing.
            activity.runOnUiThread(() -> showPermissionDialog(activity, permission, PermissionDialog.Type.FORWARD_TO_SETTINGS, cb));

        } else {
            // Normal Explanation Permission Dialog
            if (systemDialog) {
                DebugLog.logFormatted("PermissionController", "Ask for permission %s (show system dialog).", permission);
                // This path does not count the request; only closing the explanation dialog
                // increments the counters.
                this.requestSystemPermission(permission);

            } else {
                DebugLog.logFormatted("PermissionController", "Show explanation dialog for permission %s.", permission);

                activity.runOnUiThread(() -> showPermissionDialog(activity, permission, PermissionDialog.Type.EXPLANATION, cb));
            }
        }
        return 3;
    }



    public final SharedPreferences getPreferences() {
        final Activity activity    = this.activityRef.get();
        // Mode 0 is MODE_PRIVATE, and the file name matches the default preferences file. Returns
        // null without an activity; callers then treat every counter as 0.
        return activity != null ? activity.getSharedPreferences(activity.getPackageName() + "_preferences", 0) : null;
    }

    public final boolean isPermissionBlocked(NativePermission permission) {
        // The stored request count, not the deny counter, is compared with denyCountLimit.
        return isPermanentlyDenied(permission) || getStoredRequestCount(permission) >= this.denyCountLimit;
    }



    /**
     * Checks if the permission was denied and should not be asked for again.
     *
     * @param permission Requested permission.
     * @return True if the stored deny counter is above zero and
     * "shouldShowRequestPermissionRationale" is false for given permission. False otherwise.
     */
    public final boolean isPermanentlyDenied(@NonNull final NativePermission permission) {
        final Activity activity = this.activityRef.get();
        if (activity == null) {
            return false;
        }

        final SharedPreferences p = this.getPreferences();
        int count = p != null ? p.getInt(permission.androidName, 0) : 0;
        // shouldShowRequestPermissionRationale is false both before the first request and after
        // "don't ask again". A deny counter above 0 separates the two, so a never-asked permission
        // is not reported as denied.
        return count > 0 && !ActivityCompat.shouldShowRequestPermissionRationale(activity, permission.androidName);
    }


    /**
     * Increment number of asks, both the stored and the local one.
     *
     * @param permission Requested permission.
     */
    public final void incrementRequestCount(@NonNull final NativePermission permission) {
        // store count in shared
        final SharedPreferences p = this.getPreferences();

        if (p != null) {
            int count = this.getStoredRequestCount(permission);
            // Capped, because count + 1 at Integer.MAX_VALUE would wrap to Integer.MIN_VALUE and
            // unblock the permission.
            if (count != Integer.MAX_VALUE) {
                p.edit().putInt(permission.androidName + "all", count + 1).apply();
            }
        }

        // store the count in local variable
        Integer count = requestCounts.get(permission);
        if (count == null) {
            requestCounts.put(permission, 1);

        } else if (count < Integer.MAX_VALUE) {
            requestCounts.put(permission, ++count);
        }
    }

    /**
     * Checks if required permission is granted.
     */
    public boolean hasPermission(@NonNull final NativePermission permission) {
        Activity activity = this.activityRef.get();
        if (activity == null) {
            return false;
        }

        // We only need to handle API 23+ permissions
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            // Below API 23 permissions are granted at install time, so the result is always true
            // there.
            return true;
        }

        Boolean has = ContextCompat.checkSelfPermission(activity, permission.androidName) == PackageManager.PERMISSION_GRANTED;

        if (DebugLog.isEnabled())
            DebugLog.logPriority(Log.DEBUG, null, "Has permission %s? %s", new Object[]{permission, has});

        return has;
    }


    /**
     * Re-checks a request that was left pending (the user may have answered it in the system
     * settings meanwhile) and reports the answer to the engine.
     */
    public final void checkPendingPermission(@NonNull final NativePermission permission) {
        this.pendingPermission = null;
        ((EngineHelper) this.engine).onPermissionResult(permission, hasPermission(permission));
    }

    public final void requestSystemPermission(@NonNull final NativePermission permission) {
        Activity activity = this.activityRef.get();
        if (activity == null) {
            return;
        }
        // Set before the request starts, so it already names this permission when the result for
        // request code 56435 arrives.
        this.pendingPermission = permission;
        // 56435 is the request code of the permission request
        ActivityCompat.requestPermissions(activity, new String[]{permission.androidName}, 56435);
    }


    public final void showPermissionDialog(@NonNull final Activity activity, @NonNull final NativePermission permission, final PermissionDialog.Type type, @Nullable final ShowCallback cb) {
        // The call is dropped without calling cb while another dialog is showing, and the caller
        // is not told.
        if (PermissionController.dialogShowing.get()) {
            return;
        }

        if (cb != null) {
            cb.onShow();
        }

        final PermissionDialog dialog = new PermissionDialog(activity, permission, type);
        dialog.setOnDismissListener((di) -> {
            // Cleared before the switch, so the fix-me dialog opened from the EXPLANATION branch
            // is not suppressed by this dialog's own flag.
            PermissionController.dialogShowing.compareAndSet(true, false);

            final PermissionDialog d = (PermissionDialog) di;
            final boolean isCanceled = d.isCanceled();

            switch (type) {
                case EXPLANATION:
                    // Only the explanation dialog counts a request. The counters are incremented
                    // before the recheck, so the ask that reaches denyCountLimit leads straight to
                    // the fix-me dialog.
                    this.incrementRequestCount(permission);

                    // check again
                    if (isPermissionBlocked(permission)) {
                        DebugLog.logMessage("PermissionController", "Explanation dialog closed. Show fix-me dialog.");
                        // limit reached, so show the forward to settings dialog
                        showPermissionDialog(activity, permission, PermissionDialog.Type.FORWARD_TO_SETTINGS, null);

                    } else {
                        DebugLog.logFormatted("PermissionController", "Explanation dialog closed. Ask for permission %s (show system dialog).", permission);
                        // Request permission
                        this.requestSystemPermission(permission);
                    }
                    break;

                // The engine must be an EngineHelper for this cast to succeed.
                case AFTER_DENY:
                    DebugLog.logMessage("PermissionController", "Explanation after deny dialog closed.");
                    ((EngineHelper) this.engine).onPermissionResult(permission, false);
                    break;

                case FORWARD_TO_SETTINGS:
                    // isCanceled is true for the cancel button, back or an outside touch; only the
                    // settings button opens app settings. The engine is told false in both cases.
                    if (!isCanceled) {
                        // User confirmed the fix-me dialog, so open the app settings
                        final Activity activity2 = this.activityRef.get();

                        if (activity2 != null) {
                            DebugLog.logMessage("PermissionController", "Fix-me dialog closed. Forward user to settings.");
                            AppState.openAppSettings(activity2);
                        }
                    }

                    ((EngineHelper) this.engine).onPermissionResult(permission, false);
                    break;
            }
        });

        // Only the fix-me dialog can be cancelled. The other types close only through OK, so their
        // dismissal always runs the follow-up step.
        dialog.setCancelable(type == PermissionDialog.Type.FORWARD_TO_SETTINGS);
        dialog.setCanceledOnTouchOutside(type == PermissionDialog.Type.FORWARD_TO_SETTINGS);

        dialog.show();
        // Set after show(), so the flag stays false if show() throws.
        PermissionController.dialogShowing.set(true);
    }
}
