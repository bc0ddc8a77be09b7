/*
 * Achievement and leaderboard operations, loaded with an Activity; the show methods report
 * completion through Listener, which AuthGatedGameCenter also calls directly when unauthenticated.
 */
package gamecenter

import android.app.Activity
import felis.plugin.api.Loadable

interface GameCenter : Loadable<Activity> {
    fun incrementAchievement(id: String, steps: Int)
    fun unlockAchievement(id: String)
    fun setAchievementSteps(id: String, steps: Int)
    fun showAchievements(listener: Listener)
    fun submitScore(leaderboardId: String, score: Long)
    fun showLeaderboard(leaderboardId: String, listener: Listener)

    fun interface Listener {
        fun onComplete()
    }
}
