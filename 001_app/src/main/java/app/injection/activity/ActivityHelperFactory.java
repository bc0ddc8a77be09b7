package app.injection.activity;

import android.app.Activity;

import ads.callback.AdController;

import k.b.c;

import l.a.a;

import n.a.a0;
import n.a.c0;

public final class ActivityHelperFactory implements c {
    public final a<c0> mainDispatcherProvider;
    public final a<a0> adProvider;
    public final a<AdController> mediationProvider;
    public final a<Activity> activityProvider;

    /**
     * The argument order must match the MrecAdInventory constructor: main dispatcher, ad,
     * mediation, activity.
     */
    public ActivityHelperFactory(a<c0> provider, a<a0> provider2, a<AdController> provider3, a<Activity> provider4) {
        this.mainDispatcherProvider = provider;
        this.adProvider = provider2;
        this.mediationProvider = provider3;
        this.activityProvider = provider4;
    }

    @Override
    public final Object get() {
        // Builds a new MrecAdInventory on every call, asking all four providers each time.
        return new MrecAdInventory(this.mainDispatcherProvider.get(), this.adProvider.get(), this.mediationProvider.get(), this.activityProvider.get());
    }
}
