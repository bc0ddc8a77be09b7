/*
 * Plays one VAST video ad. pickVastMediaConfig runs on a worker thread and picks a media file and
 * a companion from the parsed response. It builds the end-card markup from that companion, creates
 * the tracker that fires URLs and tells the player to preload the video. onEvent then handles each
 * player event: it runs the timed UI actions, fires the VAST tracking URLs, drives the OM
 * viewability session and shows the end card or closes the view. The fields vastMediaConfig,
 * vastEventTracker, replayPending and omSessionStarted carry state from the pick step into that
 * event handling. onClicked and onShow fire companion trackers only while the end card is loaded.
 */
package ad.vast;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.WorkerThread;

import app.ads.mraid.BaseMraidController;
import mraid.urlhandling.UrlActionDispatcher;
import app.vast.sender.VastCommandSender;
import app.vast.command.VastCommandTarget;
import app.endcard.EndCardLoader;
import ads.vast.listener.Marker;
import app.vast.VastEventListener;
import app.vast.VastParser;
import ads.vast.parse.AdElement;
import ads.vast.parse.CompanionAd;
import ads.vast.parse.Creative;
import ads.vast.parse.InLineAd;
import ads.vast.parse.LinearAd;
import ads.vast.parse.MediaFile;
import ads.vast.parse.TrackingEvent;
import ads.vast.parse.VastResponse;
import ads.vast.creative.CreativeSelector;
import ads.vast.creative.VastCreative;
import ads.vast.tracking.TrackerFirer;
import ads.omsdk.OmPlugin;
import ads.omsdk.OmSdkManager;
import ads.omsdk.OmVerificationResource;
import plugin2.Plugin;
import threadpool.ThreadPoolHolder;
import timing.DelayKey;
import timing.Timed;
import timing.TimerManager;
import ad.AdSession;
import j.j.f.d.j.g.a.videoevent.VideoCommand;
import j.j.f.d.j.g.a.videoevent.VideoEvent;
import ad.renderer.InvRenderer;
import ad.renderer.LoadListener;
import ad.renderer.RenderEventListener;
import ad.renderer.RenderListenerMarker;
import app.util.AppUtils;
import viewability.sdk.VerificationScript;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Takes three roles at once: it receives player commands and events, and it also hears the render
 * callbacks of the end card. Most callbacks rely on pickVastMediaConfig having set
 * vastEventTracker first.
 */
public class VastPlaybackPresenter implements VastCommandTarget, VastEventListener, RenderEventListener {
   public final org.slf4j.Logger logger = org.slf4j.LoggerFactory.getLogger("O7InvRen");
   /**
    * Always cast to InvRenderer to reach the Activity, both to post work to the UI thread and to
    * launch click-through intents.
    */
   public RenderListenerMarker activityHolder;
   /**
    * Cast to BaseMraidController in the constructor to look up the OM plugin, and to VastPlugin
    * when the ad view has to be popped.
    */
   public Marker adHost;
   public VastParser pluginConfig;
   public RenderEventListener playbackListener;
   /**
    * The winning creative. It stays null until a pick succeeds and is set back to null when no
    * candidate qualifies.
    */
   public VastCreative vastMediaConfig;
   public CreativeSelector configPicker;
   /**
    * Null until a successful pick. onEvent drops every event while this is null, so nothing fires
    * before the preload command is sent.
    */
   public TrackerFirer vastEventTracker;
   public VastCommandSender trackingHandler;
   /**
    * May be null when the host has no OM plugin. Every OM step in this class checks it first.
    */
   public OmPlugin omTracker;
   public AdSession adViewHolder;
   public EndCardLoader endCardHelper;
   /**
    * Always used as a TimerManager. Its integerValues, textValues, appliedKeys and clickSettings
    * configure timed actions and click handling.
    */
   public Timed triggerScheduler;
   public LoadListener errorListener;
   public UrlActionDispatcher urlOpener;
   /**
    * Chooses which of the two close-button keys in createEventRunnable produces an action. It also
    * stops a skip from turning into an end-card display.
    */
   public boolean endCardDisabled;
   /**
    * True after a pick only when the end card is enabled and has markup. The first skip then shows
    * the end card instead of closing, and both that skip and completion clear the flag.
    */
   public boolean replayPending = false;
   /**
    * Set once the OM session is started during setup. A later skip sends the OM skipped signal
    * only when this is true, and completion, skip and the end-card switch reset it.
    */
   public boolean omSessionStarted = false;

   /**
    * Maps a DelayKey, by its ordinal, to a task, or returns null when that key must not act under
    * the current settings. The caller logs a null and moves on. Every non-null task posts its work
    * through TimerManager.runOnUiThread, so it is safe to run from a timer thread.
    */
   public final Runnable createEventRunnable(DelayKey key) {
      switch(key.ordinal()) {
      case 0: {
         // Enabling clicks is skipped only when all three hold: the end card is disabled, markup
         // exists, and ENABLE_CLICK_AFTER is already among the applied keys.
         if(this.endCardDisabled && this.endCardHelper.hasEndCard()
                 && ((TimerManager) this.triggerScheduler).appliedKeys.contains(DelayKey.ENABLE_CLICK_AFTER)) {
            return null;
         }
         // The work is wrapped twice: the inner task does the UI call and the outer task hands it
         // to the UI thread together with the captured activity holder.
         Runnable runnable = () -> trackingHandler.enableClick();
         RenderListenerMarker activityHolder = this.activityHolder;
         TimerManager timerManager = (TimerManager) this.triggerScheduler;
         return () -> timerManager.runOnUiThread(activityHolder, runnable);
      }
      case 1: {
         // Keys 1 and 2 both show the close button but depend on endCardDisabled in opposite ways.
         // For any given setting exactly one of them yields a task.
         if(!this.endCardDisabled) {
            return null;
         }
         Runnable runnable = () -> trackingHandler.showCloseButton();
         RenderListenerMarker activityHolder = this.activityHolder;
         TimerManager timerManager = (TimerManager) this.triggerScheduler;
         return () -> timerManager.runOnUiThread(activityHolder, runnable);
      }
      case 2: {
         if(this.endCardDisabled) {
            return null;
         }
         Runnable runnable = () -> trackingHandler.showCloseButton();
         RenderListenerMarker activityHolder = this.activityHolder;
         TimerManager timerManager = (TimerManager) this.triggerScheduler;
         return () -> timerManager.runOnUiThread(activityHolder, runnable);
      }
      default:
         return null;
      }
   }

