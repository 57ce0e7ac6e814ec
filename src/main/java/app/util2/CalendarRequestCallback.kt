package app.util2

import android.content.ContentValues
import android.content.Context
import android.provider.CalendarContract
import androidx.fragment.app.FragmentActivity
import permission.AdEventListener
import java.util.ArrayList
import java.util.TimeZone

/**
 * The answer to the calendar permissions asked before an event is added: with both granted the
 * event goes into the device's first calendar and its id to [onAddSuccess]; a refusal shows the
 * calendar permission dialog, which adds the event if the permissions are granted meanwhile.
 */
class CalendarRequestCallback(
    private val startTime: Long,
    private val endTime: Long,
    private val onAddSuccess: (Long) -> Any?,
    private val activity: FragmentActivity,
    private val title: String,
) : AdEventListener {

    override fun onGranted(permissions: ArrayList<*>, allGranted: Boolean) {
        if (!allGranted) return
        insertEvent(activity)?.let { onAddSuccess(it) }
    }

    override fun onDenied(permissions: ArrayList<*>, doNotAskAgain: Boolean) {
        CalendarUtils.showCalendarPermissionDialog(startTime, endTime, onAddSuccess, activity, title)
    }

    /** The new event's id, or null when the device has no calendar. */
    private fun insertEvent(context: Context): Long? {
        val resolver = context.contentResolver
        val calendarId = resolver.query(CalendarContract.Calendars.CONTENT_URI, arrayOf(CalendarContract.Calendars._ID), null, null, null)
            ?.use { if (it.moveToFirst()) it.getLong(0) else null } ?: return null
        val values = ContentValues().apply {
            put(CalendarContract.Events.CALENDAR_ID, calendarId)
            put(CalendarContract.Events.TITLE, title)
            put(CalendarContract.Events.DTSTART, startTime)
            put(CalendarContract.Events.DTEND, endTime)
            put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().id)
        }
        return resolver.insert(CalendarContract.Events.CONTENT_URI, values)?.lastPathSegment?.toLongOrNull()
    }
}
