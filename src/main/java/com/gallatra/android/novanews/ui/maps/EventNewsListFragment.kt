/*
 * Shows a paged list of news for one map event or city, built from the arguments that newInstance
 * packs. fetchNews loads each page on an IO coroutine. processResponse filters and deduplicates
 * the rows, saves them to the local news database and appends them to the shared items list. It
 * then rebuilds the whole list with ads and posts it to newsLiveData, which observeNews hands to
 * the adapter. A refresh clears the paging token, the items and any running fetch before it starts
 * again, and initData separately shows an ad or guide view when the city is not followed.
 */
package com.gallatra.android.novanews.ui.maps

import android.os.Bundle
import api.NewsApi
import api.UserServiceHolder
import apiflow.asFlow
import app.dispatch.CallbackDispatcher2
import app.network.fetchOnce
import com.gallatra.android.novanews.network.rsp.BaseResponse
import android.text.TextUtils
import androidx.core.view.doOnPreDraw
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.lifecycleScope
import com.gallatra.android.novanews.db.NewsDb
import com.gallatra.android.novanews.model.News
import com.gallatra.android.novanews.model.NewsModel
import com.gallatra.android.novanews.network.req.PageResponse
import com.gallatra.android.novanews.ui.base.NewsListFragment
import app.ads2.AdManager
import app.ads2.FeedType
import app.news2.CityFollowCache
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import util.CoroutineHelper
import app.util2.NewsFilter
import kotlin.coroutines.coroutineContext

class EventNewsListFragment : NewsListFragment() {


    companion object {
        fun newInstance(
            scene: Int,
            reportType: Int,
            topCategory: String,
            category: String,
            lat: Double,
            lon: Double,
            country: String,
            adminName: String,
            cityName: String,
            cityId: String,
            forCity: Int,
        ): EventNewsListFragment {
            val fragment = EventNewsListFragment()
            // Each key written here must match the key read by the lazy fields below, and the
            // "from" value is the same fixed string whatever the parameters are.
            val args = Bundle().apply {
                putInt("KEY_SCENE", scene)
                putInt("KEY_REPORT_TYPE", reportType)
                putString("KEY_TOP_CATEGORY", topCategory)
                putString("KEY_CATEGORY", category)
                putDouble("KEY_LAT", lat)
                putDouble("KEY_LON", lon)
                putString("KEY_COUNTRY", country)
                putString("KEY_ADMIN_NAME", adminName)
                putString("KEY_CITY_NAME", cityName)
                putString("KEY_CITY_ID", cityId)
                putInt("KEY_FOR_CITY", forCity)
                putString("from", "CrimeMap_Event")
            }
            fragment.arguments = args
            return fragment
        }
    }

    private val tag = "EventNewsListFragment"

    private val newsDb by lazy { NewsDb.getInstance() }
    /**
     * These are Lazy objects rather than delegated properties, so callers read them through
     * .value. Each one falls back to 0, 0.0 or an empty string when arguments are absent.
     */
    val scene = lazy { arguments?.getInt("KEY_SCENE") ?: 0 }
    val reportType = lazy { arguments?.getInt("KEY_REPORT_TYPE") ?: 0 }
    val topCategory = lazy { arguments?.getString("KEY_TOP_CATEGORY") ?: "" }
    private val cityKey by lazy { arguments?.getString("KEY_CITY_ID") ?: "" }
    val cityId = lazy { cityKey }
    val category = lazy { arguments?.getString("KEY_CATEGORY") ?: "" }
    val lat = lazy { arguments?.getDouble("KEY_LAT") ?: 0.0 }
    val lon = lazy { arguments?.getDouble("KEY_LON") ?: 0.0 }
    val country = lazy { arguments?.getString("KEY_COUNTRY") ?: "" }
    val adminName = lazy { arguments?.getString("KEY_ADMIN_NAME") ?: "" }
    val cityName = lazy { arguments?.getString("KEY_CITY_NAME") ?: "" }
    val forCity = lazy { arguments?.getInt("KEY_FOR_CITY") ?: 0 }

    private var refreshJob: Job? = null

    /**
     * Holds the paging cursor from the last page, and an empty value means the first page. hasMore
     * turns false once a page arrives without a token, and from then on fetchNews returns early
     * until a refresh.
     */
    private var nextToken = ""
    val token get() = nextToken
    private var hasMore = true

    /**
     * Holds the rows gathered across pages. IO coroutines write to it, so every access is wrapped
     * in synchronized(items).
     */
    private val items = arrayListOf<NewsModel>()
    private val newsLiveData = MutableLiveData<List<NewsModel>>()

    override fun initData() {
        super.initData()
        // Without a view binding or a city id there is nothing to show.
        if (binding != null && cityKey.isNotEmpty()) {
            lifecycleScope.launch {
                val isFollowed = withContext(Dispatchers.IO) {
                    CityFollowCache.isCityFollowed(cityKey, cityName.value)
                }
                // A followed city needs no ad or guide. The activity check runs after the IO hop
                // so that a closing screen's views are not touched.
                if (isFollowed) return@launch
                if (activity?.isFinishing == true || activity?.isDestroyed == true) return@launch
                binding?.run {
                    // Waits for the first draw so the root view is laid out before loadAdOrGuide
                    // runs.
                    root.doOnPreDraw {
                        loadAdOrGuide(root, this@EventNewsListFragment, this)
                    }
                }
            }
        }
    }