   /**
    * Stores the collaborators and creates its own end-card loader and URL dispatcher. The OM
    * plugin lookup requires adHost to be a BaseMraidController, or the cast throws here.
    */
   public VastPlaybackPresenter(RenderListenerMarker activityHolder, Marker adHost, VastParser pluginConfig, CreativeSelector configPicker, VastCommandSender trackingHandler, RenderEventListener playbackListener, LoadListener errorListener, Timed triggerScheduler, boolean endCardDisabled, AdSession adViewHolder) {
      this.activityHolder = activityHolder;
      this.adHost = adHost;
      this.pluginConfig = pluginConfig;
      this.configPicker = configPicker;
      this.trackingHandler = trackingHandler;
      this.playbackListener = playbackListener;
      this.errorListener = errorListener;
      this.triggerScheduler = triggerScheduler;
      this.endCardDisabled = endCardDisabled;
      // The end-card loader shares the host and the timer, so later loadEndCard calls render
      // through the same host.
      this.endCardHelper = new EndCardLoader(adHost, triggerScheduler);
      this.adViewHolder = adViewHolder;
      this.urlOpener = new UrlActionDispatcher();
      Plugin plugin = Plugin.OM_PLUGIN;
      this.omTracker = (OmPlugin) ((BaseMraidController) adHost).findPlugin(plugin);
   }

   /**
    * Fires the companion's click trackers only while the end card is loaded. A null creative or a
    * null companion means nothing is fired.
    */
   @Override
   public void onClicked() {
      this.logger.debug("onClicked - isEndCardShowing = {}", this.endCardHelper.endCardLoaded);
      if(this.endCardHelper.endCardLoaded) {
         TrackerFirer tracker = this.vastEventTracker;
         VastCreative creative = tracker.creative;
         if(creative != null) {
            CompanionAd companion = creative.companion;
            if(companion != null) {
               tracker.fireUrls(companion.clickTrackings);
            }
         }
      }
   }

   @Override
   public void onClosed() {
   }

   @Override
   public void onCompleted() {
   }

   /**
    * When the end card becomes visible, fires the companion START trackers and then the
    * CREATIVE_VIEW trackers, in that order.
    */
   @Override
   public void onShow() {
      this.logger.debug("onShow - isEndCardShowing = {}", this.endCardHelper.endCardLoaded);
      if(this.endCardHelper.endCardLoaded) {
         TrackerFirer tracker = this.vastEventTracker;
         tracker.fireUrls(tracker.getCompanionUrls(TrackingEvent.START));
         tracker.fireUrls(tracker.getCompanionUrls(TrackingEvent.CREATIVE_VIEW));
      }
   }

   /**
    * Only logs. A failure of the end card does not reach errorListener or playbackListener.
    */
   @Override
   public void onShowFailed(String error) {
      this.logger.debug("onShowFailed - isEndCardShowing = {}", this.endCardHelper.endCardLoaded);
      this.logger.debug("onShowFailed - error = {}", error);
   }

