package com.ixtenix.engine.screenrecorder

import androidx.fragment.app.FragmentActivity
import app.json.JsonSerializer
import app.recording.RecordingPlugin
import com.ixtenix.engine.messaging.EngineMessenger

/**
 * The screen recorder over the recording plugin that ServiceLoader finds for the activity; the
 * plugin is null when the build ships none, as this one does.
 */
class FelisScreenRecorderBinding(
    val activity: FragmentActivity,
    val plugin: RecordingPlugin?,
    val messenger: EngineMessenger,
    val jsonParser: JsonSerializer,
) : ScreenRecorderBinding
