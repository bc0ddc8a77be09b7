/*
 * A game center is loaded with an Activity, takes score and achievement writes, and answers
 * fetches through a Callback.
 */
package app.gamecenter

import android.app.Activity
import app.loader.Loadable

/**
 * Base interface for game center implementations.
 */
interface GameCenter : Loadable<Activity> {
    interface Callback {
        /**
         * onResult takes no arguments, so a listener learns only that a fetch finished, not its
         * data.
         */
        fun onResult()
    }

    fun submitScore(leaderboardId: String, score: Long)

    fun incrementAchievement(achievementId: String, increment: Int)

    fun unlockAchievement(achievementId: String)

    fun setProgress(achievementId: String, progressPercentage: Int)

    fun fetchLeaderboards(callback: GameCenter.Callback)

    fun fetchScores(leaderBoardId: String, callback: GameCenter.Callback)
}
