/*
 * Loads the Reporter list for a Context through ReporterLoader, passing it through
 * DelayUtil.requireNonNull before returning it.
 */
package app.list.module;

import android.content.Context;
import app.util2.DelayUtil;
import analytics.Reporter;
import java.util.List;

public final class ListFactory implements dagger.internal.Factory {

    public final javax.inject.Provider<Context> contextProvider;

    public ListFactory(javax.inject.Provider<Context> contextProvider) {
        this.contextProvider = contextProvider;
    }

    @Override
    public Object get() {

        return buildList(contextProvider.get());
    }

    /**
     * Static so the same load can run without a factory instance; get() only resolves the Context
     * and delegates here.
     */
    public static List<Reporter> buildList(Context context) {
        List<Reporter> list = ReporterLoader.loadReporters(context);
        DelayUtil.requireNonNull(list);
        return list;
    }

}
