/*
 * Wraps a GameCenter so every achievement and leaderboard call is forwarded only while
 * authentication reports the user as authenticated. Otherwise write calls are silently dropped,
 * while the show calls invoke listener.onComplete at once so callers waiting on it still continue.
 * load is forwarded whatever the authentication state.
 */
package gamecenter

import android.app.Activity
import com.ixtenix.felis.authentication.Authentication

class AuthGatedGameCenter(
    private val authentication: Authentication,
    private val gameCenter: GameCenter
) : GameCenter {

    override fun incrementAchievement(id: String, steps: Int) {
        // isAuthenticated is read on each call, so a later sign-in takes effect without rebuilding
        // this wrapper.
        if (authentication.isAuthenticated) {
            gameCenter.incrementAchievement(id, steps)
        }
    }

    override fun unlockAchievement(id: String) {
        if (authentication.isAuthenticated) {
            gameCenter.unlockAchievement(id)
        }
    }

    override fun setAchievementSteps(id: String, steps: Int) {
        if (authentication.isAuthenticated) {
            gameCenter.setAchievementSteps(id, steps)
        }
    }

    override fun showAchievements(listener: GameCenter.Listener) {
        if (authentication.isAuthenticated) {
            gameCenter.showAchievements(listener)
        } else {
            listener.onComplete()
        }
    }

    override fun submitScore(leaderboardId: String, score: Long) {
        if (authentication.isAuthenticated) {
            gameCenter.submitScore(leaderboardId, score)
        }
    }

    override fun showLeaderboard(
        leaderboardId: String,
        listener: GameCenter.Listener
    ) {
        if (authentication.isAuthenticated) {
            gameCenter.showLeaderboard(leaderboardId, listener)
        } else {
            listener.onComplete()
        }
    }

    override fun load(arg: Activity) {
        gameCenter.load(arg)
    }
}
