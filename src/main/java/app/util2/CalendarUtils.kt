/*
 * Adds events to the system calendar and checks whether an election schedule is still there,
 * gating both on calendar read and write permission. addCalendarEvent requests the permissions
 * when no rationale is due and hands the outcome to a CalendarRequestCallback. When a rationale is
 * due, it shows CalendarPermissionDialog instead, whose CalendarAddCallback calls addCalendarEvent
 * again on dismiss if both permissions are held. hasSubscribeElectionSchedule matches the
 * schedule's stored database row against the calendar provider's event table.
 */
package app.util2

import android.Manifest.permission.READ_CALENDAR
import android.Manifest.permission.WRITE_CALENDAR
import android.provider.CalendarContract
import androidx.core.app.ActivityCompat
import androidx.fragment.app.FragmentActivity
import com.gallatra.android.novanews.NewsApplication
import com.gallatra.android.novanews.db.NewsDb
import com.gallatra.android.novanews.model.election.ElectionSchedule
import com.gallatra.android.novanews.ui.dialog.CalendarPermissionDialog
import app.permission.PermissionRequester

object CalendarUtils {
    /**
     * Lazy, so the database opens only on first read; newsDb and hasSubscribeElectionSchedule
     * share this one instance.
     */
    private val newsDbLazy: Lazy<NewsDb> = lazy { NewsDb.getInstance(NewsApplication.appContext) }

    /** The app's database, opened on first use. */
    val newsDb: NewsDb get() = newsDbLazy.value

    /** Puts an election schedule in the calendar, unless it is there already (a schedule row's click). */
    suspend fun insertSchedule(activity: FragmentActivity, schedule: ElectionSchedule) =
        ElectionCalendarSubscribe(schedule, activity).changeElectionCandidate()

    /**
     * 添加选举日程事件至日程表
     */
    fun addCalendarEvent(
        activity: FragmentActivity,
        title: String,
        startTime: Long,
        endTime: Long,
        onAddSuccess: (Long) -> Any?
    ) {
        // shouldShowRequestPermissionRationale returns true only after an earlier non-permanent
        // denial, so despite their names these flags mean "was denied before", not "is granted".
        val hasPermissionWrite = ActivityCompat.shouldShowRequestPermissionRationale(activity, WRITE_CALENDAR)
        val hasPermissionRead = ActivityCompat.shouldShowRequestPermissionRationale(activity, READ_CALENDAR)
        if (!hasPermissionWrite && !hasPermissionRead) {
            val hasPermissions = PermissionRequester.hasPermissions(
                NewsApplication.appContext,
                WRITE_CALENDAR,
                READ_CALENDAR
            )
            val requester = PermissionRequester(activity)
            requester.request(WRITE_CALENDAR, READ_CALENDAR)
            // The callback gets the same title, times and success handler that were passed in
            // here.
            requester.callback(
                CalendarRequestCallback(
                    startTime,
                    endTime,
                    onAddSuccess,
                    activity,
                    title
                )
            )
        } else {
            //有一个拒绝了就直接展示添加至日历的弹窗
            showCalendarPermissionDialog(startTime, endTime, onAddSuccess, activity, title)
        }

    }

    /**
     * 显示日历权限弹窗
     */
    fun showCalendarPermissionDialog(
        startTime: Long,
        endTime: Long,
        onAddSuccess: (Long) -> Any?,
        activity: FragmentActivity,
        title: String
    ) {
        CalendarPermissionDialog().show(
            activity.supportFragmentManager,
            CalendarAddCallback(
                startTime,
                endTime,
                onAddSuccess,
                activity,
                title
            )
        )
    }

    /**
     * 是否订阅选举日程(是否在日历中)
     */
    suspend fun hasSubscribeElectionSchedule(electionSchedule: ElectionSchedule): Boolean {
        val scheduleInfo = newsDbLazy.value.getReaderDao()
            .loadScheduleById(electionSchedule.id)
        // No stored row, or a row with no system id, maps to -1 and counts as not subscribed. The
        // stored value is matched below against the event _ID column.
        val calendarId = scheduleInfo?.systemCalendarId ?: -1L
        if (calendarId == -1L) {
            return false
        }

        val hasPermissions = PermissionRequester.hasPermissions(
            NewsApplication.appContext,
            WRITE_CALENDAR,
            READ_CALENDAR
        )
        // Without both permissions the provider is not queried, so this returns false even if the
        // event exists.
        if (!hasPermissions) {
            return false
        }
        val EVENT_PROJECTION = arrayOf(
            CalendarContract.Events._ID,
            CalendarContract.Events.DELETED
        )
        // Matches one event by id and skips rows the provider has flagged as deleted but still
        // keeps.
        val selection: String =
            CalendarContract.Events._ID + " = ? AND " + CalendarContract.Events.DELETED + " = 0"
        val selectionArgs = arrayOf(calendarId.toString())

        var success = false
        val cursor = NewsApplication.appContext.contentResolver
            .query(
                CalendarContract.Events.CONTENT_URI,
                EVENT_PROJECTION,
                selection,
                selectionArgs,
                null
            )
        // A null cursor leaves success false; use closes the cursor after the first-row check.
        cursor?.use {
            if (cursor.moveToFirst()) {
                //订阅过选举日程，并且日程还在
                success = true
            }
        }
        return success
    }

}
