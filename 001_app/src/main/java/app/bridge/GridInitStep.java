/*
 * Second init step: builds the soft view handler that the engine keeps as its dialog manager,
 * passing the push dispatcher as its grid data, then prepares FilterState for the engine activity.
 */
package app.bridge;

import android.app.Activity;

import app.util2.FilterState;

import com.ixtenix.engine.EngineHelper;

public class GridInitStep extends UnderSplashInitializer.InitStep {
    public final EngineHelper engine;

    public GridInitStep(EngineHelper engine, UnderSplashInitializer initializer, Activity activity) {
        // The qualified super call is required because InitStep is an inner class; it binds this
        // step to the initializer whose suspended flag, step list and handler the step's runner
        // reads.
        initializer.super(activity);
        this.engine = engine;
    }

    @Override
    public void execute() {
        engine.dialogManager = new SoftViewHandler(engine.activity, engine.pushDispatcher,
                engine, engine.messenger);
        FilterState.prepare(engine.activity);
    }
}
