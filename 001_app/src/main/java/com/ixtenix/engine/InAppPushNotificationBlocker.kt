package com.ixtenix.engine

import android.app.NotificationManager
import android.content.Context
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import app.context.lifecycle.PushHandler

/**
 * While the game is in front, the push notifications that it posted are not kept in the shade:
 * each resume of the activity removes them (with their expanded texts) when blocking is on.
 */
class InAppPushNotificationBlocker(
	val activity: FragmentActivity,
	val engine: EngineHelper,
	val blocking: Boolean
) : DefaultLifecycleObserver {

	init {
		activity.lifecycle.addObserver(this)
	}

	override fun onResume(owner: LifecycleOwner) {
		if (!blocking) {
			return
		}
		val manager = activity.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager?
		manager?.cancelAll()
		PushHandler.clearExpandedNotifications(engine.appContext)
	}

	override fun onDestroy(owner: LifecycleOwner) {
		activity.lifecycle.removeObserver(this)
	}
}
