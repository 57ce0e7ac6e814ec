package com.gallatra.android.novanews.ui.election

import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import app.ui.action.MultiEventCallback
import app.ui.action.UiEventDispatcher
import com.gallatra.android.novanews.core.eventbus.ElectionSubscriptionEvent
import com.gallatra.android.novanews.ui.base.NewsListFragment
import eventbus.EventBusHolder
import kotlinx.coroutines.Dispatchers

/** The election's schedule tab: its events (each one can be put into the calendar), then their news. */
class ElectionScheduleFragment : NewsListFragment() {
    val viewModel: ElectionViewModel by viewModels()

    override fun reloadFirstPage() = viewModel.loadSchedule(true)
    override fun loadNextPage() = viewModel.loadSchedule(false)
    override fun observeData() = viewModel.rows.observe(viewLifecycleOwner) { UiEventDispatcher(this, 6).invoke(it) }

    override fun bindEvents() {
        super.bindEvents()
        EventBusHolder.getBus().subscribe(this, ElectionSubscriptionEvent::class.java.name, Lifecycle.State.CREATED, Dispatchers.Main.immediate, false) {
            MultiEventCallback(this, 10).invoke(it)
        }
    }

    fun showNoNetwork() = showNetworkError()
}
