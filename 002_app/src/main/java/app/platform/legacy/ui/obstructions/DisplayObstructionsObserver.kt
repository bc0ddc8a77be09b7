package app.platform.legacy.ui.obstructions

import android.app.Activity
import androidx.lifecycle.Observer
import app.remote.config.model.DisplayObstructions
import java.lang.ref.WeakReference

/**
 * Keeps the obstruction areas of each loaded config for the helper. It outlives the activity, so
 * it holds the current one only weakly (a recreated activity swaps itself in).
 */
class DisplayObstructionsObserver(activity: Activity) : Observer<DisplayObstructions?> {

    var activityRef: WeakReference<Activity> = WeakReference(activity)

    override fun onChanged(value: DisplayObstructions?) {
        if (value != null && activityRef.get() != null) {
            DisplayObstructionsHelper.obstructions = value
        }
    }
}
