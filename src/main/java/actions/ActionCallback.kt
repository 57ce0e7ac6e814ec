package actions

import app.util2.EventTracker
import com.gallatra.android.novanews.ui.dialog.PermissionAcceptFsiDialog

/**
 * A deferred action on target, picked by kind: 13 is the full-screen how-to dialog's close callback
 * (CallbackDispatcher's last branch): its open buttons open the full-screen settings of the accept
 * dialog that showed it.
 */
class ActionCallback(private val target: Any, private val kind: Int) : () -> Unit {
    override fun invoke() {
        when (kind) {
            13 -> {
                EventTracker.logEventWithTwoParams("OnlyFullScreen_Open_Click", "From", "HowToOpen")
                (target as PermissionAcceptFsiDialog).openFullScreenSettings()
            }
        }
    }
}
