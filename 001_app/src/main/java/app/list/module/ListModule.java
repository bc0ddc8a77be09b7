/*
 * Wraps the given Context in an InstanceFactory and a ListFactory built over it in
 * DoubleCheck.provider, so listProvider loads the reporter list once and returns that same list
 * afterwards.
 */
package app.list.module;

import android.content.Context;
import analytics.Reporter;
import java.util.List;

public final class ListModule implements Marker {

    public javax.inject.Provider<Context> contextProvider;
    public javax.inject.Provider<List<Reporter>> listProvider;

    public ListModule(Context context, ListMarker listMarker) {
        contextProvider = dagger.internal.InstanceFactory.create(context);
        listProvider = dagger.internal.DoubleCheck.provider(new ListFactory(contextProvider));
    }

}
