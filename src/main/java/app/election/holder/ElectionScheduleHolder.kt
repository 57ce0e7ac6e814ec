package app.election.holder

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.ElectionScheduleBinding
import app.ui.callbacks.LambdaDispatcher
import app.util2.CalendarUtils
import app.util2.ElectionCalendarSubscribe
import com.gallatra.android.novanews.model.NewsModel
import com.gallatra.android.novanews.model.election.ElectionSchedule
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * One election event of the schedule: a tap on a coming event puts it into the device's calendar
 * and keeps the subscription (ElectionCalendarSubscribe); the alarm button does the same through
 * LambdaDispatcher 8.
 */
class ElectionScheduleHolder(val binding: ElectionScheduleBinding) : RecyclerView.ViewHolder(binding.root) {
    var item: NewsModel.ElectionScheduleItem? = null
    val scheduleItem get() = item

    init {
        binding.btnAlarm.setOnClickListener { LambdaDispatcher(this, 8).invoke(it) }
    }

    fun onScheduleClick(schedule: ElectionSchedule, item: NewsModel.ElectionScheduleItem) {
        val activity = binding.root.context as? FragmentActivity ?: return
        if (item.isFromDetail || !schedule.isFuture()) return
        activity.lifecycleScope.launch { ElectionCalendarSubscribe(schedule, activity).changeElectionCandidate() }
    }

    /** The subscription kept once the calendar holds the event of id [calendarId]. */
    class SubscribeElectionSchedule(val schedule: ElectionSchedule, val calendarId: Long, val completion: Any?) : suspend (CoroutineScope) -> Unit {
        override suspend fun invoke(scope: CoroutineScope) = ElectionCalendarSubscribe.SubscribeElectionSchedule(schedule, calendarId).subscribe()
    }
}
