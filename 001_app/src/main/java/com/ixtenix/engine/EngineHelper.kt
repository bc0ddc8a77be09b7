/*
 * Connects a FragmentActivity to the game engine, driving engine events, pause and resume
 * bookkeeping and launch-intent handling from the activity lifecycle. EngineHelper registers
 * itself as a lifecycle observer at the end of its constructor. Push support comes from a single
 * ContextLifecycleListener found through ServiceLoader and stored in PushHandler. Notification
 * launch extras become a JSON message for the engine and are deduplicated in a private preferences
 * file. Permission requests go through PermissionController, and each system answer is recorded
 * and reported back to the engine as JSON through EngineMessenger.
 */
package com.ixtenix.engine

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.content.pm.ShortcutManager
import android.graphics.PixelFormat
import android.opengl.GLES20
import android.os.Build
import android.view.KeyEvent
import android.view.ViewGroup
import android.view.WindowManager
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.ActivityCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.google.gson.JsonObject
import com.ixtenix.engine.audio.recording.EngineAudioManager
import com.ixtenix.engine.ixbenia.IxbeNiaPlugin
import com.ixtenix.engine.messaging.EngineMessenger
import com.ixtenix.engine.reminder.LocalReminder
import com.ixtenix.engine.usersupport.UserSupportBinding
import com.ixtenix.felis.core.networking.connectivity.ConnectivityObserver
import com.ixtenix.funnetworks.backup.TalkingBackupAgent
import com.ixtenix.funnetworks.permission.PermissionController
import com.ixtenix.funnetworks.permission.PermissionDialog
import org.json.JSONException
import org.json.JSONObject
import app.text.MessageFormatter
import app.base.util.flags.FeatureFlags
import app.bridge.FlagIds
import app.bridge.InitRunner
import app.bridge.RemoteConfigObserver
import app.bridge.SoftViewHandler
import shared.sdk.bridge.SoftViewStack
import shared.sdk.bridge.StringIds
import shared.sdk.bridge.ViewIds
import app.build.BuildInfo
import app.bridge.FlagIds as CommonFlagIds
import app.felis.bridge.ConfigSync
import app.grid.GridManager
import app.permission.NativePermission
import app.permission.PermissionHandler
import app.privacy.permission.PrivacyPermissionEvent
import app.context.lifecycle.PushHandler
import app.context.lifecycle.ContextLifecycleListener
import shared.sdk.common.push.PushSettings
import app.notifications.events.NotificationClickEvent
import app.notifications.events.RemoteNotificationClickEvent
import app.ui.immersive.ImmersiveModeController
import app.util2.AppState
import app.util2.DebugLog
import app.analytics.factory.ServiceLocator
import app.analytics.dispatch.EventSink
import app.remote.config.model.ConfigEvents
import app.navigation.NavigationProvider
import app.navigation.NavigationTarget
import app.support.UserSupportController
import analytics.Analytics
import com.braletor.engine_common.event.EventBus as EngineEvents
import app.news.view.NewsView
import shared.sdk.widgets.dialog.NativeDialogs
import shared.sdk.widgets.dialog.listener.Reporter
import java.util.LinkedList
import java.util.Locale
import java.util.ServiceLoader

/**
 * Implements the permission callbacks, the lifecycle observer and the dialog reporter, so the
 * activity and the permission and dialog classes all call back into this one object.
 */