    override fun reloadFirstPage() {
        fetchNews(true)
    }

    override fun loadNextPage() {
        fetchNews(false)
    }

    override fun loadNextPageAgain() {
        fetchNews(false)
    }

    override fun observeNews() {
        newsLiveData.observe(viewLifecycleOwner) {
            // An empty list keeps the current rows on screen instead of clearing them, but the
            // empty state is still rechecked.
            if (it.isNotEmpty()) {
                adapter?.submitList(it)
            }
            updateEmptyState()
        }
    }

    fun updateEmptyState() {
        when {
            // A null adapter gives a null count, which is not 0, so showContent is chosen. Only a
            // truly empty adapter checks the network to choose between the empty view and the
            // offline view.
            adapter?.itemCount == 0 -> {
                if (app.util2.NetworkUtil.isNetworkAvailable(requireContext())) {
                    showEmpty()
                } else {
                    showNetworkError()
                }
            }

            else -> {
                showContent()
            }
        }
    }

    fun fetchNews(isRefresh: Boolean) {
        if (isRefresh) {
            nextToken = ""
            hasMore = true
            // Cancelling first makes the old job inactive, so the guard below lets the refresh
            // start. The old job's ensureActive calls then stop it from adding stale rows to the
            // cleared list.
            refreshJob?.cancel()
            synchronized(items) { items.clear() }
        }

        // A non-refresh call is dropped while a fetch is still active or after the last page.
        if (!hasMore || (refreshJob != null && refreshJob!!.isActive)) return
        refreshJob = lifecycleScope.launch(Dispatchers.IO + CoroutineHelper.exceptionHandler) {
            // A failed page posts an empty list, which leaves the rows shown and re-evaluates the
            // empty or no-network state.
            UserServiceHolder.fetchOnce(
                UserServiceHolder.asFlow<NewsApi, BaseResponse<PageResponse<News>>>(CallbackDispatcher2(this@EventNewsListFragment, 14)),
                onError = { newsLiveData.postValue(emptyList()) },
            ) { processResponse(it) }
        }
    }

    private suspend fun processResponse(response: PageResponse<News>?) {
        val ctx = coroutineContext
        if (response != null) {
            if (TextUtils.isEmpty(response.token)) {
                hasMore = false
            } else {
                hasMore = true
                nextToken = response.token
            }

            if (!response.list.isNullOrEmpty()) {
                // Rows that NewsFilter rejects are dropped before anything is stored.
                val tempList = response.list.filter {
                    !NewsFilter.shouldFilter(it)
                }

                //去重
                val tempSet = HashSet<Long>()
                val tempTempList = arrayListOf<News>()
                // Keeps the first row for each newsId within this page, so ids 5, 7, 5 give 5, 7.
                tempList.forEach {
                    if (tempSet.add(it.newsId)) {
                        tempTempList.add(it)
                    }
                }

                tempTempList.forEach {
                    // Each kept row gets the event type and is saved before it is added to items,
                    // so a cancellation at ensureActive can still leave it stored in the database.
                    it.resetNewsId()
                    val type = "CrimeMap_Event"
                    it.type = type
                    newsDb.getLocalNewsDao().run {
                        saveNews(it)
                        // Reload the stored copy so it carries the id assigned on insert
                        getNewsListByNewsId(it.newsId).firstOrNull()?.apply {
                            realPostContent
                            this.type = type
                            synchronized(items) {
                                // Throws if a refresh cancelled this fetch, so its rows never
                                // reach the new list.
                                ctx.ensureActive()
                                items.add(NewsModel.CommonNewsItem(this))
                            }
                        }
                    }
                }
            }
        }

        //去重
        val tempSet2 = HashSet<Long>()
        val tempTempList2 = arrayListOf<NewsModel>()
        // This step is also reached for a null response or an empty page, and then the current
        // items are posted again. Copying under the lock lets the rest of the work run without
        // holding it.
        val snapshot = synchronized(items) { ctx.ensureActive(); items.toList() }
        snapshot.forEach {
            // Only CommonNewsItem entries are ever added to items, so the cast holds. This pass
            // removes ids repeated across pages and keeps the earliest one.
            if (tempSet2.add((it as NewsModel.CommonNewsItem).news.newsId)) {
                tempTempList2.add(it)
            }
        }


        val finalList = tempTempList2.toMutableList()

        // list starts empty and is the value that gets posted, while finalList is passed in as the
        // deduplicated rows for this feed type.
        val list = mutableListOf<NewsModel>()
        AdManager.insertAdsForEnum(
            list, finalList, 0,
            FeedType.CRIME_MAP_EVENT_LIST_FEED,
        )

        // Uses postValue rather than setValue because this code runs on an IO thread.
        newsLiveData.postValue(list)

    }


}
