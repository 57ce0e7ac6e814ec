package app.adapter

import android.view.View
import app.push.BasePushActivity
import app.util2.EventTracker

/**
 * A tap on a push screen's blank area, where the push config allows it (close_pop_window, tipHour
 * not 0): the screen closes.
 */
class ClosePopWindowListener(val tipHour: Int, val activity: BasePushActivity) : (View) -> Any? {
    override fun invoke(view: View): Any? {
        EventTracker.logEventWithParams("FullScreen_AC_Close_Click", "location", "Blank", "From", activity.pushFrom.orEmpty())
        activity.finish()
        return Unit
    }
}
