package app.util2

import com.ixtenix.funnetworks.FunNetworks

/**
 * Opens the app an "o7talkingapp://<package>" link names, or its store page, on the UI thread,
 * for handleSpecialScheme.
 */
class TalkingAppRunnable(private val link: String) : Runnable {
    override fun run() {
        FunNetworks.openTalkingAppLink(link)
    }
}
