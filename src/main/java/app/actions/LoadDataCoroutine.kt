/*
 * Loads one page of the earthquake feed for the fragment and updates which of its views is
 * showing. run sets the loading flags and, on refresh, resets the paging state before fetching the
 * page on the IO dispatcher. It then picks between the list, an empty view and a no-network view
 * based on whether the network is up and whether the adapter already shows rows. fetchPage adds
 * each page to the fragment's accumulated earthquakeList and regroups that whole list by Tokyo
 * calendar day, so every result holds all days loaded so far. Ad rows are inserted through the
 * AdSessionUtils extension, which forwards to AdManager with AdItem as the ad row factory.
 */
package app.actions

import android.view.View
import app.util2.NetworkUtil
import androidx.recyclerview.widget.ListAdapter
import api.UserServiceHolder
import app.ads.session.AdSessionUtils
import app.ads2.AdManager
import app.ui.EmptyStateView
import app.ui.NoNetworkView
import com.gallatra.android.novanews.model.NewsModel
import com.gallatra.android.novanews.ui.home.jp.EarthquakeFragment
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import request.collectAll as executeRequest

class LoadDataCoroutine(
    private val fragment: EarthquakeFragment,
    private val refresh: Boolean
) {

    suspend fun run() {
        fragment.loadMoreListener?.isLoading = true
        // A refresh clears the accumulated records and the token, so fetchPage requests the first
        // page and groups only fresh data.
        if (refresh) {
            fragment.earthquakeList.clear()
            fragment.nextToken = ""
            fragment.hasMore = true
        }
        // On refresh hasMore was just set to true, so this only stops a load-more after the last
        // page has been reached.
        if (!fragment.hasMore) return

        val items = fetchPage()
        val adapter = fragment.adapter
        if (adapter != null) {
            if (NetworkUtil.isNetworkAvailable(fragment.requireContext())) {
                val currentList = adapter.currentList
                // An empty adapter means nothing is shown yet, so this is treated as the first
                // load.
                if (currentList.isEmpty()) {
                    if (items.isEmpty()) {
                        fragment.noNetworkView?.visibility = View.GONE
                        val emptyView = fragment.emptyView
                        if (emptyView != null) {
                            emptyView.visibility = View.VISIBLE
                        } else {
                            EmptyStateView(fragment.requireContext()).also { v ->
                                fragment.emptyView = v
                                v.attachTo(fragment.binding?.root)
                            }
                        }
                        fragment.binding?.list?.visibility = View.GONE
                    } else {
                        fragment.showFirstPage(items)
                    }
                    // Called whether or not the first page produced any rows.
                    fragment.onFirstLoadFinished()
                } else {
                    if (items.isEmpty()) {
                        notifyLastItem(adapter)
                    } else {
                        fragment.noNetworkView?.visibility = View.GONE
                        fragment.binding?.list?.visibility = View.VISIBLE
                        fragment.emptyView?.visibility = View.GONE
                        val groupedItems = arrayListOf<NewsModel>()
                        // groupedItems has just been created and is empty, so the insert index
                        // passed here is 0.
                        groupedItems.size.let {
                            AdSessionUtils.insertAds(
                                groupedItems,
                                items,
                                it,
                                "JP_Earthquake_First ",
                                "JP_Earthquake_followup_",
                                1,
                                3
                            ) { item -> item is NewsModel.EarthquakeItem }
                        }
                        // The whole regrouped list replaces the shown one, because fetchPage
                        // returns every day loaded so far, not just the new page.
                        fragment.submitList(groupedItems)
                    }
                }
            } else {
                // The network check runs after the fetch, so items can still be non-empty here and
                // are shown the same way as when online.
                val currentList = adapter.currentList
                if (currentList.isNotEmpty()) {
                    fragment.noNetworkView?.visibility = View.GONE
                    fragment.binding?.list?.visibility = View.VISIBLE
                    fragment.emptyView?.visibility = View.GONE
                    if (items.isEmpty()) {
                        notifyLastItem(adapter)
                    }
                } else {
                    if (items.isEmpty()) {
                        // The no-network view is created once and reused, while the retry listener
                        // is set again on each pass and reloads with refresh.
                        if (fragment.noNetworkView == null) {
                            fragment.noNetworkView =
                                NoNetworkView(fragment.requireContext()).apply {
                                    attachTo(fragment.binding?.root)
                                    fragment.binding?.list?.visibility = View.GONE
                                }
                        }
                        fragment.noNetworkView?.setOnRetryClickListener {
                            fragment.loadData(true)
                        }
                        fragment.emptyView?.visibility = View.GONE
                        fragment.noNetworkView?.visibility = View.VISIBLE
                    } else {
                        fragment.showFirstPage(items)
                    }
                    fragment.onFirstLoadFinished()
                }
            }
        }
        // Stops the pull-to-refresh spinner only if it is running.
        fragment.binding?.swipeRefresh?.takeIf { it.isRefreshing }?.let { it.isRefreshing = false }
        fragment.isRequesting = false
        fragment.loadMoreListener?.isLoading = false
    }

    private suspend fun fetchPage(): List<NewsModel> {
        return withContext(Dispatchers.IO) {
            val response = executeRequest(UserServiceHolder) {
                it.getJpEarthquakeList(hashMapOf("token" to fragment.nextToken))
            }
            val bean = response.response?.data
            // A null body or an unsuccessful response yields an empty list, which run handles the
            // same way as an empty page.
            if (bean != null && response.response?.isSuccess() == true) {
                // A next page keeps hasMore true and stores its token for the next request;
                // otherwise hasMore becomes false and the check in run stops further loads.
                if (bean.hasNext()) {
                    fragment.hasMore = true
                    fragment.nextToken = bean.token
                } else {
                    fragment.hasMore = false
                }
                if (refresh) {
                    // On refresh, only the first record of the newest page is flagged as new.
                    bean.list?.firstOrNull()?.isNew = true
                }
                fragment.earthquakeList.addAll(bean.list ?: emptyList())
                // Days are keyed in Asia/Tokyo (UTC+9). For example, a timestamp at 15:30 UTC
                // falls at 00:30 the next day in Tokyo and joins that day's group. groupBy keeps
                // the order in which each key first appears.
                val groupByDate = fragment.earthquakeList.groupBy {
                    val sdf = SimpleDateFormat("yyyy-MM-dd", Locale.JAPAN)
                    sdf.timeZone = TimeZone.getTimeZone("Asia/Tokyo")
                    sdf.format(Date(it.timeStamp))
                }
                return@withContext groupByDate.map { NewsModel.EarthquakeItem(it.value) }
            } else {
                return@withContext emptyList<NewsModel>()
            }
        }
    }

    /**
     * Re-binds only the bottom row, with an empty-string payload; for example, size 5 notifies
     * position 4, and lists of zero or one row are left unchanged.
     */
    private fun notifyLastItem(adapter: ListAdapter<*, *>) {
        val size = adapter.currentList.size
        if (size > 1) {
            adapter.notifyItemChanged(size - 1, "")
        }
    }
}

/**
 * The ads placed between the rows of a page ([AdManager.insertAds]); [isContentRow] names the rows
 * they go between, which on the earthquake page is every row (a day's card).
 */
fun AdSessionUtils.Companion.insertAds(
    list: MutableList<NewsModel>,
    news: List<NewsModel>,
    insertIndex: Int,
    firstAdPosition: String,
    otherAd: String,
    firstAdIndex: Int,
    adInterval: Int,
    isContentRow: (NewsModel) -> Boolean
) = AdManager.insertAds(list, news, insertIndex, firstAdPosition, otherAd, firstAdIndex, adInterval) { NewsModel.AdItem(it) }
