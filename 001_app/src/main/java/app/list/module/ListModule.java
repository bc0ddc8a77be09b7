package app.list.module;

import android.content.Context;
import app.sdk.modules.reporting.Reporter;
import java.util.List;

public final class ListModule implements Marker {

    public l.a.a<Context> contextProvider;
    public l.a.a<List<Reporter>> listProvider;

    public ListModule(Context context, ListMarker listMarker) {
        // contextProvider must be assigned first, because listProvider is built from it on the
        // next line.
        contextProvider = k.b.d.a(context);
        listProvider = k.b.b.b(new ListFactory(contextProvider));
    }

}
