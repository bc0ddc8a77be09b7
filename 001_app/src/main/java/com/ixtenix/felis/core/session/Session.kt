/*
 * Contract for a timed session that is started, paused and stopped, is tagged with its current
 * Scene, and notifies registered listeners through onChanged.
 */
package com.ixtenix.felis.core.session

import androidx.annotation.Keep

interface Session {
    val id: Long
    val duration: Long
    val isRunning: Boolean
    val scene: Scene?
    fun setScene(scene: Scene)
    fun pause()
    fun start()
    fun stop()

    fun addListener(listener: Listener)
    fun removeListener(listener: Listener)

    interface Listener {
        fun onChanged()
    }

    @Keep
    enum class Scene(private val thirdParty: Boolean) {
        RewardedVideo(true),
        Interstitial(true),
        IxbeNia(false),
        Gameplay(false),
        VideoGallery(false),
        CrossPromo(false),
        SplashAd(true);

        fun isThirdParty() = thirdParty
    }
}