class EngineHelper(
	val preferences: SharedPreferences,
	@JvmField val activity: FragmentActivity,
	@JvmField val messenger: EngineMessenger,
	val engineBinding: EngineBinding,
	val gameCenter: EngineGameCenter,
	var ixbeNiaPlugin: IxbeNiaPlugin,
	var renderer: NewsView?,
	val analytics: EventSink,
	var connectivityObserver: ConnectivityObserver,
	var supportRegistry: UserSupportController
) : ActivityCompat.OnRequestPermissionsResultCallback, PermissionHandler,
	DefaultLifecycleObserver,
	Reporter,
	app.systemfeature.config.ConfigApi {

	/**
	 * Application context taken once at construction; preference files, reminders, push client
	 * calls and backup requests go through it rather than the activity.
	 */
	@JvmField public val appContext: android.content.Context = activity.applicationContext

	/**
	 * pauseEngine and resumeEngine keep these two flags opposite: each sets one and clears the
	 * other, and a call that finds its own flag already set returns early, so
	 * AppState.refreshState runs only on a real change.
	 */
	var engineResumed = false
	var enginePaused = false

	/**
	 * Not assigned in this class; engineState checks isInitialized before reading it, but
	 * onNativeDialogButton reads it directly and needs it assigned first.
	 */
	lateinit var dialogManager: SoftViewHandler
	var pushSettings: PushSettings? = null
	var softViewStack: SoftViewStack? = null
	var softViewEntries: LinkedList<SoftViewStack.Entry>? = null

	/**
	 * Looked up in onCreate and handed to the renderer; detachRenderer drops it together with the
	 * renderer.
	 */
	var loadingScreenView: ViewGroup? = null
	/**
	 * Set in onCreate; onResume reads it, which the lifecycle order allows only after onCreate has
	 * run.
	 */
	lateinit var mainView: ConstraintLayout
	lateinit var systemUiHelper: ImmersiveModeController
	lateinit var permissionController: PermissionController
	lateinit var nativeDialogs: NativeDialogs
	@JvmField
	var userSupportBinding: UserSupportBinding? = null

	var audioManager: EngineAudioManager? = null

	@JvmField var pushDispatcher: GridManager? = null

	/**
	 * Maps an incoming dialog message to a button name; onNativeDialogButton dereferences it with
	 * !!, so it must be assigned before any button message arrives.
	 */
	var nativeDialogButtons: MutableMap<String, String>? = null

	/**
	 * The under-splash init chain that InitRunner builds on the first resume, and its steps.
	 */
	@JvmField
	var underSplashInitializer: app.bridge.UnderSplashInitializer? = null
	@JvmField
	var initSteps: MutableList<app.bridge.UnderSplashInitializer.InitStep>? = null
	@JvmField
	var notificationStore: app.context.lifecycle.PushRegistrar? = null

	/**
	 * Volatile because it is written and read from lifecycle and posted UI-thread code; onResume
	 * reads it to choose between handleLaunchIntent and InitRunner.
	 */
	@Volatile @JvmField
	var pushNotificationHandled = false

	/** The activity, as the engine activity reads it for resources, preferences and packages. */
	val context: Context
		get() = activity

	/**
	 * The soft-view state (pause flag, current soft view, worker) that the under-splash grid step
	 * builds; null before that step ran.
	 */
	val engineState: SoftViewHandler?
		get() = if (::dialogManager.isInitialized) dialogManager else null

	/** The engine's system features (vibrate, Bluetooth), created on first request. */
	val systemFeatures: app.systemfeature.SystemFeatureHolder by lazy {
		app.systemfeature.SystemFeatureHolder(activity, this)
	}

	init {
		// A build type id of 2 raises the DebugLog level before the first log line of the
		// constructor.
		if (BuildInfo.buildTypeId == 2) {
			DebugLog.logLevel = 8
		}
		DebugLog.info("EngineHelper", "init()")
		// Initialize push instances
		if (PushHandler.pushClient == null) {
			val applicationContext = activity.applicationContext
			val clazz = ContextLifecycleListener::class.java
			val iterator = ServiceLoader.load(clazz, clazz.classLoader).iterator()
			val list = ArrayList<ContextLifecycleListener>()
			while (iterator.hasNext()) {
				val loadable = iterator.next()
				loadable.load(applicationContext)
				list.add(loadable)
			}
			if (list.size > 1) {
				throw IllegalStateException("Multiple implementations available when expecting only one for: '${clazz.name}'")
			}
			PushHandler.pushClient = list.firstOrNull()
		}
		PushHandler.pushClient.onInit(appContext)

		// Whichever thread constructs EngineHelper is recorded as AppState.mainThread.
		AppState.mainThread = java.lang.Thread.currentThread()
		// Observation is tied to the activity as lifecycle owner, so RemoteConfigObserver's
		// updates follow the activity's lifecycle.
		ServiceLocator.config
			.observeState()
			.observe(
				activity,
				RemoteConfigObserver(
					messenger,
					this,
					ixbeNiaPlugin,
				)
			)

		pushDispatcher = GridManager(activity, 0)

		// The skip flags live in the companion object, so constructing a new helper clears any
		// skip left pending by an earlier instance.
		skipResumeOnce = false
		skipPauseOnce = false

		// The audio manager exists only when the talkback resource flag is true; otherwise
		// audioManager stays null.
		if (activity.resources.getBoolean(FlagIds.sab_feature_talkback_enabled)) {
			audioManager = EngineAudioManager(appContext, this)
		}

		// Registered last, so lifecycle callbacks, which read the fields set above, only run after
		// those fields are set.
		activity.lifecycle.addObserver(this)
	}

	/**
	 * Stores the notifications preference as true and registers push, both on the UI thread;
	 * disableNotifications undoes the preference.
	 */
	fun subscribeToPush() {
		DebugLog.notice("PushHandler", "startSubscribingToPushNotifications")
		AppState.runOnUiThread {
			preferences.edit().putBoolean("notifications", true).apply()
			PushHandler.registerPush(activity)
		}
	}

	/**
	 * Fires engine event 0 and refreshes the grid on every call. The campaign id is passed only
	 * when PushHandler reports that a notification launched the app. After that, a notification
	 * launch is turned into an engine message and an analytics event.
	 */
	fun handleLaunchIntent() {
		DebugLog.debug("EngineHelper", "%s", this)
		EngineEvents.getInstance().fireEvent(0, null)
		val dispatcher = pushDispatcher
		if (dispatcher != null) {
			if (PushHandler.consumeGotNotification(appContext)) {
				// The campaign wraps the "pnd" extra, which is null when the intent has no such
				// extra.
				val campaignId = ConfigEvents.Campaign(activity.intent?.extras?.getString("pnd"))
				dispatcher.refresh(campaignId)
			} else {
				dispatcher.refresh(null)
			}
		}

		// Extract push notification data
		val extras = activity.intent.extras
		if (extras != null && extras.containsKey("launchedViaNotification")) {
			DebugLog.debug("EngineHelper",  "Push notification bundle: %s", extras)
			val notificationJson = JsonObject()
			// Every non-null extra is stored through toString, so numbers and booleans reach the
			// engine as strings; extras with null values are dropped.
			for (key in extras.keySet()) {
				val value = extras[key] ?: continue
				notificationJson.addProperty(key, value.toString())
			}
			// Id rule: a "reminder" extra takes the "altId" extra, even when "pnd" is also
			// present. Otherwise a "pnd" of 42 gives "remote-42", and with neither key the id
			// stays "remote".
			var notificationId: String? = "remote"
			if (extras.containsKey("reminder")) {
				notificationId = extras.getString("altId")
			} else if (extras.containsKey("pnd")) {
				notificationId = "remote-${extras.getString("pnd")}"
			}
			notificationJson.addProperty("id", notificationId)

			// Skip push notifications that were already handled
			if (notificationJson.has("launchedViaNotification")) {
				val sp = appContext.getSharedPreferences("pnaDuplicates", Context.MODE_PRIVATE)
				val pno = notificationJson["launchedViaNotification"].asString
				if (sp.contains(pno)) {
					pushNotificationHandled = true
					return
				}
				sp.edit().putBoolean(pno, true).apply()
			}

			// "short" and "long" are removed before the JSON is sent, so neither the engine
			// message nor the remote analytics payload contains them.
			notificationJson.remove("short")
			notificationJson.remove("long")
			messenger.sendMessage("_SetPushNotificationStart", notificationJson.toString())
			// Set to 1 when either button key is present, otherwise null.
			var isActionRecall: Long? = if (notificationJson.has("button1") || notificationJson.has("button2")) 1L else null
			// Gson's asBoolean parses a string primitive, so an "fE" extra of "true" gives true
			// and any other text gives false.
			val fullScreen = notificationJson.has("fE") && notificationJson["fE"].asBoolean
			// Reminder launches and remote pushes report different events, each only when its
			// feature flag is on.
			if (notificationJson.has("reminder")) {
				val id = if (notificationJson.has("id")) notificationJson["id"].asString else null
				val source: Long? = if (!notificationJson.has("reminder")) 1L else null
				val recall: String? = if (notificationJson.has("notification_action") && notificationJson.has("launchedViaNotification")) "action" else null
				if (FeatureFlags.isEnabled("notification")) {
					analytics.trackEvent(NotificationClickEvent("ordinary", id, isActionRecall, source, recall, fullScreen))
				}
			} else {
				val notificationId = if (notificationJson.has("pnd")) notificationJson["pnd"].asString else null
				val messageId = if (notificationJson.has("mID")) notificationJson["mID"].asString else null
				if (FeatureFlags.isEnabled("notification-remote")) {
					analytics.trackEvent(RemoteNotificationClickEvent(notificationId, messageId, isActionRecall, notificationJson.toString(), fullScreen))
				}
			}
		}
		// Marks the launch as handled, so later resumes rerun this method instead of InitRunner.
		pushNotificationHandled = true
	}

	/**
	 * True only when the push client reports it is available and the loaded base URLs exist with
	 * data.
	 */
	public fun isPushEnabled(): Boolean {
		val session = ConfigSync.loadBaseUrls()

		return PushHandler.pushClient.isAvailable(appContext) && session != null && session.data != null
	}

	public fun getPreferences(name: String?, mode: Int): android.content.SharedPreferences =
		appContext.getSharedPreferences(name, mode)

	/**
	 * Creates the binding once under a lock on the UserSupportBinding class and returns the same
	 * instance afterwards; onCreate hands it to supportRegistry.
	 */
	fun getUserSupportBinding(): UserSupportBinding {
		if (userSupportBinding == null) {
			synchronized(com.ixtenix.engine.usersupport.UserSupportBinding::class.java) {
				if (userSupportBinding == null) {
					userSupportBinding = com.ixtenix.engine.usersupport.UserSupportBinding(messenger, supportRegistry)
				}
			}
		}
		return userSupportBinding!!
	}

	/**
	 * Every state other than RESUMED counts as background, including STARTED.
	 */
	fun isInBackground(): Boolean =
		activity.lifecycle.currentState != androidx.lifecycle.Lifecycle.State.RESUMED

	fun cancelLocalReminders() {
		com.ixtenix.engine.reminder.LocalReminder.cancelAll(appContext)
	}

	/**
	 * The window background is cleared even when no renderer was attached.
	 */
	fun detachRenderer() {
		if (renderer != null) {
			renderer!!.dismiss()
			loadingScreenView = null
			renderer = null
		}
		val window = activity.window
		window.setBackgroundDrawable(null)
	}

	fun goToHomeScreen() {
		val intentHome = android.content.Intent(android.content.Intent.ACTION_MAIN)
			.addCategory(android.content.Intent.CATEGORY_HOME)
		activity.startActivity(intentHome)
	}

	/** Opens the system settings screen of this app (permissions, notifications). */
	fun showSettingsActivity() {
		val intent = android.content.Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
			.setData(android.net.Uri.fromParts("package", activity.packageName, null))
		activity.startActivity(intent)
	}

	/**
	 * Does nothing once detachRenderer has cleared the renderer.
	 */
	fun setRendererValue(alpha: Float) {
		if (renderer != null) {
			renderer!!.setAlpha(alpha)
		}
	}

	fun setRendererState(position: String?, gravity: Int?, offset: Int?) {
		if (renderer != null) {
			renderer!!.setPosition(position, gravity, offset)
		}
	}

	/**
	 * An unknown message, or showSoftView returning null, is answered with _NativeDialogCancelled,
	 * so the engine always hears about a failed button.
	 */
	fun onNativeDialogButton(message: String) {
		val buttonName = if (nativeDialogButtons!!.containsKey(message)) nativeDialogButtons!![message] else null
		if (buttonName == null) {
			messenger.sendMessage("_NativeDialogCancelled", "")
			return
		}

		val message = dialogManager.showSoftView(-3, buttonName)
		if (message == null) {
			messenger.sendMessage("_NativeDialogCancelled", "")
		}
	}

	fun refreshNativePermissions() {
		val nav = NavigationProvider.createNavigation(activity)
		nav.navigate(NavigationTarget.TestingToolsTarget, null)
	}

	// Activity lifecycle events
	override fun onCreate(owner: LifecycleOwner) {
		Analytics.log("EngineHelper", "onCreate")
		val extras = activity.intent.extras
		DebugLog.log("onCreate()")

		try {
			appContext.getExternalFilesDir(null)?.mkdirs()
		} catch (e: Exception) {
			e.printStackTrace()
		}

		if (BuildInfo.buildTypeId <= 1) {
			DebugLog.setCatchExceptions(
				appContext,
				true
			)
		}
		loadingScreenView = activity.findViewById(ViewIds.loadingScreenPlaceholder)
		mainView = activity.findViewById<ConstraintLayout>(ViewIds.felis_main_view)!!
		renderer!!.attachToLayout(appContext, loadingScreenView!!, mainView)
		systemUiHelper = ImmersiveModeController(activity, mainView)

		val window = activity.window
		// Passing null to takeSurface leaves the window's surface under normal view-system
		// handling, and the window is then set to the RGBX_8888 pixel format.
		window.takeSurface(null)
		window.setFormat(PixelFormat.RGBX_8888)

		// -- Initialize instances --
		InAppPushNotificationBlocker(activity, this, true)
		EngineEvents.getInstance().fireEvent(-5, extras)

		// -- Log info --
		val buildTypeId = BuildInfo.buildTypeId
		// GL extensions are logged only for build type ids of 0 or below.
		if (buildTypeId <= 0) {
			DebugLog.log(
				GLES20.glGetString(GLES20.GL_EXTENSIONS)
			)
		}
		System.err.println("Version code = " + AppState.getVersionCode(appContext))

		val systemUi = systemUiHelper
		ImmersiveModeController.hideSystemBars(activity, mainView)
		// Below Android R a system-UI visibility listener forwards changes to the immersive
		// controller; on R and above no listener is set here.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
			activity.window.decorView.setOnSystemUiVisibilityChangeListener { visibility ->
				systemUi.onSystemUiVisibilityChange(visibility)
			}
		}

		// -- Set-up the permission stuff --
		nativeDialogs = NativeDialogs(activity, this)
		this.permissionController = com.ixtenix.funnetworks.permission.PermissionController(activity, this)

		// On API 25 and above every dynamic shortcut is removed at each create; any Throwable from
		// the shortcut service is only logged.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
			try {
				val shortcutManager = appContext.getSystemService(android.content.pm.ShortcutManager::class.java)

				val dynamicShortcuts = shortcutManager!!.dynamicShortcuts
				if (!dynamicShortcuts.isEmpty()) {
					shortcutManager.removeAllDynamicShortcuts()
				}
			} catch (e: Throwable) {
				DebugLog.warn("EngineHelper", "System API in ShortCutManager is not support by framework", e)
			}
		}

		supportRegistry.setListener(getUserSupportBinding())
	}

	/**
	 * Event -6 fires before the event bus instance is destroyed and its listeners removed, so
	 * those listeners still receive it.
	 */
	override fun onDestroy(owner: LifecycleOwner) {
		Analytics.log("EngineHelper", "onDestroy")
		EngineEvents.getInstance().fireEvent(-6, null)
		val instance = EngineEvents.getInstance()
		instance.destroyInstance()
		instance.removeAllListeners()

		PushHandler.init()
	}

	/**
	 * The engine is paused before the pause events fire. The keyguard flags are then cleared and a
	 * backup requested.
	 */
	override fun onPause(owner: LifecycleOwner) {
		DebugLog.info("EngineHelper", "onPause()")
		Analytics.log("EngineHelper", "onPause")
		pauseEngine()
		EngineEvents.getInstance().fireEvent(-2, null)
		EngineEvents.getInstance().fireEvent(-7, null)
		activity.window.clearFlags(
			WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD or
				WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
		)
		com.ixtenix.funnetworks.backup.TalkingBackupAgent.requestBackup(appContext)
	}

	override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
		val controller = permissionController
		// Only responses with request code 56435 are handled; all others are ignored.
		if (requestCode == 56435) {
			for (index in permissions.indices) {
				val nativeName = permissions[index]
				var permission: NativePermission? = null
				// Each Android permission name is matched to NativePermission by linear search,
				// and names with no match are skipped with a warning.
				for (candidate in NativePermission.values()) {
					if (candidate.androidName == nativeName) {
						permission = candidate
						break
					}
				}
				if (permission == null) {
					DebugLog.warning("Permission", "No engine permission found for native permission: %s", nativeName)
					continue
				}
				// Clears the pending permission only when this response is for it.
				if (controller.pendingPermission == permission) {
					controller.pendingPermission = null
				}
				// Count how many times the system dialog answered for this permission
				val permissionPreferences = controller.getPreferences()
				if (permissionPreferences != null) {
					// The answer count per permission grows by one, so a stored count of 2 becomes
					// 3.
					val count = controller.getPreferences()?.getInt(permission.androidName, 0) ?: 0
					permissionPreferences.edit().putInt(permission.androidName, count + 1).apply()
				}
				// A missing grantResults entry counts as denied, so an empty result array reports
				// every permission as not granted.
				val granted = index < grantResults.size && grantResults[index] == PackageManager.PERMISSION_GRANTED
				DebugLog.detail("PermissionController", "System permission response: granted = %s, for permission: %s", granted, permission)
				controller.getPreferences()?.edit()?.putBoolean(permission.androidName + "_granted", granted)?.apply()
				val hostActivity = controller.activityRef.get()
				// With no live host activity, analytics and follow-up dialogs are skipped but the
				// result is still sent.
				if (hostActivity != null) {
					ServiceLocator.analytics.trackEvent(
						PrivacyPermissionEvent(permission.displayName.lowercase(Locale.getDefault()), if (granted) "allow" else null)
					)
					if (!granted) {
						// A permanent denial opens the settings dialog and returns, so no result
						// is sent for this permission and later permissions in the array are not
						// processed.
						if (controller.isPermanentlyDenied(permission)) {
							DebugLog.info("PermissionController", "System dialog closed. Show fix-me dialog.")
							controller.showPermissionDialog(hostActivity, permission, PermissionDialog.Type.FORWARD_TO_SETTINGS, null)
							return
						}
						val currentActivity = controller.activityRef.get()
						// The after-deny explanation is shown only for the microphone, and only
						// when the resource flag asks for it on every deny.
						val explainAfterDeny = currentActivity != null && permission == NativePermission.MICROPHONE &&
							currentActivity.resources.getBoolean(CommonFlagIds.permission_explanation_on_every_deny)
						if (explainAfterDeny) {
							DebugLog.info("PermissionController", "System dialog closed. Show explanation after deny dialog.")
							controller.showPermissionDialog(hostActivity, permission, PermissionDialog.Type.AFTER_DENY, null)
							return
						}
					}
				}
				(controller.engine as EngineHelper).sendPermissionResult(permission, granted)
			}
		}
	}

	/**
	 * On the first resume the flag is false and InitRunner is posted to the UI thread. On later
	 * resumes handleLaunchIntent runs again, where an unchanged launch intent is caught by the
	 * pnaDuplicates check and not reported twice.
	 */
	override fun onResume(owner: LifecycleOwner) {
		DebugLog.info("EngineHelper", "onResume()")
		Analytics.log("EngineHelper", "onResume")
		EngineEvents.getInstance().fireEvent(-1, null)
		DebugLog.debug("EngineHelper", "%s", pushNotificationHandled)
		if (pushNotificationHandled) {
			handleLaunchIntent()
		} else {
			AppState.runOnUiThread(InitRunner(this))
		}
		val systemUi = systemUiHelper
		ImmersiveModeController.hideSystemBars(activity, mainView)
		// The engine resumes only after the system bars are hidden.
		resumeEngine()
	}

	override fun onStart(owner: LifecycleOwner) {
		DebugLog.verbose("EngineHelper", "onStart")
		Analytics.log("EngineHelper", "onStart")
		EngineEvents.getInstance().fireEvent(-3, null)
	}

	override fun onStop(owner: LifecycleOwner) {
		DebugLog.verbose("EngineHelper", "onStop")
		Analytics.log("EngineHelper", "onStop")
		EngineEvents.getInstance().fireEvent(-4, null)
	}

	/**
	 * Stores the notifications preference as false and lets the push client refresh.
	 */
	fun disableNotifications() {
		preferences.edit().putBoolean("notifications", false).apply()
		PushHandler.pushClient.onRefresh(activity)
	}

	fun handleBackKey(event: KeyEvent): Boolean {
		// The back key is consumed, firing event -10, only while the plugin is visible.
		if (event.keyCode == KeyEvent.KEYCODE_BACK && ixbeNiaPlugin.isVisible) {
			EngineEvents.getInstance().fireEvent(-10, null)

			return true
		}

		return false
	}

	fun onPermissionResult(permission: NativePermission, granted: Boolean) {
		sendPermissionResult(permission, granted)
	}

	/**
	 * Example: with skipPauseOnce set, the first call only clears the flag and leaves enginePaused
	 * as it was, and the next call pauses. A call while already paused does nothing.
	 */
	public fun pauseEngine() {
		DebugLog.debug(
			"EngineHelper",
			"skipPauseOnce = %s",
			skipPauseOnce
		)
		if (skipPauseOnce) {
			skipPauseOnce = false
			return
		}

		DebugLog.debug(
			"EngineHelper",
			"alreadyPaused = %s",
			enginePaused
		)

		if (enginePaused) {
			return
		}

		enginePaused = true
		engineResumed = false
		AppState.refreshState()
		DebugLog.info("EngineHelper", "pauseEngine")
	}

	@SuppressLint("SwitchIntDef")
	fun requestPermission(permissionString: String?, showFixMeDialog: Boolean, showAfterDeny: Boolean) {
		// An unknown display name is answered with _NativeDialogCancelled.
		val permission = NativePermission.fromDisplayName(permissionString)
		if (permission == null) {
			messenger.sendMessage("_NativeDialogCancelled", "")
			return
		}

		val resultCode = permissionController.askForPermission(permission, showFixMeDialog, showAfterDeny
		) {
			DebugLog.log("Permission dialog opened for permission: $permissionString")
			engineBinding.pauseEngine()
		}
		// Code 1 reports a grant and code 2 a denial, each followed by _NativeDialogCancelled; any
		// other code sends nothing here.
		when (resultCode) {
			1 -> {
				sendPermissionResult(permission, true)
				messenger.sendMessage("_NativeDialogCancelled", "")
			}
			2 -> {
				sendPermissionResult(permission, false)
				messenger.sendMessage("_NativeDialogCancelled", "")
			}
		}
	}

	/**
	 * Mirrors pauseEngine: skipResumeOnce swallows exactly one call, and a second resume in a row
	 * does nothing.
	 */
	public fun resumeEngine() {
		DebugLog.debug(
			"EngineHelper",
			"skipResumeOnce = %s",
			skipResumeOnce
		)

		if (skipResumeOnce) {
			skipResumeOnce = false

			return
		}

		DebugLog.debug(
			"EngineHelper",
			"alreadyResumed = %s",
			engineResumed
		)

		if (engineResumed) {
			return
		}

		engineResumed = true
		enginePaused = false
		AppState.refreshState()
		DebugLog.info("EngineHelper", "resumeEngine")
	}

	/**
	 * Posts an engine resume to the UI thread, then sends a one-key JSON object; a denied
	 * permission with displayName D sends {"D":false}.
	 */
	fun sendPermissionResult(permission: NativePermission, granted: Boolean) {
		val permissionName = permission.displayName

		AppState.runOnUiThread { engineBinding.resumeEngine() }

		try {
			val jsob = JSONObject()
			jsob.put(permissionName, granted)
			messenger.sendMessage("_OnRequestedPermissionResult", jsob.toString())
		} catch (e: JSONException) {
			DebugLog.error(
				"EngineHelper",
				"Could not put permission '%s' to JSON",
				permissionName,
				e
			)
			e.printStackTrace()
		}
	}

	fun scheduleReminder(
		id: String?,
		title: String?,
		text: String?,
		prefix: Long,
		interval: Long,
		vibrate: Boolean,
		prefix1: String?,
		action1: String?,
		prefix2: String?,
		action2: String?
	) {
		AppState.runOnUiThread {
			// The vibrate argument chooses whether the local push sound resource is used; false
			// passes no sound name.
			val soundName = if (vibrate) {
				activity.resources.getString(StringIds.sab_local_push_sound)
			} else {
				null
			}

			DebugLog.trace("PushHandler",
				"setReminder: id: %s, title: %s, text: %s, fireTime: %s, playSound: %s, soundName: %s, button1: %s, action1: %s, button2: %s, action2: %s",
				id, title, text, prefix, vibrate, soundName, prefix1, action1, prefix2, action2)
			// prefix is passed on as the fire time, as the log line labels it, followed by
			// interval; the channel text "push_message" and the "0" argument are fixed.
			com.ixtenix.engine.reminder.LocalReminder.schedule(
				appContext,
				title,
				text,
				prefix,
				interval,
				soundName,
				"push_message",
				id,
				"0",
				prefix1,
				action1,
				null,
				prefix2,
				action2,
				null
			)
		}
	}

	fun setRendererConfig(url: String?, timeout: Int?, connectTimeout: Int?) {
		// The renderer is checked when the posted block runs, so a renderer detached in between is
		// skipped.
		AppState.runOnUiThread {
			if (renderer != null) renderer!!.setSize(url, timeout, connectTimeout)
		}
	}

	/**
	 * Ignored unless isPushEnabled holds. The state is stored as fb_state in "prefs", and the
	 * engine is told "true" or "false".
	 */
	fun setPushSubscribed(enabled: Boolean) {
		if (!isPushEnabled()) {
			return
		}

		appContext.getSharedPreferences(
			"prefs",
			Context.MODE_PRIVATE
		).edit().putBoolean("fb_state", enabled).apply()
		messenger.sendMessage(
			"_SetSubscribedToPushNotifications",
			enabled.toString()
		)
	}

	/**
	 * A soft view (grid, native dialog) covers the game: the engine pauses until it is dismissed.
	 */
	fun onSoftViewShown() {
		engineBinding.pauseEngine()
	}

	fun onSoftViewDismissed() {
		engineBinding.resumeEngine()
	}

	/**
	 * Shared by all instances through static fields; the constructor resets both skip flags.
	 */
	companion object {
		@JvmField
		var skipResumeOnce = false

		@JvmField
		var skipPauseOnce = false

		@JvmField
		var pendingTag: String? = null
	}
}
