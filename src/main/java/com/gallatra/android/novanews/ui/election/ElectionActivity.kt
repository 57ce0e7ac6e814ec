package com.gallatra.android.novanews.ui.election

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import app.adapter.NewsFeedAdapter
import app.model.reaction.DialogQueueActivity
import com.gallatra.android.novanews.model.NewsModel
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import api.UserServiceHolder
import com.gallatra.android.novanews.R
import com.gallatra.android.novanews.model.election.ElectionSchedule
import kotlinx.coroutines.launch
import request.collectAll

/**
 * The election page under the base toolbar: the calendar's events that have not ended, in the
 * backend's order, as the feed lays them out (ElectionScheduleHolder: its day, title and
 * description, whether it is going on now; a coming one is put in the reader's calendar), with the
 * calendar's end row. "from" names the page it was opened from, "tab" the tab asked for.
 */
class ElectionActivity : DialogQueueActivity<ViewBinding>() {
    var from = ""
    val schedules = ArrayList<ElectionSchedule>()
    lateinit var list: RecyclerView
    lateinit var adapter: NewsFeedAdapter

    override fun createBinding(contentContainer: ViewGroup?): ViewBinding {
        val view = layoutInflater.inflate(R.layout.activity_election, contentContainer, false)
        return ViewBinding { view }
    }

    override fun init() {
        mToolbarBinding.actionRightMainMenu.visibility = View.GONE
        from = intent.getStringExtra("from").orEmpty()
        list = binding.root as RecyclerView
        adapter = NewsFeedAdapter(this, { _, _, _ -> }, { _, _, _ -> }, "Election")
        list.adapter = adapter
        lifecycleScope.launch {
            val answer = collectAll(UserServiceHolder) { it.checkElectionSchedule() }.data
            schedules.addAll(answer?.takeIf { it.isSuccess() }?.data?.list.orEmpty())
            adapter.submitList(schedules.map { NewsModel.ElectionScheduleItem(it) } + NewsModel.ElectionScheduleBottomItem)
        }
    }

    override fun bindViews() {}

    /** Ways into the election page and where they come from. */
    object ElectionNavigator {
        enum class ElectionSource { Home, Fcm }

        /** The banners that lead to the election page. */
        enum class ElectionMode { Local_Banner, Foryou_Banner }

        fun openList(activity: Activity, source: ElectionSource) = start(activity, source.name, 0)
    }

    companion object {
        fun start(activity: Activity, from: String?, tab: Int = 0) {
            activity.startActivity(Intent(activity, ElectionActivity::class.java).putExtra("from", from).putExtra("tab", tab))
        }
    }
}
