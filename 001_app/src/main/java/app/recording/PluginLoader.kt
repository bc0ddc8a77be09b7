/*
 * Finds RecordingPlugin implementations through ServiceLoader, loads each with the activity, and
 * caches the single result per activity.
 */
package app.recording

import androidx.fragment.app.FragmentActivity
import com.ixtenix.felis.core.util.LifecycleOwnerCache
import java.util.ServiceLoader

object PluginLoader {
	
	private val cache = LifecycleOwnerCache<RecordingPlugin?>()
	
	@JvmStatic
	fun loadImplementation(activity: FragmentActivity): RecordingPlugin? = cache.getOrCreate(activity) {
		val loadables = ServiceLoader
				.load(RecordingPlugin::class.java, RecordingPlugin::class.java.classLoader)
				.map { loadable -> loadable.also { it.load(activity) } }
		
		// Two or more implementations throw IllegalStateException, after all were loaded; none
		// yields null.
		check(loadables.size <= 1) { "Multiple implementations available when expecting only one for: '${RecordingPlugin::class.java}'"}
		
		loadables.firstOrNull()
	}
}
