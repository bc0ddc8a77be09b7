// Stand-in for the game services plug-in (outside SDK): achievements and best scores are kept in memory; the show screens close at once.
package standin.signin

import android.app.Activity
import gamecenter.GameCenter

class LocalGameCenter : GameCenter {
    val achievementSteps = HashMap<String, Int>()
    val unlocked = HashSet<String>()
    val bestScores = HashMap<String, Long>()

    override fun load(arg: Activity) {}

    override fun incrementAchievement(id: String, steps: Int) {
        achievementSteps[id] = (achievementSteps[id] ?: 0) + steps
    }

    override fun unlockAchievement(id: String) {
        unlocked += id
    }

    override fun setAchievementSteps(id: String, steps: Int) {
        achievementSteps[id] = maxOf(achievementSteps[id] ?: 0, steps)
    }

    override fun showAchievements(listener: GameCenter.Listener) = listener.onComplete()

    override fun submitScore(leaderboardId: String, score: Long) {
        bestScores[leaderboardId] = maxOf(bestScores[leaderboardId] ?: Long.MIN_VALUE, score)
    }

    override fun showLeaderboard(leaderboardId: String, listener: GameCenter.Listener) = listener.onComplete()
}
