/*
 * Common base for MRAID plugin controllers. init stores the collaborators and builds a
 * TimerManager from the timer settings. It then hands that manager to the subclass through
 * setRenderer before calling setupListener, so listener setup can already use it. onPause and
 * onResume stop and resume that manager's timers, canHandleUri passes a URI to the subclass only
 * when its scheme matches, and findPlugin looks up sibling controllers in the renderer's plugin
 * list.
 */
package app.ads.mraid;

import android.net.Uri;

import app.timer.PausableTimer;
import ad.renderer.InvRenderer;
import ad.renderer.LoadListener;
import ad.renderer.RenderEventListener;
import ad.renderer.RenderListenerMarker;
import app.core.provider.Provider;
import app.core.provider.Registry;
import timing.Timed;
import timing.TimerManager;
import timing.TimerSettings;
import plugin2.Plugin;

import java.util.Iterator;
import java.util.List;

public abstract class BaseMraidController implements MraidController {
    public final org.slf4j.Logger logger = org.slf4j.LoggerFactory.getLogger("O7InvRen");
    public RenderEventListener adProvider;
    public LoadListener adState;
    public RenderListenerMarker adSettings;
    public Registry listener;
    public Timed renderer;

    public abstract List<Plugin> getSchemes();

    public abstract boolean handleUri(Uri uri);

    public boolean isInterstitial() {
        return false;
    }

    public LoadListener getOverlay() {
        return null;
    }

    public abstract void setRenderer(Timed iAdRenderer);

    public abstract void setupListener(Provider providerListener);

    public RenderEventListener getRendererView() {
        return null;
    }

    public void init(RenderListenerMarker renderListenerMarker, Registry renderListenerMarker2, Provider providerListenerMarker, RenderEventListener renderEventListener, LoadListener overlayController, TimerSettings timerSettings) {
        logger.debug("init");
        this.listener = renderListenerMarker2;
        this.adSettings = renderListenerMarker;
        this.adProvider = renderEventListener;
        this.adState = overlayController;
        // A new TimerManager is made on each init; onPause and onResume cast renderer back to it,
        // so they assume init has run.
        this.renderer = new TimerManager(timerSettings);
        setRenderer(this.renderer);
        setupListener(providerListenerMarker);
    }

    public void onPause() {
        logger.debug("onPause");
        ((TimerManager) this.renderer).stopTimers();
    }

    public void onResume() {
        logger.debug("onResume");
        TimerManager timerManager = (TimerManager) this.renderer;
        timerManager.logger.debug("resumeTimers");
        // The manager's lock is held while its timers are walked, and the finally block releases
        // it even if a resume throws.
        timerManager.lock.lock();
        try {
            for (PausableTimer timer : timerManager.timers) {
                timerManager.logger.debug("resumeTimers - timerName = {}", timer.name);
                timer.resume();
            }
        } finally {
            timerManager.lock.unlock();
        }
    }

    public boolean canHandleUri(Uri uri) {
        String scheme = uri.getScheme();
        // The first scheme that matches decides: its handleUri result is returned without trying
        // the rest, and a URI whose scheme matches none gives false.
        for (Plugin controlScheme : getSchemes()) {
            if (controlScheme.matches(scheme)) {
                return handleUri(uri);
            }
        }
        return false;
    }

    public MraidController findPlugin(Plugin plugin) {
        // Requires listener to be an InvRenderer. Controllers are compared by reference, so the
        // first one whose getPlugin is this exact constant is returned, or null if there is none.
        Iterator<MraidController> it = ((InvRenderer) this.listener).plugins.iterator();
        while (it.hasNext()) {
            MraidController next = it.next();
            if (next.getPlugin() == plugin) {
                return next;
            }
        }
        return null;
    }
}
