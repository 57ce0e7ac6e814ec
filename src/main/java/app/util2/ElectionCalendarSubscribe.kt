/*
 * Adds an election schedule to the device calendar unless it is already subscribed.
 * changeElectionCandidate checks the subscription on Dispatchers.IO and shows a toast if one
 * exists. Otherwise it builds a window covering that day and hands it to
 * CalendarUtils.addCalendarEvent. The callback launches SubscribeElectionSchedule, which marks the
 * schedule, stores it and posts an ElectionSubscriptionEvent.
 */
package app.util2

import androidx.fragment.app.FragmentActivity
import com.gallatra.android.novanews.R.string as StringRes
import com.gallatra.android.novanews.core.eventbus.ElectionSubscriptionEvent
import com.gallatra.android.novanews.model.election.ElectionSchedule
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import eventbus.EventBus
import eventbus.EventBusHolder
import java.util.Calendar

class ElectionCalendarSubscribe(private val schedule: ElectionSchedule, private val activity: FragmentActivity) {

    suspend fun changeElectionCandidate() {
        val isSubscribe = withContext(Dispatchers.IO) {
            CalendarUtils.hasSubscribeElectionSchedule(schedule)
        }

        if (isSubscribe) {
            ViewUtils.showToast(StringRes.App_Calendar_SureToast)
        } else {
            // startTime is multiplied by 1000 and used as epoch milliseconds, so it is treated as
            // seconds.
            val timeInMillis = (schedule.startTime * 1000).toLong()

            // 当天 8:00 至 23:59:59.999
            val c = Calendar.getInstance()
            c.timeInMillis = timeInMillis
            c.set(Calendar.HOUR_OF_DAY, 8)
            c.set(Calendar.MINUTE, 0)
            c.set(Calendar.SECOND, 0)
            c.set(Calendar.MILLISECOND, 0)
            val beginTime = c.timeInMillis

            // The same Calendar is reused, so the end time falls on the same local date as the
            // start.
            c.set(Calendar.HOUR_OF_DAY, 23)
            c.set(Calendar.MINUTE, 59)
            c.set(Calendar.SECOND, 59)
            c.set(Calendar.MILLISECOND, 999)
            val endTime = c.timeInMillis
            // The callback launches in GlobalScope, so the insert is not tied to this activity's
            // lifecycle.
            CalendarUtils.addCalendarEvent(
                activity,
                "【${activity.getString(StringRes.App_Name)}】${schedule.title}",
                beginTime,
                endTime,
                { calendarId: Long ->
                    GlobalScope.launch { SubscribeElectionSchedule(schedule, calendarId).subscribe() }
                }
            )
        }

    }

    class SubscribeElectionSchedule(
        private val schedule: ElectionSchedule,
        private val calendarId: Long
    ) {
        suspend fun subscribe() {
            // Fields are set before the insert so the stored row carries them. This is the outer
            // class's own schedule object, so it is changed in place.
            schedule.isSubscription = true
            schedule.insertTime = System.currentTimeMillis()
            schedule.subscriptionType = 1
            schedule.systemCalendarId = calendarId
            CalendarUtils.newsDb.getReaderDao().insertSchedule(schedule)
            // The event is posted only after insertSchedule returns.
            val event = ElectionSubscriptionEvent(schedule.id, true)
            (EventBusHolder.getBus() as EventBus?)?.post(
                false, ElectionSubscriptionEvent::class.java.name, event
            )
        }
    }

}
