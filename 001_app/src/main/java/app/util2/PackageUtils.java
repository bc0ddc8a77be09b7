package app.util2;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

/**
 * Looks up and starts other installed apps, such as advertised ones.
 */
public final class PackageUtils {
    private PackageUtils() {
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Starts the app's launcher activity, or, with a non-empty uri, its handler of that uri.
     * Throws ActivityNotFoundException when the app has nothing to start.
     */
    public static void openApp(Context context, String packageName, String uri) {
        Intent intent;
        if (TextUtils.isEmpty(uri)) {
            intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
            if (intent == null) {
                throw new ActivityNotFoundException("No launch activity in " + packageName);
            }
        } else {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
            intent.setPackage(packageName);
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
