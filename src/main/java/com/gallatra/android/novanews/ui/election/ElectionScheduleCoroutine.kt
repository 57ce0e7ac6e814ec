package com.gallatra.android.novanews.ui.election

import com.gallatra.android.novanews.core.eventbus.ElectionSubscriptionEvent
import com.gallatra.android.novanews.model.NewsModel
import kotlinx.coroutines.CoroutineScope

/** A schedule put into the calendar or taken out: its row in the schedule tab shows it. */
class ElectionScheduleCoroutine(val fragment: ElectionScheduleFragment, val event: ElectionSubscriptionEvent) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val rows = fragment.adapter?.currentList ?: return
        rows.forEachIndexed { index, row ->
            if (row is NewsModel.ElectionScheduleItem && row.scheduleInfo.id == event.id) {
                row.scheduleInfo.isSubscription = event.subscribed
                fragment.adapter?.notifyItemChanged(index)
            }
        }
    }
}
