/*
 * Opens the activity's location modify screen, with 0, only when the event's isFromLocal is false.
 */
package app.colors

import com.gallatra.android.novanews.core.eventbus.LocationModifyOpenEvent
import com.gallatra.android.novanews.ui.MainActivity

fun locationModifyCoroutine(event: LocationModifyOpenEvent, activity: MainActivity) {
    if (!event.isFromLocal) activity.openLocationModify(0)
}
