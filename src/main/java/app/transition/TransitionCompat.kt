package app.transition

import android.app.Activity

/** Activity transitions through the API 34 call that replaces overridePendingTransition. */
object TransitionCompat {
    /** No animation for the activity's next opening or closing. */
    @JvmStatic
    fun disableTransition(activity: Activity) {
        activity.overrideActivityTransition(Activity.OVERRIDE_TRANSITION_OPEN, 0, 0)
        activity.overrideActivityTransition(Activity.OVERRIDE_TRANSITION_CLOSE, 0, 0)
    }
}
