package com.gallatra.android.novanews.ui.home.jp

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import api.UserServiceHolder
import com.gallatra.android.novanews.network.rsp.EarthquakeDetail
import databinding.FragmentEarthquakeBinding
import kotlinx.coroutines.launch
import request.collectAll

/**
 * The earthquakes of Japan, newest first, a page at a time; a row opens its detail. Until the
 * feed's earthquake holders and empty views are back, it lays out one line a report.
 */
class EarthquakeFragment : Fragment() {
    var binding: FragmentEarthquakeBinding? = null
    val earthquakeList = ArrayList<EarthquakeDetail>()
    var nextToken = ""
    var hasMore = true
    var isRequesting = false
    val adapter = EarthquakeAdapter()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = FragmentEarthquakeBinding.inflate(inflater, container)
        this.binding = binding
        binding.list.adapter = adapter
        binding.swipeRefresh.setOnRefreshListener { loadData(true) }
        loadData(true)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    /** The list pulled down (ActionAdapter kind 1): the first page again. */
    fun requestRefresh() = loadData(true)

    /** A refresh starts again from the first page; otherwise the next page is added while there is one. */
    fun loadData(refresh: Boolean) {
        if (isRequesting || !refresh && !hasMore) return
        isRequesting = true
        lifecycleScope.launch {
            val token = if (refresh) "" else nextToken
            val answer = collectAll(UserServiceHolder) { it.getJpEarthquakeList(hashMapOf("token" to token)) }.data
            val page = answer?.takeIf { it.isSuccess() }?.data
            if (page != null) {
                if (refresh) {
                    earthquakeList.clear()
                    // Only the newest report of a fresh first page is marked new.
                    page.list.firstOrNull()?.isNew = true
                }
                hasMore = page.hasNext()
                nextToken = page.token
                earthquakeList.addAll(page.list)
                adapter.submitList(earthquakeList.toList())
            }
            binding?.swipeRefresh?.isRefreshing = false
            isRequesting = false
        }
    }

    /** The next page (false) or a fresh first page (true), as the list's load-more callback asks. */
    fun requestEarthquakes(refresh: Boolean) = loadData(refresh)

    /** The refresh button: the list starts again from its first page. */
    fun requestRefresh() = loadData(true)

    inner class EarthquakeAdapter : ListAdapter<EarthquakeDetail, RecyclerView.ViewHolder>(object : DiffUtil.ItemCallback<EarthquakeDetail>() {
        override fun areItemsTheSame(oldItem: EarthquakeDetail, newItem: EarthquakeDetail) = oldItem.id == newItem.id
        override fun areContentsTheSame(oldItem: EarthquakeDetail, newItem: EarthquakeDetail) = oldItem == newItem
    }) {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
            object : RecyclerView.ViewHolder(TextView(parent.context).apply { setPadding(32, 24, 32, 24) }) {}

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val detail = getItem(position)
            (holder.itemView as TextView).text = "${detail.timeText}  ${detail.placeText}  ${detail.intensityEnum.text}  ${detail.magnitudeText}"
            holder.itemView.setOnClickListener { EarthquakeInfoActivity.start(requireActivity(), detail.id) }
            if (position == itemCount - 1) loadData(false)
        }
    }
}
