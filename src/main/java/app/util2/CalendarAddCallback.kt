/*
 * When the calendar permission dialog closes, checks both calendar permissions again against the
 * app context. If both are granted, it passes the stored title, times and success handler to
 * CalendarUtils.addCalendarEvent; otherwise nothing happens.
 */
package app.util2

import android.Manifest
import androidx.fragment.app.FragmentActivity
import app.colors.DialogDismissListener
import com.gallatra.android.novanews.NewsApplication
import app.permission.PermissionRequester

/**
 * 日历权限弹窗关闭时，若已有日历读写权限，则添加日程至日历
 */
class CalendarAddCallback(
    private val startTime: Long,
    private val endTime: Long,
    private val onAddSuccess: (Long) -> Any?,
    private val activity: FragmentActivity,
    private val title: String,
) : DialogDismissListener {
    override fun dismiss() {
        val hasPermissions = PermissionRequester.hasPermissions(
            NewsApplication.appContext,
            Manifest.permission.WRITE_CALENDAR,
            Manifest.permission.READ_CALENDAR
        )
        if (hasPermissions) {
            CalendarUtils.addCalendarEvent(activity, title, startTime, endTime, onAddSuccess)
        }
    }

}
