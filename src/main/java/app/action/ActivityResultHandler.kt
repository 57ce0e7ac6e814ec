/*
 * Handles one activity result for one of two screens, chosen by kind. Kind 0 reads the result as a
 * Boolean and, only when it is true, reloads pictures in the SelectPicActivity's lifecycle scope.
 * Any other kind reads it as an ActivityResult and, when its intent asks for a restart, marks the
 * LocationSettingFragment, posts a LocationChangedEvent if an event bus exists, and recreates the
 * activity.
 */
package app.action

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.lifecycle.lifecycleScope
import eventbus.EventBus
import eventbus.EventBusHolder
import com.gallatra.android.novanews.ui.selectpic.SelectPicActivity
import com.gallatra.android.novanews.ui.settings.LocationSettingFragment
import kotlinx.coroutines.launch

class ActivityResultHandler(
    private val target: Any,
    private val kind: Int
) : ActivityResultCallback<Any?> {
    override fun onActivityResult(p0: Any?) {
        when (kind) {
            0 -> {
        val target = target as SelectPicActivity
        val success = p0 as Boolean
        if (success) {
            target.lifecycleScope.launch {
                target.loadPictures()
            }
        }
    }
    else -> {
        val target = target as LocationSettingFragment
        val result = p0 as ActivityResult
        val data = result.data
        // A missing intent or a missing extra both count as false, so nothing happens.
        if (data?.getBooleanExtra("key_is_need_restart", false) == true) {
            target.restartNeeded = true

            val event = LocationSettingFragment.LocationChangedEvent()
            val eventBus = EventBusHolder.getEventBus() as EventBus?
            if (eventBus != null) {
                val name = LocationSettingFragment.LocationChangedEvent::class.java.name
                eventBus.postEvent(false, name, event)
            }
            // Recreation runs even when no event bus was found.
            target.requireActivity().recreate()
        }
    }
    }

    }
}
