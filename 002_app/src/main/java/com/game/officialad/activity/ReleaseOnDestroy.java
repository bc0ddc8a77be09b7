/*
 * Runs a release step once, when one particular activity is destroyed. It hooks into the
 * application's lifecycle callbacks and ignores every other activity. When the owner is destroyed,
 * it first unregisters itself and then runs the release.
 */
package com.game.officialad.activity;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Runs a release step once, when the given activity is destroyed, and then stops watching.
 */
final class ReleaseOnDestroy implements Application.ActivityLifecycleCallbacks {
    private final Activity owner;
    private final Runnable release;

    private ReleaseOnDestroy(Activity owner, Runnable release) {
        this.owner = owner;
        this.release = release;
    }

    /**
     * The callback is registered on the owner's application, so it receives events for every
     * activity until the owner is destroyed.
     */
    static void register(Activity owner, Runnable release) {
        owner.getApplication().registerActivityLifecycleCallbacks(new ReleaseOnDestroy(owner, release));
    }

    @Override
    public void onActivityDestroyed(Activity a) {
        // Only the exact owner instance matches. A recreated activity of the same class does not.
        if (a != owner) {
            return;
        }
        // Unregistering before running the release means the step runs at most once, even if the
        // release itself throws.
        a.getApplication().unregisterActivityLifecycleCallbacks(this);
        release.run();
    }

    @Override
    public void onActivityCreated(Activity a, Bundle state) {
    }

    @Override
    public void onActivityStarted(Activity a) {
    }

    @Override
    public void onActivityResumed(Activity a) {
    }

    @Override
    public void onActivityPaused(Activity a) {
    }

    @Override
    public void onActivityStopped(Activity a) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity a, Bundle state) {
    }
}
