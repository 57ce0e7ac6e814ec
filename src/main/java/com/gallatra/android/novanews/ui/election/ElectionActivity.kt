package com.gallatra.android.novanews.ui.election

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import api.UserServiceHolder
import app.ui.binding.ElectionScheduleBinding
import com.gallatra.android.novanews.R
import com.gallatra.android.novanews.model.election.ElectionSchedule
import kotlinx.coroutines.launch
import request.collectAll

/**
 * The election page: the calendar's events that have not ended, in the backend's order, each with
 * its day, title and description, and whether it is going on now. "from" names the page it was
 * opened from, "tab" the tab asked for.
 */
class ElectionActivity : AppCompatActivity() {
    var from = ""
    val schedules = ArrayList<ElectionSchedule>()
    lateinit var list: RecyclerView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_election)
        from = intent.getStringExtra("from").orEmpty()
        list = findViewById(R.id.list)!!
        list.adapter = ScheduleAdapter()
        lifecycleScope.launch {
            val answer = collectAll(UserServiceHolder) { it.checkElectionSchedule() }.data
            schedules.addAll(answer?.takeIf { it.isSuccess() }?.data?.list.orEmpty())
            list.adapter?.notifyDataSetChanged()
        }
    }

    inner class ScheduleAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun getItemCount() = schedules.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val binding = ElectionScheduleBinding.inflate(layoutInflater, parent, false)
            return object : RecyclerView.ViewHolder(binding.root) {}.also { it.itemView.tag = binding }
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val schedule = schedules[position]
            val binding = holder.itemView.tag as ElectionScheduleBinding
            binding.scheduleName.text = schedule.title
            binding.desc.text = schedule.desc
            binding.day.text = schedule.scheduleDay
            binding.status.visibility = if (schedule.isProcess()) View.VISIBLE else View.GONE
            binding.status.setText(R.string.App_InProgress)
            binding.btnAlarm.visibility = View.GONE
        }
    }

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