   /**
    * Selection happens in two passes: media first, then companion. Media candidates are built for
    * every media file of every linear creative in every ad, sorted with the picker's comparator,
    * and the first one with a usable URL wins. A failure posts onLoadFailed to the UI thread and
    * stops. Success builds the end card, sets replayPending, creates the tracker and sends the
    * preload command.
    */
   @WorkerThread
   public void pickVastMediaConfig(VastResponse vastResponse) {
      CreativeSelector configPicker = this.configPicker;
      // Raw lists. The casts further down assume they only ever hold VastCreative and CompanionAd
      // objects.
      ArrayList candidates = new ArrayList<>();
      // The response-level error URLs are copied once. Each ad then gets its own list holding them
      // plus its inline errors, so every candidate carries both.
      List responseErrors = new ArrayList<>(vastResponse.errorUrls);
      for(AdElement ad : vastResponse.ads) {
         InLineAd inLine = ad.inLine;
         // Impressions are copied per ad and shared by all candidates built from that ad.
         ArrayList impressions = new ArrayList<>(inLine.impressions);
         ArrayList errors = new ArrayList<>(responseErrors);
         errors.addAll(inLine.errors);
         for(Creative creative : inLine.creatives) {
            LinearAd linear = creative.linear;
            // Creatives without a linear part give no video candidates. Their companions are still
            // collected in the second pass.
            if(linear == null) {
               continue;
            }
            for(MediaFile mediaFile : linear.mediaFiles) {
               // A NumberFormatException while building one candidate drops only that media file.
               // The others are still tried.
               try {
                  candidates.add(new VastCreative(errors, impressions, linear.icon, mediaFile, linear.clickThrough, linear.clickTrackings, linear.trackings, inLine.extensions));
               } catch (NumberFormatException e) {
                  CreativeSelector.logger.debug("Config for vast media candidate not created", e);
               }
            }
         }
      }

      VastCreative selected = null;
      if(!candidates.isEmpty()) {
         // The comparator sets the preference order. The loop below keeps the first acceptable
         // entry, so a better-sorted file with an empty URL is passed over for the next one.
         Collections.sort(candidates, configPicker.comparator);
         // VastCreative holds the impressions as clickUrls, the trackings as eventTrackers, the media file as dimensions, the click-through as type, the click trackings as fallbackUrls and the error URLs as trackingUrls
         for(Object candidate : candidates) {
            VastCreative config = (VastCreative) candidate;
            // Missing impressions or trackers only log a warning. A candidate is rejected only
            // when its media file is null or its URL is empty.
            if(config.clickUrls.isEmpty()) {
               CreativeSelector.logger.warn("impression urls empty");
            }
            if(config.eventTrackers.isEmpty()) {
               CreativeSelector.logger.warn("tracking event map empty");
            }
            MediaFile mediaFile = config.dimensions;
            if(mediaFile == null) {
               CreativeSelector.logger.debug("media file null");
            } else if(TextUtils.isEmpty(mediaFile.url)) {
               CreativeSelector.logger.debug("media file url null/empty");
            } else {
               selected = config;
               break;
            }
         }

         if(selected != null) {
            // Companions are gathered from every ad in the response, not only from the ad that
            // supplied the chosen media file.
            ArrayList companions = new ArrayList<>();
            for(AdElement ad : vastResponse.ads) {
               for(Creative creative : ad.inLine.creatives) {
                  companions.addAll(creative.companions);
               }
            }
            if(!companions.isEmpty()) {
               // The same comparator sorts the companions, so its ordering must also make sense
               // for CompanionAd objects.
               Collections.sort(companions, configPicker.comparator);
               CompanionAd selectedCompanion = null;
               for(Object candidate : companions) {
                  CompanionAd companion = (CompanionAd) candidate;
                  // The clickThrough field is treated as HTML markup here. A companion is skipped
                  // only when both that markup and staticResource are empty. A missing companion
                  // click-through URL still lets the companion win, and its end card then has no
                  // click action.
                  if(TextUtils.isEmpty(companion.clickThrough) && TextUtils.isEmpty(companion.staticResource)) {
                     CreativeSelector.logger.debug("both static and html resources are empty/null");
                  } else {
                     if(TextUtils.isEmpty(companion.companionClickThrough)) {
                        CreativeSelector.logger.warn("companion click through is empty/null");
                     }
                     selectedCompanion = companion;
                     break;
                  }
               }
               // With no usable companion, selected.companion stays unset and no end-card markup
               // is built below.
               if(selectedCompanion != null) {
                  selected.companion = selectedCompanion;
               } else {
                  CreativeSelector.logger.debug("pickVastMediaConfigFromVastResponse - no suitable vast companion candidate");
               }
            } else {
               CreativeSelector.logger.debug("pickVastMediaConfigFromVastResponse - no vast companion candidates");
            }
         } else {
            CreativeSelector.logger.debug("pickVastMediaConfigFromVastResponse - no suitable media config candidate");
         }
      } else {
         CreativeSelector.logger.debug("pickVastMediaConfigFromVastResponse - no media config candidates");
      }

      // Assigned before the null check, so a failed pick also clears any earlier selection.
      this.vastMediaConfig = selected;
      // Failure is reported on the UI thread. No tracker is created and no preload is sent, so
      // onEvent keeps ignoring events.
      if(selected == null) {
         ((InvRenderer) this.activityHolder).getActivity().runOnUiThread(() -> errorListener.onLoadFailed("No MediaConfig candidate"));
         return;
      }

      EndCardLoader endCardHelper = this.endCardHelper;
      CompanionAd companion = selected.companion;
      endCardHelper.log.debug("assembleEndCard - assembleEndCard");
      // A static image takes priority over HTML markup. With neither set, the markup field is left
      // untouched.
      if(companion != null) {
         if(companion.staticResource != null) {
            String companionClickThrough = companion.companionClickThrough;
            // For example, staticResource "a.png" with click-through "x" gives the markup <img
            // src="a.png"/> and the handler window.open("x", "_blank");. With no click-through the
            // handler is empty.
            String onClick = !TextUtils.isEmpty(companionClickThrough) ? "window.open(\"" + escapeJsString(companionClickThrough) + "\", \"_blank\");" : "";
            endCardHelper.endCardMarkup = endCardHelper.buildHtml("<img src=\"" + TextUtils.htmlEncode(companion.staticResource) + "\"/>", onClick);
         } else if(companion.clickThrough != null) {
            boolean hasClickThrough = !TextUtils.isEmpty(companion.companionClickThrough);
            boolean isFullPage = companion.clickThrough.contains("<html");
            boolean hasHref = companion.clickThrough.contains("href");
            boolean hasWindowOpen = companion.clickThrough.contains("window.open");
            // Only wrap markup that does not already handle clicks itself
            if(hasClickThrough && !isFullPage && !hasHref && !hasWindowOpen) {
               endCardHelper.endCardMarkup = endCardHelper.buildHtml(companion.clickThrough,
                       "window.open(\"" + escapeJsString(companion.companionClickThrough) + "\", \"_blank\");");
            } else {
               endCardHelper.endCardMarkup = companion.clickThrough;
            }
         }
      }
      endCardHelper.log.debug("assembleEndCard - endCard = {}", endCardHelper.endCardMarkup);

      // Computed after the markup is built, because hasEndCard depends on it.
      this.replayPending = !this.endCardDisabled && this.endCardHelper.hasEndCard();
      VastCreative creative = this.vastMediaConfig;
      ThreadPoolHolder threadPool = ThreadPoolHolder.getInstance();
      // The tracker is bound to the chosen creative. Every later fireUrls call sends that
      // creative's URLs, using the shared thread pool.
      this.vastEventTracker = new TrackerFirer(creative, threadPool);
      String mediaUrl = this.vastMediaConfig.dimensions.url;
      VastCommandSender commandSender = this.trackingHandler;
      // The URL is inserted as is, not encoded. For example, media URL v.mp4 gives the parameter
      // string mediaSourceUrl=v.mp4 for the PRELOAD_VIDEO command.
      String params = String.format("mediaSourceUrl=%s", mediaUrl);
      commandSender.sendCommand(VideoCommand.PRELOAD_VIDEO.name, params);
   }

