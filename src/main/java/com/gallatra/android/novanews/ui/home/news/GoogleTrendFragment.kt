/*
 * Shows the trending searches and their news in a list that can be pulled to refresh. setupViews
 * builds the adapter and asks for the trends once without forcing, and a pull asks again with
 * force. showTrends fetches on the view's lifecycle scope, so a fetch still running when the view
 * is destroyed is cancelled. onItemClick tells a search word from a news item by the clicked
 * data's type.
 */
package com.gallatra.android.novanews.ui.home.news

import androidx.lifecycle.lifecycleScope
import app.adapter.NewsFeedAdapter
import app.model.reaction.ClickAction
import app.news.detail.NewsNavigator
import app.news2.NewsHotKeyRepository
import app.ui.binding.ForYouNewsFragmentBinding
import app.util2.EventTracker
import com.gallatra.android.novanews.model.News
import com.gallatra.android.novanews.model.NewsModel
import com.gallatra.android.novanews.network.rsp.DailyTrendingNewsInfo
import com.gallatra.android.novanews.ui.base.BaseOldFeedFragment
import com.gallatra.android.novanews.ui.news.search.SearchActivity
import kotlinx.coroutines.launch

/**
 * The home's Google Trends tab: the searches trending now (NewsHotKeyRepository, /api/news/v2/realtimeNewsV2) as a row of
 * words, then each trend's news. A word opens the search for it, a news its detail.
 */
class GoogleTrendFragment : BaseOldFeedFragment() {

    override fun createViewBinding() = ForYouNewsFragmentBinding.inflate(layoutInflater)

    override fun setupViews() {
        val binding = binding as ForYouNewsFragmentBinding? ?: return
        trackScrolling(binding.recyclerView, "GoogleTrend")
        // The second handler does nothing on this tab.
        adapter = NewsFeedAdapter(requireContext(), { _, data, action -> onItemClick(data, action) }, { _, _, _ -> }, "GoogleTrend")
        binding.recyclerView.adapter = adapter
        binding.swipeRefresh.setOnRefreshListener { onRefreshRequested() }
        showTrends(false)
    }

    /** The trends asked for again. */
    override fun onRefreshRequested() = showTrends(true)

    /** The trends (NewsHotKeyRepository's, asked for again when [force] or old); none answered keeps what is shown. */
    fun showTrends(force: Boolean) {
        (binding as ForYouNewsFragmentBinding?)?.swipeRefresh?.isRefreshing = true
        viewLifecycleOwner.lifecycleScope.launch {
            val trends = NewsHotKeyRepository.loadHotKey(force)
            (binding as ForYouNewsFragmentBinding?)?.swipeRefresh?.isRefreshing = false
            if (trends.isEmpty()) return@launch
            // Builds one search word row first, then one news row for each trend that has news;
            // for example, three trends where one has no news give three rows.
            val rows = ArrayList<NewsModel>()
            rows.add(NewsModel.HotSearchTermItem(trends))
            trends.mapNotNullTo(rows) { trend -> trend.news?.let { NewsModel.CommonNewsItem(it) } }
            adapter?.submitList(rows)
        }
    }

    fun onItemClick(data: Any?, action: ClickAction?) {
        val activity = activity ?: return
        when {
            data is DailyTrendingNewsInfo -> {
                EventTracker.logEventWithTwoParams("HotKeyWords_Click", "From", "GoogleTrend")
                SearchActivity.start(activity, 5, data.keywords)
            }
            // A news item reporting LOAD_CACHE_IMAGE is ignored, so only other actions mark it
            // read and open its detail.
            data is News && action != ClickAction.LOAD_CACHE_IMAGE -> {
                data.isRead = 1
                NewsNavigator.openNewsDetail(activity, data, "GoogleTrend")
            }
        }
    }

    override fun onResume() {
        super.onResume()
        EventTracker.logAnalyticsEvent("Home_GoogleTrend_Show")
    }
}
