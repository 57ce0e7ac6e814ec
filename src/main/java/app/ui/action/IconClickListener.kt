package app.ui.action

import app.push.BasePushActivity
import com.gallatra.android.novanews.core.eventbus.ClosePushActivityEvent

/**
 * Click and event callbacks picked by [kind]. 13: a push screen hears that another push screen
 * opened (ClosePushActivityEvent) and closes, so only the newest one shows.
 */
class IconClickListener(val target: Any, val kind: Int = 0) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? = when (kind) {
        13 -> {
            val activity = target as BasePushActivity
            if ((p1 as ClosePushActivityEvent).name != activity.javaClass.name) activity.finish()
            Unit
        }
        else -> Unit
    }
}
