/*
 * Shows the news for one earthquake report, with the report's card at the top and ads mixed into
 * the rows. A pull-to-refresh asks for a page without a cursor, while load-more and reaching the
 * end send the saved `token`. Each response is saved to the local database, read back and appended
 * to `newsItems`. The rows are then de-duplicated, the card is put first, ads are inserted, and
 * the result is posted to `newsLiveData`. `observeData` renders that list and picks the empty,
 * offline or content state.
 */
package com.gallatra.android.novanews.ui.home.jp

import app.ads2.AdManager
import app.ads2.FeedType
import android.text.TextUtils
import android.view.View
import app.util2.NetworkUtil
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.lifecycleScope
import app.actions.AdapterFactory
import app.actions.EarthquakeInfoLoadCoroutine
import app.actions.NewsDbFactory
import com.gallatra.android.novanews.model.NewsModel
import com.gallatra.android.novanews.network.req.PageResponse
import com.gallatra.android.novanews.network.rsp.EarthquakeDetail
import com.gallatra.android.novanews.network.rsp.EarthquakeInfo
import com.gallatra.android.novanews.ui.base.NewsListFragment
import kotlinx.coroutines.launch
import app.model.reaction.ClickAction
import app.util2.EventTracker
import app.util2.NewsFilter
import app.util2.ViewUtils

class EarthquakeInfoFragment : NewsListFragment() {
    var earthquakeInfo: EarthquakeInfo? = null
    val newsRequester by lazy { AdapterFactory.create(this@EarthquakeInfoFragment) }
    val newsDb by lazy { NewsDbFactory.create() }
    /**
     * Next-page cursor. It stays empty until a response carries a non-empty one.
     */
    var token = ""
    /**
     * Grows across every load and is never cleared here, so a refresh appends, and only the
     * de-duplication in `handleResponse` hides repeats.
     */
    val newsItems = ArrayList<NewsModel>()
    val newsLiveData = MutableLiveData<List<NewsModel>>()

    override fun onPullRefresh() {
        loadData(false)
    }

    override fun onLoadMore() {
        loadData(true)
    }

    override fun onLoadEnd() {
        loadData(true)
    }

    override fun onItemClick(view: View, any: Any, clickEnum: ClickAction): Boolean {
        // A rapid second tap is reported as not handled.
        if (ViewUtils.isFastDoubleClick()) return false

        when (clickEnum) {
            ClickAction.CLICK_EARTHQUAKE_INFO -> {
                EventTracker.logAnalyticsEvent("JP_Earthquake_NewData_Click")
                // The cast requires this action to come with an `EarthquakeDetail`; any other
                // payload throws `ClassCastException`.
                val item = any as EarthquakeDetail
                EarthquakeInfoActivity.start(requireActivity(), item.id)
                return true
            }

            else -> return false
        }
    }

    override fun onResume() {
        super.onResume()
        EventTracker.logAnalyticsEvent("JP_Earthquake_Detail_Show")
    }

    override fun observeData() {
        // Bound to the view's lifecycle, so updates stop once the view is destroyed.
        newsLiveData.observe(viewLifecycleOwner) { updateRecyclerViewWithData(it) }
    }

    private fun updateRecyclerViewWithData(response: List<NewsModel>) {
        // An empty list keeps the previous rows but still re-checks the empty state.
        if (response.isNotEmpty()) {
            recyclerAdapter?.setDataList(response)
        }
        updateEmptyState()
    }

    // Shows the no-network, empty or content state depending on the adapter's items.
    fun updateEmptyState() {
        // With a null adapter the comparison is false, so the content state is shown.
        if (recyclerAdapter?.itemCount == 0) {
            if (!NetworkUtil.isNetworkAvailable(requireContext())) {
                showNetworkError()
            } else {
                onLoadMoreFailed()
            }
        } else {
            onRefreshDone()
        }
    }

    fun loadData(loadMore: Boolean) {
        lifecycleScope.launch {
            val params = HashMap<String, Any>()
            // The first page is requested without a cursor.
            if (loadMore) params["token"] = token
            handleResponse(newsRequester.requestAllNewsData(params))
        }
    }

    // Saves the received news, reads them back from the database and posts them with ads.
    suspend fun handleResponse(response: PageResponse<com.gallatra.android.novanews.model.News>?) {
        response?.let {
            // A blank token keeps the previous cursor instead of clearing it.
            if (!TextUtils.isEmpty(it.token)) token = it.token
            // Drops filtered items, then keeps the first item for each `newsId`.
            it.list?.filter { !NewsFilter.isFiltered(it) }?.distinctBy { it.newsId }
                ?.forEach { news ->
                    news.resetNewsId()
                    news.type = "TYPE_EARTHQUAKE"
                    newsDb.getLocalNewsDao().saveNews(news)
                    // Displays the stored copy; an item the database lookup can't find is skipped.
                    newsDb.getLocalNewsDao().getNewsByNewsId(news.newsId)?.let {
                        it.realPostContent
                        it.type = "TYPE_EARTHQUAKE"
                        newsItems.add(NewsModel.CommonNewsItem(it))
                    }
                }
        }
        // Safe to cast because only `CommonNewsItem`s are added to `newsItems`. For example, two
        // loads that both return id 7 give one row.
        var items = newsItems.distinctBy { (it as NewsModel.CommonNewsItem).news.newsId }
            .toMutableList<NewsModel>()
        earthquakeInfo?.let {
            // The card is added before the ads, so ad positions count it as a row.
            items.add(0, NewsModel.EarthquakeDetailItem(it))
        }
        items = AdManager.insertAdsIntoList(
            items, FeedType.EARTHQUAKE_DETAIL_LIST_FEED, 6
        )
        // `postValue` works from any thread; if several values are posted before delivery, only
        // the latest reaches the observer.
        newsLiveData.postValue(items)
    }

    // The report's card and its news, loaded together (app/actions/EarthquakeInfoLoadCoroutine.kt and the requests beside it).
    val feedLazy = lazy { scrollTracker }
    /**
     * The report id comes from the hosting activity's intent; it is null when there is no activity
     * or no such extra.
     */
    val adapterLazy = lazy { activity?.intent?.getStringExtra(EarthquakeInfoActivity.KEY_EX_EARTHQUAKE_DETAIL_ID) }
    var pageToken: String
        get() = token
        set(value) { token = value }

    suspend fun scheduleNews(page: PageResponse<com.gallatra.android.novanews.model.News>?) = handleResponse(page)

    /** The first page, pulled or at the start: the report's card again, then its news. */
    override fun reloadFirstPage() {
        lifecycleScope.launch { EarthquakeInfoLoadCoroutine(this@EarthquakeInfoFragment, true) }
    }
}

/** The feed's rows replaced by [list], under the name this page sets them by. */
private fun app.adapter.NewsFeedAdapter.setDataList(list: List<NewsModel>) = submitList(list)

/** The ads placed into a page's rows of any list kind. */
private fun AdManager.insertAdsIntoList(list: MutableList<NewsModel>, feedType: FeedType, interval: Int): MutableList<NewsModel> =
    insertAdsIntoList(ArrayList(list), feedType, interval)
