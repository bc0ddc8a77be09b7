package ads.banner;

import android.content.Context;
import android.view.View;

import androidx.annotation.UiThread;

import app.ads.type.BannerMode;
import mobile.ads.inventory.core.AppServices;
import app.ads.adapter.AdAdapterSession;
import app.ads.adapter.AdAdapterShowCallback;
import adapter.filters.AdapterFilter;
import media.ads.inventory.core.engine.adapter.settings.AdapterSettings;
import ad.fill.Loader;

import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class AbstractBannerAd
        extends AdAdapterSession
        implements BannerAdAdapter {

    /**
     * Returned by getExpireTime. Elapsed time below this keeps a result DISPLAYED.
     */
    public long displayMillis;
    /**
     * Returned by getLoadTime. Elapsed time at or above this marks a result COMPLETED, so it
     * should exceed displayMillis or ENDING is never reached.
     */
    public long endingMillis;
    public AtomicInteger showCounter = new AtomicInteger(0);


    public AbstractBannerAd(final String name,
                            final String networkId,
                            final boolean isTest,
                            final int priority,
                            final int expireSeconds,
                            final int completeSeconds,
                            final List<AdapterFilter> filters,
                            final AppServices adSystem,
                            final Loader uiExecutor,
                            final AdapterSettings settings,
                            final double rtbMultiplier) {

        super(name, networkId, isTest, priority, filters, adSystem, uiExecutor, settings, rtbMultiplier);

        // For example, 30 seconds becomes 30000 milliseconds.
        this.displayMillis = TimeUnit.SECONDS.toMillis(expireSeconds);
        this.endingMillis = TimeUnit.SECONDS.toMillis(completeSeconds);
        this.setup = false;
    }


    @Override
    public long getLoadTime() {
        return endingMillis;
    }

    @Override
    public long getExpireTime() {
        return displayMillis;
    }

    @Override
    public BannerMode createBannerView(final Context context) {
        return BannerMode.NORMAL;
    }

    @Override
    @UiThread
    public View inflateView(final AdAdapterShowCallback showCallback) {
        // Fails fast off the UI thread, before the show callback is reported or a view is built.
        uiExecutor.assertUiThread();
        reporter.report(showCallback);
        return createContentView();
    }


    @UiThread
    public abstract View createContentView();

}
