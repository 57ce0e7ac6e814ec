package com.gallatra.android.novanews.ui.home.jp

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import app.actions.ActionSupplier
import app.actions.CacheImageLoader
import app.actions.GroupItemsCoroutine
import app.actions.ClickDispatcher
import app.actions.LoadDataCoroutine
import app.actions.insertAds
import app.actions.PollMessageCallback
import app.ads.session.AdSessionUtils
import app.adapter.FeedScrollTracker
import app.adapter.NewsFeedAdapter
import app.callback.ActionAdapter
import app.ui.EmptyStateView
import app.ui.NoNetworkView
import com.gallatra.android.novanews.model.NewsModel
import com.gallatra.android.novanews.network.rsp.EarthquakeDetail
import databinding.FragmentEarthquakeBinding
import kotlinx.coroutines.launch
import java.util.LinkedList

/**
 * The earthquakes of Japan, a day at a time (its title, then a row a report; newest first, in Tokyo time) with ads between the days,
 * a page at a time (LoadDataCoroutine). Pull to refresh (ActionAdapter 1) queues a refresh that
 * PollMessageCallback runs once no load is running; the list's end asks for the next page
 * (ActionSupplier 0); a report opens its detail (ClickDispatcher 0).
 */
class EarthquakeFragment : Fragment() {
    var binding: FragmentEarthquakeBinding? = null
    val earthquakeList = ArrayList<EarthquakeDetail>()
    var nextToken = ""
    var hasMore = true
    var isRequesting = false
    var isLoading = false
    var adapter: NewsFeedAdapter? = null
    var emptyView: EmptyStateView? = null
    var noNetworkView: NoNetworkView? = null
    var loadMoreListener: FeedScrollTracker? = null
    val refreshQueue = LinkedList<Int>()
    val pollHandler = Handler(Looper.getMainLooper(), PollMessageCallback(this))

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = FragmentEarthquakeBinding.inflate(inflater, container)
        this.binding = binding
        val adapter = NewsFeedAdapter(
            requireContext(),
            { view, data, action -> if (data != null && action != null) ClickDispatcher(this, 0).invoke(view, data, action) },
            { view, data, action -> if (data != null && action != null) CacheImageLoader(this).invoke(view, data, action) },
            "Earthquake"
        )
        this.adapter = adapter
        binding.list.adapter = adapter
        val loadMore = FeedScrollTracker("Earthquake") { ActionSupplier(this, 0).invoke() }
        loadMoreListener = loadMore
        binding.list.addOnScrollListener(loadMore)
        binding.swipeRefresh.setOnRefreshListener(ActionAdapter(this, 1))
        requestRefresh()
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        pollHandler.removeMessages(1)
        binding = null
    }

    /** A refresh asked for (the first load, a pull): queued until no load runs. */
    fun requestRefresh() {
        refreshQueue.offer(1)
        pollHandler.removeMessages(1)
        pollHandler.sendEmptyMessage(1)
    }

    /** The first page again (true) or the next one (false). */
    suspend fun requestEarthquakes(refresh: Boolean) = LoadDataCoroutine(this, refresh).run()

    fun loadData(refresh: Boolean) = lifecycleScope.launch { requestEarthquakes(refresh) }

    /** The first page's day cards, with the ads between them, shown in place of the empty list. */
    fun showFirstPage(items: List<NewsModel>) {
        noNetworkView?.visibility = View.GONE
        emptyView?.visibility = View.GONE
        binding?.list?.visibility = View.VISIBLE
        val rows = arrayListOf<NewsModel>()
        AdSessionUtils.insertAds(rows, items, 0, "JP_Earthquake_First ", "JP_Earthquake_followup_", 1, 3) { it is NewsModel.EarthquakeItem }
        submitList(rows)
    }

    /** A refresh has shown its first page: the next queued refresh may run. */
    fun onFirstLoadFinished() {
        isLoading = false
    }

    /** The rows shown: each day's card opened into its title row and a row a report, the day's last apart (GroupItemsCoroutine). */
    fun submitList(rows: List<NewsModel>) = adapter?.submitList(ArrayList<NewsModel>().also { GroupItemsCoroutine(ArrayList(rows), it).run() })
}
