/*
 * Adds OM viewability measurement to the MRAID ad controller, and keeps shared state in the
 * OmSdkManager singleton. setupListener activates that singleton once per process: it sets the
 * partner, runs one-time SDK setup and loads the OM JavaScript from a raw resource. renderAd then
 * injects that script into each ad's HTML. The signal, update, start and finish methods act only
 * after the manager is active and the adSession or mediaEvents field has been assigned, and they
 * throw IllegalStateException when called off the main thread. cleanup finishes the session and
 * drops the event references.
 */
package ads.omsdk;

import android.app.Application;
import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Handler;
import android.view.View;

import ad.resource.ResourceIds;
import app.ads.mraid.BaseMraidController;
import plugin2.Plugin;
import timing.Timed;
import ad.renderer.InvRenderer;
import app.core.provider.Provider;
import app.util.AppUtils;
import viewability.sdk.Partner;
import viewability.sdk.Manager;
import viewability.sdk.ScriptInjector;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class OmPlugin extends BaseMraidController {

    /**
     * config.enabled gates setup and script injection, and it is also the value isInterstitial
     * reports.
     */
    public final OmConfig config;

    public viewability.sdk.Session adSession;

    public viewability.sdk.AdEvents adEvents;

    public viewability.sdk.MediaEvents mediaEvents;

    /**
     * Per-instance switch: renderAd injects only when both this and config.enabled are true, while
     * setupListener checks config.enabled alone.
     */
    public boolean enabled;

    public OmPlugin(OmConfig config, boolean enabled) {
        this.config = config;
        this.enabled = enabled;
    }

    @Override
    public void setRenderer(Timed newAdRenderer) {
        // ignore
    }

    @Override
    public boolean handleUri(Uri uri) {
        // Always returns false, so this controller never reports a URI as handled.
        return false;
    }

    @Override
    public Plugin getPlugin() {
        return Plugin.OM_PLUGIN;
    }

    @Override
    public boolean isInterstitial() {
        // Returns the config flag, so any controller with OM enabled reports itself as
        // interstitial.
        return config.enabled;
    }

    @Override
    public Map<String, String> getHeaders() {
        // Returns a new empty map on each call, so this plugin adds no headers.
        return new HashMap<>();
    }

    @Override
    public List<Plugin> getSchemes() {
        return Collections.singletonList(Plugin.OM_PLUGIN);
    }

    @Override
    public void setupListener(Provider provider) {
        // With OM disabled the whole method does nothing and the manager stays inactive.
        if (config.enabled) {
            OmSdkManager manager = OmSdkManager.getInstance();
            // adSettings must be an InvRenderer, or the cast throws ClassCastException; its
            // activity supplies the resources and the application context.
            Context context = ((InvRenderer) this.adSettings).getActivity();
            String partnerName = config.partnerName;
            String script = null;
            // manager.active is set only at the very end, so if an earlier step throws (for
            // example the main-thread check) activation stays pending and a later call tries
            // again.
            if (!manager.active) {
                manager.logger.info("Activate OM SDK.");
                manager.checkMainThread();
                try {
                    // The partner version is a fixed literal. If either check throws
                    // IllegalArgumentException, the failure is logged and activation continues
                    // without assigning manager.partner.
                    AppUtils.checkNotEmpty(partnerName, "Name is null or empty");
                    AppUtils.checkNotEmpty("1.3.29-Examplesoft", "Version is null or empty");
                    manager.partner = new Partner(partnerName, "1.3.29-Examplesoft");
                } catch (IllegalArgumentException e) {
                    manager.logger.error("Creation of Partner object failed.", e);
                }
                // the OM SDK itself is initialised only once per process
                viewability.sdk.Sdk omid = viewability.sdk.Sdk.INSTANCE;
                Context applicationContext = context.getApplicationContext();
                AppUtils.checkArgumentNotNull(applicationContext, "Application Context cannot be null");
                // omid.a is set before the setup steps below, so they run at most once for
                // Sdk.INSTANCE, even if one of them then throws.
                if (!omid.a) {
                    omid.a = true;
                    Manager omidManager = Manager.a();
                    viewability.sdk.VolumeSource volumeSource = new viewability.sdk.VolumeSource();
                    // The no-argument Handler binds to the calling thread's looper, which
                    // checkMainThread has already required to be the main looper.
                    Handler handler = new Handler();
                    omidManager.d = new viewability.sdk.VolumeObserver(handler, applicationContext, volumeSource, omidManager);
                    viewability.sdk.LifecycleTracker lifecycleCallbacks = viewability.sdk.LifecycleTracker.d;
                    // Lifecycle callbacks are registered only when the context really is an
                    // Application; otherwise that step is skipped without notice.
                    if (applicationContext instanceof Application) {
                        ((Application) applicationContext).registerActivityLifecycleCallbacks(lifecycleCallbacks);
                    }
                    viewability.sdk.JsonUtil.c(applicationContext);
                    viewability.sdk.ContextHolder.a = applicationContext.getApplicationContext();
                }
                // load the OM JS script that gets injected into ad HTML
                Resources resources = context.getResources();
                try {
                    String loaded;
                    // try-with-resources closes the raw resource stream even when a read throws.
                    try (InputStream stream = resources.openRawResource(ResourceIds.omsdk_v1)) {
                        // The stream is read to its end. The string covers all bytes read,
                        // decoded as UTF-8.
                        ByteArrayOutputStream out = new ByteArrayOutputStream();
                        // Each read fills at most 8192 bytes; a 20000-byte script, for example,
                        // arrives in reads of up to 8192, 8192 and 3616 bytes.
                        byte[] bytes = new byte[8192];
                        int read;
                        while ((read = stream.read(bytes)) != -1) {
                            out.write(bytes, 0, read);
                        }
                        loaded = new String(out.toByteArray(), StandardCharsets.UTF_8);
                    }
                    script = loaded;
                } catch (IOException e) {
                    // On IOException script stays null, yet activation still completes, so
                    // renderAd later skips injection for the life of the process.
                    manager.logger.error("Exception when retrieving om java script.", e);
                }
                manager.omSdkScript = script;
                manager.active = true;
            }
        }
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void onBackPressed() {


    }

    /**
     * Sends a CLICK user-interaction event through the media events' session bridge.
     */
    public void signalUserInteraction() {
        OmSdkManager manager = OmSdkManager.getInstance();
        viewability.sdk.MediaEvents mediaEvents = this.mediaEvents;
        if (manager.active && mediaEvents != null) {
            // fire ad user interaction event
            manager.checkMainThread();
            try {
                viewability.sdk.InteractionType interactionType = viewability.sdk.InteractionType.CLICK;
                AppUtils.checkArgumentNotNull(interactionType, "InteractionType is null");
                // Any IllegalStateException from this started check or from the bridge call is
                // logged and swallowed, while the main-thread check above sits outside the try and
                // still propagates.
                AppUtils.checkStarted(mediaEvents.a_4);
                JSONObject object = new JSONObject();
                viewability.sdk.JsonUtil.g(object, "interactionType", interactionType);
                viewability.sdk.SessionPublisher bridge = mediaEvents.a_4.e_3;
                viewability.sdk.Bridge.a_4.a(bridge.f(), "adUserInteraction", object);
                manager.logger.info("Signal ad user interaction OM media event.");
            } catch (IllegalStateException e) {
                manager.logger.error("Failed to call adUserInteraction().", e);
            }
        }
    }

    public void signalVolumeChange(float volume) {
        OmSdkManager manager = OmSdkManager.getInstance();
        viewability.sdk.MediaEvents mediaEvents = this.mediaEvents;
        if (manager.active && mediaEvents != null) {
            // fire volume change event
            manager.checkMainThread();
            try {
                // The volume is passed on unchanged; no range check is made here.
                mediaEvents.d(volume);
                manager.logger.info("Signal volume change OM media event.");
            } catch (IllegalStateException e) {
                manager.logger.error("Failed to call volumeChange().", e);
            }
        }
    }

    public void signalSkipped() {
        OmSdkManager manager = OmSdkManager.getInstance();
        viewability.sdk.MediaEvents mediaEvents = this.mediaEvents;
        if (manager.active && mediaEvents != null) {
            // fire skipped
            manager.checkMainThread();
            try {
                AppUtils.checkStarted(mediaEvents.a_4);
                viewability.sdk.SessionPublisher bridge = mediaEvents.a_4.e_3;
                // The skipped event is published with a null payload, unlike the interaction
                // event, which sends a JSON object.
                viewability.sdk.Bridge.a_4.a(bridge.f(), "skipped", null);
                manager.logger.info("Signal skipped OM media event.");
            } catch (IllegalStateException e) {
                manager.logger.error("Failed to call skipped().", e);
            }
        }
    }

    @Override
    public String renderAd(String content) {
        // Logs the full ad markup at debug level before any change is made to it.
        logger.debug("preprocessContent - content = {}", content);
        // Unless both switches are on, the content is returned exactly as given.
        if (config.enabled && enabled) {
            OmSdkManager manager = OmSdkManager.getInstance();
            if (manager.active) {
                String script = manager.omSdkScript;
                // A null script, left by a failed load in setupListener, skips injection without
                // any log.
                if (script != null) {
                    try {
                        String injected = ScriptInjector.a(script, content);
                        manager.logger.info("Injected OM JS script.");
                        content = injected;
                    } catch (IllegalArgumentException | IllegalStateException e) {
                        manager.logger.info("Failed to inject OM JS script.");
                        manager.logger.error("Failed injecting script content into html.", e);
                    }
                }
            }
        }
        return content;
    }

    /**
     * obstructions must not be null. adSession must be a viewability.sdk.Session, or the cast throws
     * ClassCastException. A rejected obstruction is logged and the rest are still added.
     */
    public void updateMainAdView(final View adView, Map<View, viewability.sdk.ObstructionPurpose> obstructions) {
        OmSdkManager manager = OmSdkManager.getInstance();
        viewability.sdk.Session adSession = this.adSession;
        if (manager.active && adSession != null) {
            manager.logger.info("Update main ad view.");
            manager.checkMainThread();
            viewability.sdk.Session session = adSession;
            // The clear happens only while session.g is false, the same flag finishSession sets,
            // so a finished session keeps what c holds.
            if (!session.g) {
                session.c.clear();
            }
            adSession.c(adView);
            for (Map.Entry<View, viewability.sdk.ObstructionPurpose> entry : obstructions.entrySet()) {
                try {
                    adSession.a(entry.getKey(), entry.getValue(), null);
                } catch (IllegalArgumentException e) {
                    manager.logger.error("Failed to add friendly obstruction.", e);
                }
            }
        }
    }

    /**
     * Does nothing when the manager is inactive or no session is assigned; otherwise it calls d()
     * on the main thread.
     */
    public void startSession() {
        OmSdkManager manager = OmSdkManager.getInstance();
        viewability.sdk.Session adSession = this.adSession;
        if (manager.active && adSession != null) {
            manager.checkMainThread();
            adSession.d();
            manager.logger.info("Started OM ad session.");
        }
    }

    public void finishSession() {
        // Returning early here avoids calling getInstance, which would otherwise create the
        // singleton for a plugin that never had a session.
        if (this.adSession == null) {
            return;
        }
        OmSdkManager manager = OmSdkManager.getInstance();
        viewability.sdk.Session adSession = this.adSession;
        if (manager.active && adSession != null) {
            manager.checkMainThread();
            viewability.sdk.Session session = adSession;
            // session.g limits the teardown below to at most one run per session object; a second
            // call only logs and clears the field.
            if (!session.g) {
                session.d.clear();
                if (!session.g) {
                    session.c.clear();
                }
                // The flag is set before publishing finishSession, so even if a later step throws,
                // this session is not torn down a second time.
                session.g = true;
                viewability.sdk.SessionPublisher bridge = session.e_3;
                viewability.sdk.Bridge.a_4.b(bridge.f(), "finishSession");
                viewability.sdk.SessionRegistry registry = viewability.sdk.SessionRegistry.c;
                // registry.c() is read before and after this session is removed, and the global
                // teardown below runs only when that value goes from true to false.
                boolean hadSessions = registry.c();
                registry.a.remove(session);
                registry.b.remove(session);
                // stop the OM SDK observers once the last session is gone
                if (hadSessions && !registry.c()) {
                    Manager omidManager = Manager.a();
                    viewability.sdk.TreeWalker walker = viewability.sdk.TreeWalker.i;
                    Handler handler = viewability.sdk.TreeWalker.k;
                    // Pending callbacks are removed only when TreeWalker.k is non-null, and k is
                    // then cleared.
                    if (handler != null) {
                        handler.removeCallbacks(viewability.sdk.TreeWalker.m_2);
                        viewability.sdk.TreeWalker.k = null;
                    }
                    walker.a_4.clear();
                    viewability.sdk.TreeWalker.j_3.post(new viewability.sdk.TreeWalkerReset(walker));
                    viewability.sdk.LifecycleTracker lifecycleCallbacks = viewability.sdk.LifecycleTracker.d;
                    lifecycleCallbacks.a_4 = false;
                    lifecycleCallbacks.b_3 = false;
                    lifecycleCallbacks.c = null;
                    viewability.sdk.VolumeObserver observer = omidManager.d;
                    // Unregisters the VolumeObserver that setupListener stored in omidManager.d.
                    observer.a_4.getContentResolver().unregisterContentObserver(observer);
                }
                // The session's publisher is released and both references are nulled once the
                // finish event has been sent.
                session.e_3.e();
                session.e_3 = null;
                session.k = null;
            }
            manager.logger.debug("Finish OM ad session.");
        }
        // The field is cleared even when the manager was inactive and nothing was torn down.
        this.adSession = null;
    }

    @Override
    public void cleanup() {
        // finishSession already nulls adSession; clearing mediaEvents as well turns the signal
        // methods into no-ops.
        finishSession();
        adSession = null;
        adEvents = null;
        mediaEvents = null;
    }
}