   private static String escapeJsString(String value) {
      StringBuilder builder = new StringBuilder(value.length());
      for(int i = 0; i < value.length(); i++) {
         char c = value.charAt(i);
         if((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')
                 || c == '/' || c == ':' || c == '.' || c == '-' || c == '_' || c == '?'
                 || c == '=' || c == '%' || c == '+' || c == '~' || c == ',') {
            builder.append(c);
         } else {
            builder.append(String.format("\\u%04x", (int) c));
         }
      }
      return builder.toString();
   }

   /**
    * Uses the same UI-thread onLoadFailed path as a failed pick, so both errors reach
    * errorListener the same way.
    */
   @WorkerThread
   public void showVastError(String error) {
      ((InvRenderer) this.activityHolder).getActivity().runOnUiThread(() -> errorListener.onLoadFailed(error));
   }

   /**
    * Handles one player event in three steps. On VIDEO_STARTED, every delay key is scheduled or
    * run. Every event then runs the text keys whose configured event name matches it. Finally a
    * switch on the event's ordinal fires trackers, OM signals and view changes. Nothing happens
    * until a successful pick has created vastEventTracker.
    */
   public void onEvent(VideoEvent videoEvent) {
      this.logger.debug("onEvent - event = {}", videoEvent);
      if(this.vastEventTracker == null) {
         this.logger.debug("onEvent - VastEventTracker not yet initialised");
         return;
      }
      this.logger.debug("checkPluginSettingsForVideoEvent - video event = {}", videoEvent.name);
      if(videoEvent == VideoEvent.VIDEO_STARTED) {
         // Runs only on VIDEO_STARTED, so each replay that sends this event schedules the timed
         // actions again.
         for(Map.Entry<DelayKey, Integer> entry : ((TimerManager) this.triggerScheduler).integerValues.entrySet()) {
            Integer value = entry.getValue();
            Runnable runnable = this.createEventRunnable(entry.getKey());
            if(runnable == null) {
               this.logger.debug("checkPluginSettingsForVideoEvent - [{}] runnable null", entry.getKey());
               continue;
            }
            this.logger.debug("checkPluginSettingsForVideoEvent - [{}] afterSeconds = {}", entry.getKey(), value);
            // The value is logged as seconds. A value of 0 or less runs the task at once, and 5 is
            // handed to startTimer. Either way the task itself posts its work to the UI thread.
            if(value.intValue() <= 0) {
               runnable.run();
               continue;
            }
            ((TimerManager) this.triggerScheduler).startTimer(value.intValue(), runnable);
         }
      }

      // Runs for every event, before the switch. A key mapped to an event's name runs each time
      // that event arrives, not only the first time.
      for(Map.Entry<DelayKey, String> entry : ((TimerManager) this.triggerScheduler).textValues.entrySet()) {
         Runnable runnable = this.createEventRunnable(entry.getKey());
         if(runnable == null) {
            this.logger.debug("checkPluginSettingsForVideoEvent - [{}] runnable null", entry.getKey());
            continue;
         }
         String value = entry.getValue();
         this.logger.debug("checkPluginSettingsForVideoEvent - [{}] forEvent = {}", entry.getKey(), value);
         if(videoEvent.name.equals(value)) {
            runnable.run();
         }
      }

      // The case labels are VideoEvent ordinals, so adding or reordering enum constants changes
      // which event each case handles.
      switch(videoEvent.ordinal()) {
      // Acts only while the end card is loaded. It fires the companion CLOSE trackers, then feeds
      // VIDEO_CLOSED back into this method, which repeats the timer and text-key pass for that
      // event as well.
      case 0:
         if(this.endCardHelper.endCardLoaded) {
            TrackerFirer tracker = this.vastEventTracker;
            tracker.fireUrls(tracker.getCompanionUrls(TrackingEvent.CLOSE));
            this.onEvent(VideoEvent.VIDEO_CLOSED);
         }
         break;
      case 3:
         // Signals to the load listener that the ad is ready.
         this.errorListener.onLoaded();
         break;
      // Sets up the OM session and needs both the plugin and the ad view holder. It collects the
      // verification scripts from the creative's extension nodes, builds the session, the ad-event
      // object and the media-event object, starts the session, then signals impression and loaded.
      // Each OM object depends on the one before it, so a failed session leaves the other two null
      // and their signals are skipped.
      case 4: {
         OmPlugin omPlugin = this.omTracker;
         if(omPlugin != null) {
            AdSession adViewHolder = this.adViewHolder;
            if(adViewHolder != null) {
               View adView = adViewHolder.getAdView();
               Map<View, viewability.sdk.ObstructionPurpose> friendlyObstructions = this.adViewHolder.getFriendlyObstructions();
               VastCreative creative = this.vastMediaConfig;
               OmSdkManager parserManager = OmSdkManager.getInstance();
               // A null node list just gives an empty list of verification scripts, and session
               // setup still goes ahead.
               List<Node> nodes = creative.nodes;
               ArrayList<OmVerificationResource> verificationResources = new ArrayList<>();
               if(nodes != null) {
                  // Walks the extension nodes down to their Verification elements
                  for(Node node : nodes) {
                     NodeList extensions = node.getChildNodes();
                     for(int extensionIndex = 0; extensionIndex < extensions.getLength(); extensionIndex++) {
                        NamedNodeMap attributes = extensions.item(extensionIndex).getAttributes();
                        // Only an extension whose type attribute equals "AdVerifications" is
                        // walked. Nodes without attributes, such as text nodes, return null and
                        // are passed over.
                        if(attributes != null && attributes.getNamedItem("type") != null
                                && attributes.getNamedItem("type").getNodeValue().equals("AdVerifications")) {
                           NodeList children = node.getChildNodes();
                           for(int childIndex = 0; childIndex < children.getLength(); childIndex++) {
                              NodeList grandChildren = children.item(childIndex).getChildNodes();
                              for(int grandChildIndex = 0; grandChildIndex < grandChildren.getLength(); grandChildIndex++) {
                                 NodeList verifications = grandChildren.item(grandChildIndex).getChildNodes();
                                 for(int verificationIndex = 0; verificationIndex < verifications.getLength(); verificationIndex++) {
                                    Node verificationNode = verifications.item(verificationIndex);
                                    OmVerificationResource resource;
                                    // Only elements named Verification produce a resource. The
                                    // vendor attribute is optional and becomes null when absent.
                                    if(verificationNode != null && verificationNode.getNodeName().equals("Verification")) {
                                       NamedNodeMap verificationAttributes = verificationNode.getAttributes();
                                       String vendor = verificationAttributes != null
                                               && verificationAttributes.getNamedItem("vendor") != null
                                               ? verificationAttributes.getNamedItem("vendor").getNodeValue() : null;
                                       NodeList properties = verificationNode.getChildNodes();
                                       URL scriptUrl = null;
                                       String verificationParameters = null;
                                       for(int propertyIndex = 0; propertyIndex < properties.getLength(); propertyIndex++) {
                                          Node property = properties.item(propertyIndex);
                                          // When a property repeats, the last JavaScriptResource
                                          // or VerificationParameters wins. A malformed script URL
                                          // is logged and leaves scriptUrl null rather than
                                          // dropping the verification.
                                          if(property.getNodeName().equals("JavaScriptResource")) {
                                             try {
                                                scriptUrl = new URL(parserManager.firstNonBlankText(property));
                                             } catch (MalformedURLException e) {
                                                parserManager.logger.error("Failed to create an URL.", e);
                                             }
                                          } else if(property.getNodeName().equals("VerificationParameters")) {
                                             verificationParameters = parserManager.firstNonBlankText(property);
                                          }
                                       }
                                       resource = new OmVerificationResource(vendor, scriptUrl, verificationParameters);
                                    } else {
                                       resource = null;
                                    }
                                    if(resource != null) {
                                       verificationResources.add(resource);
                                    }
                                 }
                              }
                           }
                        }
                     }
                  }
               }

               OmSdkManager sessionManager = OmSdkManager.getInstance();
               viewability.sdk.Owner owner = viewability.sdk.Owner.NATIVE;
               viewability.sdk.Session adSession;
               // The session is built only while the OM manager is active. An
               // IllegalArgumentException or IllegalStateException during setup leaves adSession
               // null instead of breaking playback.
               if(sessionManager.active) {
                  sessionManager.logger.info("Init Video OM session.");
                  sessionManager.checkMainThread();
                  try {
                     viewability.sdk.SessionConfiguration configuration = viewability.sdk.SessionConfiguration.a(viewability.sdk.CreativeType.VIDEO,
                             viewability.sdk.ImpressionType.BEGIN_TO_RENDER, owner, owner, false);
                     List<VerificationScript> scriptResources = sessionManager.buildResources(verificationResources);
                     adSession = viewability.sdk.Session.b(configuration, viewability.sdk.SessionContext.b(sessionManager.partner, sessionManager.omSdkScript, scriptResources, null, null));
                     adSession.c(adView);
                     // Each friendly obstruction is added in its own try block, so one rejected
                     // view does not stop the rest.
                     for(Map.Entry<View, viewability.sdk.ObstructionPurpose> entry : friendlyObstructions.entrySet()) {
                        try {
                           adSession.a(entry.getKey(), entry.getValue(), null);
                        } catch (IllegalArgumentException e) {
                           sessionManager.logger.error("Failed to add friendly obstruction.", e);
                        }
                     }
                     sessionManager.logger.info("Init Video OM session done.");
                  } catch (IllegalArgumentException | IllegalStateException e) {
                     sessionManager.logger.error("Failed to init Video OM session.", e);
                     sessionManager.logger.info("Init Video OM session failed.");
                     adSession = null;
                  }
               } else {
                  adSession = null;
               }
               omPlugin.adSession = adSession;

               OmSdkManager adEventsManager = OmSdkManager.getInstance();
               viewability.sdk.Session eventsSession = omPlugin.adSession;
               viewability.sdk.AdEvents adEvents;
               // The ad-event object is created only from a non-null session, so a failed session
               // setup also leaves adEvents null.
               if(adEventsManager.active && eventsSession != null) {
                  adEventsManager.logger.info("Init OM ad events.");
                  adEventsManager.checkMainThread();
                  try {
                     adEvents = viewability.sdk.AdEvents.a(eventsSession);
                  } catch (IllegalArgumentException | IllegalStateException e) {
                     adEventsManager.logger.error("Failed to create AdEvents object.", e);
                     adEvents = null;
                  }
               } else {
                  adEvents = null;
               }
               omPlugin.adEvents = adEvents;

               OmSdkManager mediaEventsManager = OmSdkManager.getInstance();
               viewability.sdk.Session mediaSession = omPlugin.adSession;
               viewability.sdk.MediaEvents mediaEvents;
               // Media events follow the same rule. The quartile, pause, resume and start signals
               // later in this method are silent when this is null.
               if(mediaEventsManager.active && mediaSession != null) {
                  mediaEventsManager.logger.info("Init OM media ad events.");
                  mediaEventsManager.checkMainThread();
                  try {
                     mediaEvents = viewability.sdk.MediaEvents.b(mediaSession);
                  } catch (IllegalArgumentException | IllegalStateException e) {
                     mediaEventsManager.logger.error("Failed to create MediaEvents object.", e);
                     mediaEvents = null;
                  }
               } else {
                  mediaEvents = null;
               }
               omPlugin.mediaEvents = mediaEvents;
               // The session is started before the impression and loaded signals are sent, which
               // need a started session.
               this.omTracker.startSession();

               OmPlugin impressionPlugin = this.omTracker;
               OmSdkManager impressionManager = OmSdkManager.getInstance();
               viewability.sdk.AdEvents impressionEvents = impressionPlugin.adEvents;
               if(impressionManager.active && impressionEvents != null) {
                  impressionManager.checkMainThread();
                  try {
                     impressionEvents.b();
                     impressionManager.logger.info("Signal impression OM event.");
                  } catch (IllegalStateException e) {
                     impressionManager.logger.error("Failed to call impressionOccurred().", e);
                  }
               }

               OmPlugin loadedPlugin = this.omTracker;
               OmSdkManager loadedManager = OmSdkManager.getInstance();
               viewability.sdk.AdEvents loadedEvents = loadedPlugin.adEvents;
               if(loadedManager.active && loadedEvents != null) {
                  loadedManager.checkMainThread();
                  try {
                     loadedEvents.c();
                     loadedManager.logger.info("Signal loaded OM event.");
                  } catch (IllegalStateException e) {
                     loadedManager.logger.error("Failed to call loaded().", e);
                  }
               }
               // Set whenever the plugin and the holder are present, even when the OM manager was
               // inactive or setup failed.
               this.omSessionStarted = true;
            }
         }
         break;
      }
      // Fires the creative-view trackers and then the start trackers for the video.
      case 5: {
         TrackerFirer tracker = this.vastEventTracker;
         tracker.fireUrls(tracker.getEventUrls(TrackingEvent.CREATIVE_VIEW));
         tracker.fireUrls(tracker.getEventUrls(TrackingEvent.START));
         break;
      }
      // Fires the first-quartile trackers, then sends the OM media event. An inactive manager or
      // missing media events skip the OM part, and an IllegalStateException is only logged.
      case 6: {
         TrackerFirer tracker = this.vastEventTracker;
         tracker.fireUrls(tracker.getEventUrls(TrackingEvent.FIRST_QUARTILE));
         OmPlugin omPlugin = this.omTracker;
         if(omPlugin != null) {
            OmSdkManager manager = OmSdkManager.getInstance();
            viewability.sdk.MediaEvents mediaEvents = omPlugin.mediaEvents;
            if(manager.active && mediaEvents != null) {
               manager.checkMainThread();
               try {
                  AppUtils.checkStarted(mediaEvents.a_4);
                  viewability.sdk.SessionPublisher publisher = mediaEvents.a_4.e_3;
                  viewability.sdk.Bridge.a_4.a(publisher.f(), "firstQuartile", null);
                  manager.logger.info("Signal first quartile OM media event.");
               } catch (IllegalStateException e) {
                  manager.logger.error("Failed to call firstQuartile().", e);
               }
            }
         }
         break;
      }
      // The same pattern as the first quartile, for the midpoint trackers and the OM midpoint
      // event.
      case 7: {
         TrackerFirer tracker = this.vastEventTracker;
         tracker.fireUrls(tracker.getEventUrls(TrackingEvent.MIDPOINT));
         OmPlugin omPlugin = this.omTracker;
         if(omPlugin != null) {
            OmSdkManager manager = OmSdkManager.getInstance();
            viewability.sdk.MediaEvents mediaEvents = omPlugin.mediaEvents;
            if(manager.active && mediaEvents != null) {
               manager.checkMainThread();
               try {
                  AppUtils.checkStarted(mediaEvents.a_4);
                  viewability.sdk.SessionPublisher publisher = mediaEvents.a_4.e_3;
                  viewability.sdk.Bridge.a_4.a(publisher.f(), "midpoint", null);
                  manager.logger.info("Signal midpoint OM media event.");
               } catch (IllegalStateException e) {
                  manager.logger.error("Failed to call midpoint().", e);
               }
            }
         }
         break;
      }
      // The same pattern again, for the third quartile.
      case 8: {
         TrackerFirer tracker = this.vastEventTracker;
         tracker.fireUrls(tracker.getEventUrls(TrackingEvent.THIRD_QUARTILE));
         OmPlugin omPlugin = this.omTracker;
         if(omPlugin != null) {
            OmSdkManager manager = OmSdkManager.getInstance();
            viewability.sdk.MediaEvents mediaEvents = omPlugin.mediaEvents;
            if(manager.active && mediaEvents != null) {
               manager.checkMainThread();
               try {
                  AppUtils.checkStarted(mediaEvents.a_4);
                  viewability.sdk.SessionPublisher publisher = mediaEvents.a_4.e_3;
                  viewability.sdk.Bridge.a_4.a(publisher.f(), "thirdQuartile", null);
                  manager.logger.info("Signal third quartile OM media event.");
               } catch (IllegalStateException e) {
                  manager.logger.error("Failed to call thirdQuartile().", e);
               }
            }
         }
         break;
      }
      // Both flags are cleared first, so a later skip event closes the view instead of loading the
      // end card again. After the COMPLETE trackers and the OM complete event, the end card is
      // loaded when markup exists, and OM measurement moves to the end card's view and its
      // obstructions.
      case 9: {
         this.omSessionStarted = false;
         this.replayPending = false;
         this.playbackListener.onCompleted();
         TrackerFirer tracker = this.vastEventTracker;
         tracker.fireUrls(tracker.getEventUrls(TrackingEvent.COMPLETE));
         OmPlugin omPlugin = this.omTracker;
         if(omPlugin != null) {
            OmSdkManager manager = OmSdkManager.getInstance();
            viewability.sdk.MediaEvents mediaEvents = omPlugin.mediaEvents;
            if(manager.active && mediaEvents != null) {
               manager.checkMainThread();
               try {
                  AppUtils.checkStarted(mediaEvents.a_4);
                  viewability.sdk.SessionPublisher publisher = mediaEvents.a_4.e_3;
                  viewability.sdk.Bridge.a_4.a(publisher.f(), "complete", null);
                  manager.logger.info("Signal complete OM media event.");
               } catch (IllegalStateException e) {
                  manager.logger.error("Failed to call complete().", e);
               }
            }
         }
         if(this.endCardHelper.hasEndCard()) {
            this.endCardHelper.loadEndCard();
            OmPlugin endCardPlugin = this.omTracker;
            if(endCardPlugin != null) {
               // Requires the end-card loader's listener to be a VastPlugin. Its current view
               // serves as both the new main ad view and the source of friendly obstructions.
               endCardPlugin.updateMainAdView((View) ((VastPlugin) this.endCardHelper.listener).getCurrentView(), ((VastPlugin) this.endCardHelper.listener).getCurrentView().getFriendlyObstructions());
            }
         }
         break;
      }
      case 10:
         // Pops the ad view only when there is no end card. With an end card the view stays up so
         // the card can show.
         if(!this.endCardHelper.hasEndCard()) {
            ((InvRenderer) ((VastPlugin) this.adHost).listener).popView();
         }
         break;
      // Fires the PAUSE trackers, then the OM pause media event under the same active and non-null
      // checks.
      case 11: {
         TrackerFirer tracker = this.vastEventTracker;
         tracker.fireUrls(tracker.getEventUrls(TrackingEvent.PAUSE));
         OmPlugin omPlugin = this.omTracker;
         if(omPlugin != null) {
            OmSdkManager manager = OmSdkManager.getInstance();
            viewability.sdk.MediaEvents mediaEvents = omPlugin.mediaEvents;
            if(manager.active && mediaEvents != null) {
               manager.checkMainThread();
               try {
                  AppUtils.checkStarted(mediaEvents.a_4);
                  viewability.sdk.SessionPublisher publisher = mediaEvents.a_4.e_3;
                  viewability.sdk.Bridge.a_4.a(publisher.f(), "pause", null);
                  manager.logger.info("Signal pause OM media event.");
               } catch (IllegalStateException e) {
                  manager.logger.error("Failed to call pause().", e);
               }
            }
         }
         break;
      }
      // Fires the RESUME trackers, then the OM resume media event under the same checks.
      case 12: {
         TrackerFirer tracker = this.vastEventTracker;
         tracker.fireUrls(tracker.getEventUrls(TrackingEvent.RESUME));
         OmPlugin omPlugin = this.omTracker;
         if(omPlugin != null) {
            OmSdkManager manager = OmSdkManager.getInstance();
            viewability.sdk.MediaEvents mediaEvents = omPlugin.mediaEvents;
            if(manager.active && mediaEvents != null) {
               manager.checkMainThread();
               try {
                  AppUtils.checkStarted(mediaEvents.a_4);
                  viewability.sdk.SessionPublisher publisher = mediaEvents.a_4.e_3;
                  viewability.sdk.Bridge.a_4.a(publisher.f(), "resume", null);
                  manager.logger.info("Signal resume OM media event.");
               } catch (IllegalStateException e) {
                  manager.logger.error("Failed to call resume().", e);
               }
            }
         }
         break;
      }
      // The click-through URL is read from the creative's type field. An empty value returns with
      // no trackers fired, and a parse failure breaks out, also without trackers.
      case 13: {
         String clickThrough = this.vastMediaConfig.type;
         if(TextUtils.isEmpty(clickThrough)) {
            this.logger.warn("No click through url present");
            return;
         }
         Uri uri;
         try {
            uri = Uri.parse(clickThrough);
         } catch (Exception e) {
            this.logger.error(e.getMessage(), e);
            break;
         }
         boolean openWithDispatcher;
         // With openExternally set, the URL goes to an ACTION_VIEW intent. If startActivity
         // throws, for example because no activity handles the URL, the dispatcher opens it
         // instead.
         if(((TimerManager) this.triggerScheduler).clickSettings.openExternally) {
            Intent intent = new Intent("android.intent.action.VIEW", uri);
            Activity activity = ((InvRenderer) this.activityHolder).getActivity();
            try {
               activity.startActivity(intent);
               openWithDispatcher = false;
            } catch (Exception e) {
               this.logger.error("Cannot find browser activity", e);
               openWithDispatcher = true;
            }
         } else {
            openWithDispatcher = true;
         }
         if(openWithDispatcher) {
            this.urlOpener.handleUrl(uri.toString(), ((InvRenderer) this.activityHolder).getActivity(), null);
         }
         // The creative's click trackers (held in fallbackUrls) fire only after the URL has been
         // handed off, then the listener and OM hear of the click.
         TrackerFirer tracker = this.vastEventTracker;
         tracker.fireUrls(tracker.creative.fallbackUrls);
         this.playbackListener.onClicked();
         OmPlugin omPlugin = this.omTracker;
         if(omPlugin != null) {
            omPlugin.signalUserInteraction();
         }
         break;
      }
      // Notifies the listener that the ad is showing, fires the impression URLs (held in
      // clickUrls) and the FULLSCREEN trackers, and then sends the OM start event.
      case 14: {
         this.playbackListener.onShow();
         TrackerFirer tracker = this.vastEventTracker;
         tracker.fireUrls(tracker.creative.clickUrls);
         tracker.fireUrls(tracker.getEventUrls(TrackingEvent.FULLSCREEN));
         OmPlugin omPlugin = this.omTracker;
         if(omPlugin != null) {
            // the metadata offset carries the duration (x) and the volume (y)
            float duration = this.adViewHolder.getCreativeMetadataContext().x;
            float volume = this.adViewHolder.getCreativeMetadataContext().y;
            OmSdkManager manager = OmSdkManager.getInstance();
            viewability.sdk.MediaEvents mediaEvents = omPlugin.mediaEvents;
            if(manager.active && mediaEvents != null) {
               manager.checkMainThread();
               try {
                  mediaEvents.c(duration, volume);
                  manager.logger.info("Signal start OM media event.");
               } catch (IllegalStateException e) {
                  manager.logger.error("Failed to call start().", e);
               }
            }
         }
         break;
      }
      // If an end card is pending, the first skip switches to it: both flags are cleared, the card
      // loads, OM gets the skipped signal and moves to the card's view, and no CLOSE trackers
      // fire. For example, with the end card enabled and present, the first skip shows the card
      // and the second closes the ad.
      case 15: {
         if(this.replayPending) {
            this.replayPending = false;
            this.omSessionStarted = false;
            this.endCardHelper.loadEndCard();
            OmPlugin omPlugin = this.omTracker;
            if(omPlugin != null) {
               omPlugin.signalSkipped();
               this.omTracker.updateMainAdView((View) ((VastPlugin) this.endCardHelper.listener).getCurrentView(), ((VastPlugin) this.endCardHelper.listener).getCurrentView().getFriendlyObstructions());
            }
            break;
         }
         // The closing path. OM gets the skipped signal only if the session was started, then the
         // session is finished, the CLOSE trackers fire and the ad view is popped.
         OmPlugin omPlugin = this.omTracker;
         if(omPlugin != null) {
            if(this.omSessionStarted) {
               omPlugin.signalSkipped();
            }
            this.omTracker.finishSession();
         }
         this.omSessionStarted = false;
         TrackerFirer tracker = this.vastEventTracker;
         tracker.fireUrls(tracker.getEventUrls(TrackingEvent.CLOSE));
         ((InvRenderer) ((VastPlugin) this.adHost).listener).popView();
         break;
      }
      // Fires the MUTE trackers and reports the current volume, taken from the metadata's y value,
      // to OM.
      case 16: {
         TrackerFirer tracker = this.vastEventTracker;
         tracker.fireUrls(tracker.getEventUrls(TrackingEvent.MUTE));
         OmPlugin omPlugin = this.omTracker;
         if(omPlugin != null) {
            omPlugin.signalVolumeChange(this.adViewHolder.getCreativeMetadataContext().y);
         }
         break;
      }
      // The same as mute, firing the UNMUTE trackers instead.
      case 17: {
         TrackerFirer tracker = this.vastEventTracker;
         tracker.fireUrls(tracker.getEventUrls(TrackingEvent.UNMUTE));
         OmPlugin omPlugin = this.omTracker;
         if(omPlugin != null) {
            omPlugin.signalVolumeChange(this.adViewHolder.getCreativeMetadataContext().y);
         }
         break;
      }
      // Fires the creative's error URLs (held in trackingUrls) when a creative exists, then tells
      // the listener that the show failed.
      case 19: {
         TrackerFirer tracker = this.vastEventTracker;
         VastCreative creative = tracker.creative;
         if(creative != null) {
            tracker.fireUrls(creative.trackingUrls);
         }
         this.playbackListener.onShowFailed("VideoPlayer error");
         break;
      }
      // Any other ordinal does nothing beyond the timer and text-key pass above.
      default:
         break;
      }
   }
}
