/*
 * reloadFirstPage reads the whole schedule in one request and turns each entry into an
 * ElectionScheduleItem; rows carries the list to UiEventDispatcher(6), and each
 * ElectionSubscriptionEvent from the bus goes to MultiEventCallback(10).
 */
package com.gallatra.android.novanews.ui.election

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.lifecycleScope
import api.UserServiceHolder
import app.ui.action.MultiEventCallback
import app.ui.action.UiEventDispatcher
import com.gallatra.android.novanews.core.eventbus.ElectionSubscriptionEvent
import com.gallatra.android.novanews.model.NewsModel
import com.gallatra.android.novanews.ui.base.NewsListFragment
import eventbus.EventBusHolder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import request.collectAll

/** The election's schedule tab: the calendar's events, each with its reminder; a subscription change reloads them. */
class ElectionScheduleFragment : NewsListFragment() {

    val rows = MutableLiveData<List<NewsModel>>()

    override fun observeNews() {
        rows.observe(viewLifecycleOwner) { UiEventDispatcher(this, 6).invoke(it) }
        EventBusHolder.getBus().subscribe(this, ElectionSubscriptionEvent::class.java.name, Lifecycle.State.CREATED, Dispatchers.Main.immediate, false) {
            MultiEventCallback(this, 10).invoke(it)
        }
    }

    /**
     * The schedule comes as one list with no token, so this is the only load.
     */
    override fun reloadFirstPage() {
        lifecycleScope.launch {
            // A failed answer or a missing list gives an empty list, so the tab shows no rows
            // rather than keeping the old ones.
            val schedules = collectAll(UserServiceHolder) { (app.deeplink.ShareDataActions(5)(it) as kotlinx.coroutines.flow.Flow<com.gallatra.android.novanews.network.rsp.BaseResponse<com.gallatra.android.novanews.network.rsp.ElectionScheduleResp>>).first() }.data?.takeIf { it.isSuccess() }?.data?.list
            rows.value = schedules.orEmpty().map { NewsModel.ElectionScheduleItem(it) }
        }
    }

    fun showNoNetwork() = showNetworkError()
}
