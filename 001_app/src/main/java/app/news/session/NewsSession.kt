/*
 * Holds the activity, analytics sink, config and coroutine scope that the session lambdas read,
 * plus a mutable isActive flag starting false.
 */
package app.news.session

import app.analytics.dispatch.EventSink
import com.ixtenix.felis.activity.FelisFragmentActivity
import com.ixtenix.felis.core.config.Config
import kotlinx.coroutines.CoroutineScope

class NewsSession(
    val activity: FelisFragmentActivity,
    val analytics: EventSink,
    val config: Config,
    val globalScope: CoroutineScope
) {
    var isActive = false
}
