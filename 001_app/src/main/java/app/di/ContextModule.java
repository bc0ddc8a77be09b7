/*
 * ApplicationComponent that returns the Context it was given; the Application argument is not
 * stored, and inject(SabretoothApplication) does nothing.
 */
package app.di;

import android.app.Application;
import android.content.Context;

import com.ixtenix.sabretooth.SabretoothApplication;

public final class ContextModule implements ApplicationComponent {

    public final Context context;

    public ContextModule(Context context, Application application) {
        this.context = context;
    }

    @Override
    public Context getContext() {
        return context;
    }

    @Override
    public void inject(SabretoothApplication app) {

    }
}
