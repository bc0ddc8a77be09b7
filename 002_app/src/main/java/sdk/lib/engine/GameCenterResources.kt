package sdk.lib.engine

import com.bradedex.mao.application.R

/**
 * String-array resources of "<int id> <game-center id>" entries that EngineGameCenter maps.
 */
object GameCenterResources {
	@JvmField val achievements: Int = R.array.achievements
	@JvmField val leaderboard: Int = R.array.leaderboard
}
