/*
 * Opens the billing shared preferences and returns them. On the first open where neither paid-user
 * key is present, it copies the legacy paid flag into them and deletes it from the legacy file.
 * Because the copy writes the isPaidUser key, later calls skip the migration. The context and
 * migration providers are each read once per get.
 */
package app.billing.provider;

import android.content.Context;
import android.content.SharedPreferences;

import app.billing.purchase.BillingHolder;
import app.version.CoroutineUtils;

import kotlin.jvm.internal.Intrinsics;

public final class PaidUserPrefsFactory implements dagger.internal.Factory {
    public final javax.inject.Provider<Context> contextProvider;
    public final javax.inject.Provider<BillingHolder> migrationProvider;

    public PaidUserPrefsFactory(javax.inject.Provider<Context> context, javax.inject.Provider<BillingHolder> migration) {
        this.contextProvider = context;
        this.migrationProvider = migration;
    }

    @Override
    public Object get() {
        Context context = this.contextProvider.get();
        BillingHolder migration = this.migrationProvider.get();
        PreferencesProviderHolder.Instance instance = PreferencesProviderHolder.instance;
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(migration, "paidUserMigration");
        // Mode 0 is Context.MODE_PRIVATE.
        SharedPreferences prefs = context.getSharedPreferences("FelisBillingCore", 0);
        Intrinsics.checkNotNullExpressionValue(prefs, "this");
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(prefs, "newPrefs");
        // Move the paid-user flag over from the legacy preferences when nothing is stored here yet
        if (!prefs.contains("PaidUser.isPaidUser") && !prefs.contains("PaidUser.ignoreConfigUpdate")) {
            SharedPreferences legacyPreferences = context.getSharedPreferences("prefs", 0);
            SharedPreferences.Editor edit = prefs.edit();
            Intrinsics.checkNotNullExpressionValue(edit, "editor");
            // A missing legacy value defaults to false. A user with no legacy flag is therefore
            // stored as not paid, and the key's presence still marks the migration as done.
            edit.putBoolean("PaidUser.isPaidUser", legacyPreferences.getBoolean("iPU", false));
            // apply writes to disk in the background, but the in-memory preferences change at
            // once, so the returned prefs already contain the copied key.
            edit.apply();
            Intrinsics.checkNotNullExpressionValue(legacyPreferences, "legacyPreferences");
            SharedPreferences.Editor edit2 = legacyPreferences.edit();
            Intrinsics.checkNotNullExpressionValue(edit2, "editor");
            // The legacy key is removed only after its value has been read and put into the new
            // store, so the flag is never lost between the two files.
            edit2.remove("iPU");
            edit2.apply();
        }
        Intrinsics.checkNotNullExpressionValue(prefs, "context.getSharedPrefere\u2026text, this)\n            }");
        CoroutineUtils.checkFromProvides(prefs);
        return prefs;
    }
}
