package app.ui.intent

import android.app.Activity
import android.content.Intent
import android.net.Uri
import felis.logging.LoggerHolder
import java.io.PrintWriter
import java.io.StringWriter

/**
 * Starts new activity with action "android.intent.action.VIEW" with Uri parsed from string
 * representation.
 * Catches all errors logs them, and returns boolean.
 * @return true on success; false on failure
 */
internal fun String.startActivity(activity: Activity) =
  runCatching {
      // Uri.parse does not reject malformed text, so failures surface from startActivity itself.
      activity.startActivity(Intent(Intent.ACTION_VIEW).apply { data = Uri.parse(this@startActivity) })
      true
    }
    .onFailure {
      // The stack trace is rendered to a string so it travels in one log message.
      val sw = StringWriter()
      val pw = PrintWriter(sw)
      it.printStackTrace(pw)
      pw.flush()
      LoggerHolder.logger.error("Error opening activity from uri $this\n${sw.toString()}}")
    }
    .getOrDefault(false)
