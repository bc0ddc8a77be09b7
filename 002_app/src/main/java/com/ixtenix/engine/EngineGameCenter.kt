/*
 * Forwards engine game-service commands to a GameCenter client and an Authentication service.
 * Numeric achievement and leaderboard ids are turned into string ids through SparseArrays, built
 * once at construction from string-array resources. The string-id overloads pass ids straight
 * through. Each command is posted with runOnMainThread and does nothing when gamesClient is null.
 * Views open only while authenticated; otherwise the account center is shown and the request is
 * stored in a field. When a shown view's listener completes, "_NativeDialogCancelled" is sent to
 * the engine messenger.
 */
package com.ixtenix.engine

import android.util.SparseArray
import androidx.fragment.app.FragmentActivity
import sdk.lib.engine.GameCenterResources
import sdk.lib.services.res.FelisStrings
import gamecenter.GameCenter
import app.logging2.ErrorReporting
import app.version.LogUtil
import sdk.lib.common.util.runOnMainThread
import com.ixtenix.engine.messaging.EngineMessenger
import com.ixtenix.felis.authentication.Authentication

open class EngineGameCenter(
	private val activity: FragmentActivity,
	private val engineMessenger: EngineMessenger,
	private val authentication: Authentication,
	private val gamesClient: GameCenter?
) {

	/**
	 * These record a view requested while signed out: a flag for achievements, the numeric
	 * leaderboard id (-1 initially) or the string leaderboard id.
	 */
	private var openAchievementsAfterSignIn = false
	private var openLeaderboardAfterSignInIdLegacy = -1
	private var openLeaderboardAfterSignInId = ""

	/**
	 * Both maps are filled during construction, so the activity's resources must already resolve
	 * the arrays in GameCenterResources.
	 */
	private val achievementIds: SparseArray<String> =
		buildIdMap(GameCenterResources.achievements)
	private val leaderboardIds: SparseArray<String> =
		buildIdMap(GameCenterResources.leaderboard)

	/**
	 * One shared listener for both achievements and leaderboards, so the engine gets the same
	 * cancel message whichever view closes.
	 */
	private val viewListener = object : GameCenter.Listener {
		override fun onComplete() {
			engineMessenger.sendMessage("_NativeDialogCancelled", "")
		}
	}

	/**
	 * Both listeners are registered with the activity and have no overridden members.
	 */
	init {
		authentication.addOnResultListener(activity, object : Authentication.ResultListener {
		})
		authentication.addOnStateChangedListener(activity, object : Authentication.StateListener {
		})
	}

	fun autoSignIn() {
		LogUtil.log(TAG, "Automatic sign in")
		runOnMainThread { authentication.signIn(activity) }
	}

	// id is int imperative id, value is string imperative id
	private fun buildIdMap(xmlRes: Int): SparseArray<String> {
		val ids = SparseArray<String>()
		val stringArray = activity.resources.getStringArray(xmlRes)
		for (id in stringArray) {
			// Each entry must be "<int> <id>", so "3 abc" maps key 3 to "abc". An entry without a
			// space or with a non-numeric first token throws and fails construction, and a
			// duplicate key keeps the later value.
			val tokens = id.split(" ")
			val key = tokens[0].toInt()
			ids.put(key, tokens[1])
		}
		return ids
	}

	/**
	 * The token is read from authentication anew on each access.
	 */
	val encodedPlayerId: String?
		get() {
			var token = authentication.token
			if (token == null && externalAccountId != null) {
				val context = activity
				val res = context.resources
				val id = res.getIdentifier("china_build", "bool", context.packageName)
				if (id != 0 && res.getBoolean(id)) {
					val restId = activity.getString(FelisStrings.felis_config_rest_id)
					if (restId.isEmpty()) {
						token = null
					}
				}
			}
			return token
		}

	val playerDisplayName: String?
		get() = authentication.userName

	val playerId: String?
		get() = authentication.userId

	fun incrementAchievement(achievementId: Int, steps: Int, progress: Float) {
		runOnMainThread {
			// Unknown numeric ids are only logged, with no breadcrumb and no client call.
			val achievedId = achievementIds[achievementId]
			if (null != achievedId) {
				ErrorReporting.logBreadcrumb("EngineGameCenter", "incrementAchievement")
				gamesClient?.incrementAchievement(achievedId, steps)
			} else {
				LogUtil.log(TAG, "Undefined achievement id")
			}
		}
	}

	fun getScore(i: Int) {
		// not implemented
	}

	val isAvailable: Boolean
		get() = authentication.isAvailable

	/**
	 * This returns true regardless of device state.
	 */
	val isGameCenterAppInstalled: Boolean
		get() = true

	/**
	 * Sign-out support is tied directly to the current authentication state.
	 */
	val isSignOutSupported: Boolean
		get() = authentication.isAuthenticated

	val isSignedIn: Boolean
		get() = authentication.isAuthenticated

	fun openAchievements() {
		runOnMainThread {
			// Views open only while signed in. Otherwise the account center is shown and the
			// request is recorded.
			if (authentication.isAuthenticated) {
				ErrorReporting.logBreadcrumb("EngineGameCenter", "openAchievements")
				gamesClient?.showAchievements(viewListener)
			} else {
				openAchievementsAfterSignIn = true
				authentication.showAccountCenter(activity)
			}
		}
	}

	fun openLeaderboard(leaderboardId: Int) {
		runOnMainThread {
			if (authentication.isAuthenticated) {
				val scoreboardId = leaderboardIds[leaderboardId]
				if (null != scoreboardId) {
					ErrorReporting.logBreadcrumb("EngineGameCenter", "openLeaderboard")
					gamesClient?.showLeaderboard(scoreboardId, viewListener)
				} else {
					LogUtil.log(TAG, "Undefined leaderboard id")
				}
			} else {
				// The numeric id is stored without checking the map, since lookup happens only on
				// the signed-in path.
				openLeaderboardAfterSignInIdLegacy = leaderboardId
				authentication.showAccountCenter(activity)
			}
		}
	}

	/**
	 * The string overload shows the leaderboard by the given id with no map lookup.
	 */
	fun openLeaderboard(gameId: String) {
		runOnMainThread {
			if (authentication.isAuthenticated) {
				ErrorReporting.logBreadcrumb("EngineGameCenter", "openLeaderboard")
				gamesClient?.showLeaderboard(gameId, viewListener)
			} else {
				openLeaderboardAfterSignInId = gameId
				authentication.showAccountCenter(activity)
			}
		}
	}

	fun setAchievementSteps(achievementId: Int, steps: Int, progress: Float) {
		runOnMainThread {
			val achievedId = achievementIds[achievementId]
			if (null != achievedId) {
				ErrorReporting.logBreadcrumb("EngineGameCenter", "setAchievementSteps")
				gamesClient?.setAchievementSteps(achievedId, steps)
			} else {
				LogUtil.log(TAG, "Undefined achievement id")
			}
		}
	}

	/**
	 * This opens the account center UI, whereas autoSignIn calls authentication.signIn directly.
	 */
	fun signIn() {
		LogUtil.log(TAG, "Sign in")
		runOnMainThread { authentication.showAccountCenter(activity) }
	}

	fun signOut() {
		LogUtil.log(TAG, "Sign out")
		runOnMainThread {
			ErrorReporting.logBreadcrumb("EngineGameCenter", "signOut")
			authentication.signOut()
		}
	}

	fun submitGameScore(leaderboardId: Int, score: Long) {
		runOnMainThread {
			val scoreboardId = leaderboardIds[leaderboardId]
			if (null != scoreboardId) {
				ErrorReporting.logBreadcrumb("EngineGameCenter", "submitGameScore")
				gamesClient?.submitScore(scoreboardId, score)
			} else {
				LogUtil.log(TAG, "Undefined leaderboard id")
			}
		}
	}

	fun unlockAchievement(achievementId: Int) {
		runOnMainThread {
			val achievedId = achievementIds[achievementId]
			if (null != achievedId) {
				ErrorReporting.logBreadcrumb("EngineGameCenter", "unlockAchievement")
				gamesClient?.unlockAchievement(achievedId)
			} else {
				LogUtil.log(TAG, "Undefined achievement id")
			}
		}
	}

	// imperative string api
	fun incrementAchievement(achievementId: String, steps: Int) {
		// The string overloads skip the map, so any id, known or not, reaches gamesClient.
		runOnMainThread {
			ErrorReporting.logBreadcrumb("EngineGameCenter", "incrementAchievement")
			gamesClient?.incrementAchievement(achievementId, steps)
		}
	}

	fun submitGameScore(gameId: String, score: Long) {
		runOnMainThread {
			ErrorReporting.logBreadcrumb("EngineGameCenter", "submitGameScore")
			gamesClient?.submitScore(gameId, score)
		}
	}

	fun unlockAchievement(achievementId: String) {
		runOnMainThread {
			ErrorReporting.logBreadcrumb("EngineGameCenter", "unlockAchievement")
			gamesClient?.unlockAchievement(achievementId)
		}
	}

	companion object {

		private const val TAG = "EngineGameCenter"
		/**
		 * The companion field is shared by all instances and is checked by the encodedPlayerId
		 * getter when no token exists.
		 */
		var externalAccountId: String? = null
	}
}
