package app.billing.provider;

import android.content.Context;
import android.content.SharedPreferences;

import app.billing.purchase.BillingHolder;
import app.version.CoroutineUtils;

import o.w.d.k_2;

/**
 * Supplies the "FelisBillingCore" preferences and first moves the legacy paid-user flag into them.
 */
public final class PaidUserPrefsFactory implements m.b.c {
    public final n.a.a_2<Context> contextProvider;
    public final n.a.a_2<BillingHolder> migrationProvider;

    public PaidUserPrefsFactory(n.a.a_2<Context> context, n.a.a_2<BillingHolder> migration) {
        this.contextProvider = context;
        this.migrationProvider = migration;
    }

    @Override
    public Object get() {
        Context context = this.contextProvider.get();
        BillingHolder migration = this.migrationProvider.get();
        PreferencesProviderHolder.Instance instance = PreferencesProviderHolder.instance;
        k_2.e(context, "context");
        k_2.e(migration, "paidUserMigration");
        SharedPreferences prefs = context.getSharedPreferences("FelisBillingCore", 0);
        k_2.d(prefs, "this");
        k_2.e(context, "context");
        k_2.e(prefs, "newPrefs");
        // Move the paid-user flag over from the legacy preferences when nothing is stored here yet
        if (!prefs.contains("PaidUser.isPaidUser") && !prefs.contains("PaidUser.ignoreConfigUpdate")) {
            // This runs only once, because afterwards the isPaidUser key exists. A missing legacy
            // "iPU" is written as false.
            SharedPreferences legacyPreferences = context.getSharedPreferences("prefs", 0);
            SharedPreferences.Editor edit = prefs.edit();
            k_2.d(edit, "editor");
            edit.putBoolean("PaidUser.isPaidUser", legacyPreferences.getBoolean("iPU", false));
            edit.apply();
            k_2.d(legacyPreferences, "legacyPreferences");
            // The legacy key is removed only after the new value is queued. Both apply() calls
            // write asynchronously.
            SharedPreferences.Editor edit2 = legacyPreferences.edit();
            k_2.d(edit2, "editor");
            edit2.remove("iPU");
            edit2.apply();
        }
        k_2.d(prefs, "context.getSharedPrefere\u2026text, this)\n            }");
        CoroutineUtils.checkFromProvides(prefs);
        return prefs;
    }
}
