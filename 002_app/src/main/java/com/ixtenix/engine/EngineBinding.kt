/*
 * Defines the core engine controls: pause, resume, messaging, the settings screen, the engine type
 * check and quit handling.
 */
package com.ixtenix.engine

interface EngineBinding {

	fun pauseEngine()

	fun resumeEngine()

	fun sendEngineMessage(listener: String?, callback: String?, data: String? = "")

	fun showSettingsActivity()

	fun isUnityEngine(): Boolean

	fun quitWithCustomAd(): Boolean
}
