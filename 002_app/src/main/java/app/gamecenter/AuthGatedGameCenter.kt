package app.gamecenter

import android.app.Activity
import com.ixtenix.felis.authentication.Authentication

/**
 * Authorization gate for a game center implementation. Calls are passed on to the wrapped [GameCenter]
 * only while [Authentication.isAuthenticated] is true; otherwise listeners are called back right away.
 * [load] is always passed on.
 */
class AuthGatedGameCenter internal constructor(
    private val authentication: Authentication,
    private val gameCenter: GameCenter
) : GameCenter {
    override fun load(arg: Activity) {
        gameCenter.load(arg)
    }

    override fun submitScore(
        leaderboardId: String,
        score: Long
    ) {
        // When the user is not signed in, write calls are dropped without any signal to the caller.
        if (authentication.isAuthenticated) {
            gameCenter.submitScore(leaderboardId, score)
        }
    }

    override fun incrementAchievement(
        id: String,
        increment: Int
    ) {
        if (authentication.isAuthenticated) {
            gameCenter.incrementAchievement(id, increment)
        }
    }

    override fun unlockAchievement(id: String) {
        if (authentication.isAuthenticated) {
            gameCenter.unlockAchievement(id)
        }
    }

    override fun setProgress(
        id: String,
        progressPercentage: Int
    ) {
        if (authentication.isAuthenticated) {
            gameCenter.setProgress(id, progressPercentage)
        }
    }

    /**
     * Fetches answer the listener on both paths, so a caller waiting for onResult always gets a
     * reply.
     */
    override fun fetchLeaderboards(listener: GameCenter.Callback) {
        if (authentication.isAuthenticated) {
            gameCenter.fetchLeaderboards(listener)
        } else {
            // When the call is gated, the reply comes at once on the calling thread.
            listener.onResult();
        }
    }

    override fun fetchScores(
        leaderboardId: String,
        listener: GameCenter.Callback
    ) {
        if (authentication.isAuthenticated) {
            gameCenter.fetchScores(leaderboardId, listener)
        } else {
            listener.onResult();
        }
    }
}
