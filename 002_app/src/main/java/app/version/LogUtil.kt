package app.version

import app.util2.DebugLog

/**
 * Debug log lines under a tag.
 */
object LogUtil {
	@JvmStatic
	fun log(tag: String, message: String) {
		DebugLog.debug(tag, "%s", message)
	}
}
