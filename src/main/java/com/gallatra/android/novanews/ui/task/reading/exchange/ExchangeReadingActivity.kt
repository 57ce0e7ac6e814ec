/*
 * Lists the reader's event awards and lets each one be claimed. onCreate connects a RecyclerView
 * to the inner adapter and starts load, which fetches the exchange list through collectAll on
 * UserServiceHolder, replaces items and shows or hides the empty note. The adapter reads the
 * shared items list directly, and each row's button calls claim. On success, claim writes the
 * returned status into that same Exchange object and redraws the list, so a status of 1 is what
 * marks a row as claimed.
 */
package com.gallatra.android.novanews.ui.task.reading.exchange

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import api.UserServiceHolder
import app.resources.LayoutIds
import app.resources.ResourceIds
import app.util2.ViewUtils
import com.gallatra.android.novanews.R
import com.gallatra.android.novanews.network.rsp.ReadingActivityExchangeResponse.Exchange
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import request.collectAll

/**
 * My rewards (from the tasks page): the awards the reader won in the reading events, each claimed
 * here once (api/activity/exchangeList, exchangeApply).
 */
class ExchangeReadingActivity : AppCompatActivity() {

    /**
     * The rows the adapter binds: load replaces the whole contents, and claim changes single
     * entries in place.
     */
    val items = ArrayList<Exchange>()
    val adapter = ExchangeAdapter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LayoutIds.activity_exchange_reading)
        findViewById<RecyclerView>(ResourceIds.list_view)!!.let {
            it.layoutManager = LinearLayoutManager(this)
            it.adapter = adapter
        }
        lifecycleScope.launch { load() }
    }

    /** Loads the awards; none (or a failure) shows the empty note. */
    suspend fun load() {
        // A failed call, an unsuccessful answer or a missing body all leave answer null, so the
        // list below becomes empty and the empty note shows instead of stale rows.
        val answer = collectAll(UserServiceHolder) { it.getExchangeList().first() }.data?.takeIf { it.isSuccess() }?.data
        items.clear()
        items.addAll(answer?.exchangeList.orEmpty())
        // A full redraw, since the number of rows may have changed.
        adapter.notifyDataSetChanged()
        findViewById<View>(R.id.tv_empty)!!.visibility = if (items.isEmpty()) View.VISIBLE else View.GONE
    }

    /** Claims [item]'s award; the row then shows it claimed. */
    fun claim(item: Exchange) {
        lifecycleScope.launch {
            val answer = collectAll(UserServiceHolder) { it.applyActivityExchange(hashMapOf("activity_id" to item.activityId)) }.data
            if (answer?.isSuccess() == true) {
                // When the answer carries no status the row is still set to 1, so it shows as
                // claimed and its button is disabled.
                item.status = answer.data?.status ?: 1
                adapter.notifyDataSetChanged()
            } else {
                // The row keeps its old status and stays clickable so the claim can be tried
                // again; the toast shows the backend's message, which may be null.
                ViewUtils.showToast(answer?.message)
            }
        }
    }

    /**
     * An inner class, so it can read the activity's items and call claim directly.
     */
    inner class ExchangeAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun getItemCount(): Int = items.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
            object : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(LayoutIds.item_exchange_reading, parent, false)) {}

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val item = items[position]
            val view = holder.itemView
            view.findViewById<TextView>(ResourceIds.tv_name)!!.text = item.showActivityName
            view.findViewById<TextView>(ResourceIds.tv_gift)!!.text = getString(R.string.App_Reading_Reward_Place, item.rank.toString(), item.awardValue)
            // Only status 1 counts as claimed; any other value shows the red claim button.
            val claimed = item.status == 1
            view.findViewById<TextView>(ResourceIds.tv_confirm)!!.run {
                setText(if (claimed) R.string.App_Reading_Reward_Claimed else R.string.App_Reading_Reward_Claim)
                setBackgroundColor(if (claimed) Color.parseColor("#FFCCCCCC") else Color.parseColor("#FFF53A21"))
                setTextColor(if (claimed) Color.parseColor("#FF666666") else Color.WHITE)
                // A disabled button takes no clicks, so the listener set below only runs claim for
                // unclaimed rows.
                isEnabled = !claimed
                setOnClickListener { claim(item) }
            }
        }
    }
}
