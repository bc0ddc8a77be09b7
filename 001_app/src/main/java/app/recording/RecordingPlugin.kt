/*
 * Contract for a plugin loaded with a FragmentActivity that reports availability, records, and
 * manages listeners.
 */
package app.recording

import androidx.fragment.app.FragmentActivity
import felis.plugin.api.Loadable

interface RecordingPlugin : Loadable<FragmentActivity> {
	val isAvailable: Boolean
	
	fun prepare()
	fun startRecording()
	fun stopRecording()
	
	fun addListener(listener: Listener)
	fun removeListener(listener: Listener)
	
	interface Listener
}
