/*
 * Creates a new ProcessForegroundGate on every get(), passing it the Application that
 * applicationProvider returns at that moment.
 */
package app.context;

import android.app.Application;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class ProcessForegroundGateFactory implements Factory {

    public final Provider<Application> applicationProvider;

    public ProcessForegroundGateFactory(Provider<Application> applicationProvider) {
        this.applicationProvider = applicationProvider;
    }

    @Override
    public Object get() {
        return new ProcessForegroundGate(applicationProvider.get());
    }
}
