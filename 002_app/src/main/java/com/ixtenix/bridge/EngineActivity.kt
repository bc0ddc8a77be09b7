/*
 * Abstract activity that connects the Starlite engine host to the EngineBinding contract. It
 * forwards messages, pause and resume to the inherited engine calls and answers the other binding
 * hooks with defaults.
 */
package com.ixtenix.bridge

import android.os.Bundle
import android.view.InputEvent
import app.core.engine.R
import com.ixtenix.engine.EngineBinding
import com.ixtenix.starliteengine.StarliteEngineInterface
import org.libsdl.app.SDLActivity

abstract class EngineActivity : StarliteEngineInterface(), EngineBinding {

    override fun isUnityEngine(): Boolean = false

    override fun showSettingsActivity() {
    }


    override fun sendEngineMessage(target: String?, method: String?, message: String?) {
        sendMessage(target, method, message)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The content view and SDLActivity.mLayout are set before super.onCreate, so the game view
        // is already assigned when the parent's creation runs.
        setContentView(R.layout.main)
        SDLActivity.mLayout = findViewById(R.id.felis_game_view)
        super.onCreate(savedInstanceState)
    }

    open fun injectEvent(event: InputEvent): Boolean {
        return false
    }

    override fun quitWithCustomAd(): Boolean {
        return false
    }


    override fun pauseEngine() {
        pauseApplication()
    }

    override fun resumeEngine() {
        resumeApplication()
    }
}
