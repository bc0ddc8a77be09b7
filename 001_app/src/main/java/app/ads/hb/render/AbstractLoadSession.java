/*
 * Runs one adapter's load and blocks the calling thread until the adapter reports back or its
 * timeout passes. execute first runs the subclass's checkFilters. Only a session left active goes
 * on to loadAndWait, and postProcess runs in both cases. loadAndWait posts showAd through the
 * Loader, then waits on a lock condition. onLoaded and onLoadFailed signal that condition after
 * moving state out of active. All these paths compare the shared state field against active, so
 * the first transition out of active is the one that holds.
 */
package app.ads.hb.render;

import android.app.Activity;

import ads.adapter.error.AdErrorCode;
import ads.adapter.error.AdLoadError;
import app.ads.adapter.AdAdapter;
import app.ads.adapter.AdLoadRequest;
import ad.fill.Loader;
import ads.selection.navidad.AdRequestContext;
import app.ads.loading.config.LoadCallbacks;
import app.ads.loading.config.LoadConfig;
import app.ads.result.AdResultRepository;
import app.ads.result.AdUnitResult;
import ad.format.NavidadLogger;

import com.ixtenix.inventory.api.core.AdUnits;

import kotlinx.coroutines.CoroutineScope;

import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public abstract class AbstractLoadSession<T extends AdUnitResult<V>, V extends AdAdapter> implements LoadSession, AdLoadRequest<V> {

    public final Lock lock;
    public final Condition condition;
    public Loader context;
    /**
     * Null until execute stores checkFilters' result. The callbacks and the timeout only change it
     * while it is active.
     */
    public LoadState state;
    public AdResultRepository<T> cache;
    public AdUnits adUnits;
    /**
     * Set on failure or timeout, and passed to the listener by the subclasses' postProcess.
     */
    public AdLoadError error;
    public AdAdapter loader;

    public AbstractLoadSession(final AdAdapter loader, final AdUnits adUnits, final AdResultRepository<T> cache, final Loader context) {
        this.loader = loader;
        this.adUnits = adUnits;
        this.cache = cache;
        this.context = context;
        this.lock = new ReentrantLock();
        this.condition = this.lock.newCondition();
    }

    @Override
    public AdAdapter getLoader() {
        return this.loader;
    }

    /**
     * Returns the state as postProcess saw it.
     */
    @Override
    public LoadState execute(LoadConfig config, LoadCallbacks callbacks, Activity activity, final int attempt, Map<String, Object> responseExtras) {
        // A filtered session (anything but active) skips the load but still goes through
        // postProcess, so the adapter is still cleaned up.
        state = checkFilters(config, callbacks, activity, attempt, responseExtras);
        if (state != LoadState.active) {
            this.postProcess();
            return state;
        }

        state = loadAndWait(activity);
        this.postProcess();
        return this.state;
    }

    public abstract void postProcess();

    public abstract LoadState checkFilters(LoadConfig config, LoadCallbacks callbacks, Activity activity, final int attempt, Map<String, Object> responseExtras);

    @Override
    public void onLoadFailed(V loader, AdLoadError errorInfo) {
        // Both callbacks take lock and only act while active, so the first report wins and late
        // ones after a timeout are ignored.
        lock.lock();
        try {
            if (state == LoadState.active) {
                NavidadLogger.getLogger().debug("Load ad failed for {} with error {}", loader.getName(), errorInfo.errorCode);
                NavidadLogger.getLogger().debug("Load ad failed for {} with error {}", loader.getName(), errorInfo.details);
                state = LoadState.failed;
                error = errorInfo;
                condition.signal();
            }
        } finally {
            lock.unlock();
        }
    }

    @Override
    public void onLoaded(V loader) {
        lock.lock();
        try {
            if (state == LoadState.active) {
                NavidadLogger.getLogger().debug("Loaded ad for {}", loader.getName());
                state = LoadState.loaded;
                condition.signal();
            }
        } finally {
            lock.unlock();
        }
    }

    public LoadState loadAndWait(final Activity activity) {
        // Without a request context from the adapter there is nothing to show, so the session
        // stops before taking the lock or posting anything.
        final AdRequestContext requestContext = loader.getAdSelection();
        if (requestContext == null) {
            NavidadLogger.getLogger().debug("Invalid request context for {}", loader.getName());
            return LoadState.stopped;
        }
        NavidadLogger.getLogger().debug("Loading ad for {}", loader.getName());
        // The lock is taken before showAd is posted. A callback that fires at once then blocks in
        // lock() until await releases the lock, so its signal cannot arrive before the wait
        // begins.
        lock.lock();
        try {
            context.postDelayed(() -> loader.showAd(AbstractLoadSession.this, activity, requestContext));
            // waits for onLoaded/onLoadFailed; without a signal in time the load times out
            if (!this.condition.await(loader.getTimeout(), TimeUnit.MILLISECONDS) && this.state == LoadState.active) {
                NavidadLogger.getLogger().debug("Load ad timeout for {}", loader.getName());
                // Reached only when await timed out and no callback had already changed state. For
                // example, with getTimeout 5000 and no report within 5 s, state becomes timeout
                // and error carries TIMEOUT.
                state = LoadState.timeout;
                error = new AdLoadError(AdErrorCode.TIMEOUT, null);
            }
        } catch (final InterruptedException e) {
            // On interrupt, a session still active counts as stopped and the interrupt flag is kept.
            NavidadLogger.getLogger().debug("Failed to load new ad for {} because of {}", loader.getName(), e);
            if (state == LoadState.active) {
                state = LoadState.stopped;
            }
            Thread.currentThread().interrupt();
        } finally {
            lock.unlock();
        }
        return state;
    }

    @Override
    public void start(final LoadConfig loadConfig, final LoadCallbacks loadCallbacks, final Activity activity, final int timeoutMs, CoroutineScope coroutineScope) {
        // LoadStarter.start has an empty body, so calling this has no effect.
        LoadStarter.start(this, loadConfig, loadCallbacks, activity, timeoutMs, coroutineScope);
    }
}
