/*
 * Shows the locally stored push-notification history as a swipe-to-refresh list. loadPushNews
 * reads the push records on the IO dispatcher, joins each with its read status, maps it to News
 * and drops filtered items. On the main thread it then builds the adapter rows: a LatestRecord
 * marker before the item seen at the top last time, and a RecommendNewsNotice row on top when
 * notifications are disabled. The isLoading flag and pendingNewsId are shared between calls, so
 * overlapping requests collapse into one load that still scrolls to the requested item. Loads are
 * started by the swipe gesture, two event-bus events, the NoticeHelper callback and markAllRead.
 */
package com.gallatra.android.novanews.ui.home.notice

import android.app.NotificationManager
import android.content.Context
import android.util.TypedValue
import android.view.View
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import app.adapter.NewsEvent2
import app.adapter.PushHistoryAdapter
import app.actions2.ClickEventHandler
import app.callbacks.ActivityClickListener
import app.util2.EventTracker
import app.util2.NewsCoroutineScopes
import app.util2.NewsFilter
import com.gallatra.android.novanews.core.eventbus.NoticeBadgeRefreshEvent
import com.gallatra.android.novanews.core.eventbus.RefreshUserEvent
import com.gallatra.android.novanews.db.NewsDb
import com.gallatra.android.novanews.model.News
import com.gallatra.android.novanews.ui.BaseBindingFragment
import com.tencent.mmkv.MMKV
import databinding.EmptyViewBinding
import app.ui.binding.FragmentPushNewsBinding
import decoration.DividerItemDecoration
import eventbus.EventBusCore
import eventbus.EventBusHolder
import helper.FragmentCallback
import helper.NoticeHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import com.gallatra.android.novanews.R as ThemeR

class PushNewsFragment : BaseBindingFragment<FragmentPushNewsBinding>() {
    private var adapter: PushHistoryAdapter? = null
    /**
     * Built in setupViews with refresh as its callback, so it stays null until the views are set
     * up.
     */
    var pageSwitchTracker: NoticeHelper? = null
    /**
     * True from the moment a load starts until its main-thread part finishes; calls made meanwhile
     * return early.
     */
    private var isLoading = false
    /**
     * Id to scroll to once the next load finishes; 0 means none. It is written before the
     * isLoading check, so a request made during a running load is still honoured by that load.
     */
    private var pendingNewsId: Long = 0

    /**
     * Lazy, so binding.empty is inflated at most once and then reused; if binding is null on first
     * access, that null is cached for the fragment's lifetime.
     */
    private val emptyStateBinding: EmptyViewBinding? by lazy {
        binding?.empty?.inflate()?.let { EmptyViewBinding.bind(it) }
    }

    val viewBinding: FragmentPushNewsBinding? get() = binding

    override fun createBinding(): FragmentPushNewsBinding {
        return FragmentPushNewsBinding.inflate(layoutInflater)
    }

    private val newsDb: NewsDb by lazy {
        NewsDb.getInstance()
    }

    override fun setupViews() {
        pageSwitchTracker = NoticeHelper(requireContext(), { refresh() }, "PageSwitch", FragmentCallback(this))

        adapter = PushHistoryAdapter(
            ClickEventHandler(this, 0),
            ActivityClickListener(this, 0)
        )

        binding?.let {
            val dividerItemDecoration = DividerItemDecoration(
                requireContext(),
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1f, requireContext().resources.displayMetrics).toInt(),
                ContextCompat.getColor(requireContext(), ThemeR.color.c3)
            )
            dividerItemDecoration.setDividerColor(
                ContextCompat.getColor(
                    requireContext(),
                    ThemeR.color.c1
                )
            )

            // 分隔项及其后一项不绘制分割线
            dividerItemDecoration.setDrawListener(object :
                    DividerItemDecoration.DividerDrawListener {
                    // Skips the marker row and the row after it. Example: rows [A, B,
                    // LatestRecord, C] give splitterPos 2, so positions 2 and 3 get no divider;
                    // with no marker splitterPos is -1, so only position 0 is skipped.
                    override fun shouldDrawDivider(position: Int): Boolean {
                        val dataList = adapter?.items
                        val splitterPos = dataList?.indexOfFirst { it is NewsEvent2.LatestRecord }
                            ?: -1

                        return splitterPos != position && splitterPos + 1 != position
                    }
                })

            it.list.addItemDecoration(dividerItemDecoration)

            it.list.adapter = adapter
            val ctx: Context? = context
            it.swipeRefresh.apply {
                ctx?.let { context ->
                    setColorSchemeColors(ContextCompat.getColor(context, ThemeR.color.c5))
                }

                // Shows the spinner and starts the first load at once; the load clears the spinner
                // when it ends.
                isRefreshing = true
                loadPushNews()

                setOnRefreshListener {
                    loadPushNews()
                }
            }
        }

        (EventBusHolder.get() as EventBusCore?)?.observeEvent(
            this,
            RefreshUserEvent::class.java.name,
            Lifecycle.State.CREATED,
            Dispatchers.Main.immediate,
            false
        ) { _: RefreshUserEvent ->
            refresh()
        }

        (EventBusHolder.get() as EventBusCore?)?.observeEvent(
            this,
            NoticeBadgeRefreshEvent::class.java.name,
            Lifecycle.State.CREATED,
            Dispatchers.Main.immediate,
            false
        ) { _: NoticeBadgeRefreshEvent ->
            loadPushNews()
        }
    }

    override fun onViewReady() {

    }

    /**
     * Pass a news id to have the list scroll to it after loading; the default -1 keeps any id
     * already pending.
     */
    fun loadPushNews(targetNewsId: Long = -1L) {
        if (targetNewsId != -1L) {
            pendingNewsId = targetNewsId
        }

        if (isLoading) return
        isLoading = true

        // Database work runs on IO with the shared exception handler; records with an empty title
        // or content are dropped before anything else.
        lifecycleScope.launch(Dispatchers.IO + NewsCoroutineScopes.exceptionHandler) {
            // 1. 查询推送记录
            val pushRecords = newsDb.getLocalNewsDao().getPushRecords("resident_push")
                .filter { it.title.isNotEmpty() && it.content.isNotEmpty() }

            // 2. 批量获取新闻已读状态
            val statusMap = newsDb.getLocalNewsDao().updateNewsStatusBatch(pushRecords.map { it.newsId })

            // 3. 转换为 News 对象列表（仅基础字段）
            val clickListData = pushRecords.map { pushRecord ->

                val readStatus = statusMap.find { it.newsId == pushRecord.newsId }

                // Only the listed fields are copied; a record with no read-status row counts as
                // unread (0).
                News().apply {
                    newsId = pushRecord.newsId
                    title = pushRecord.title
                    content = pushRecord.content
                    orgImgUrl = pushRecord.imgUrl
                    imgUrl = pushRecord.imgUrl

                    isRead = readStatus?.isRead ?: 0
                    mediaName = pushRecord.mediaName

                    commentCount = pushRecord.commentCount

                    // A readCount that is not a number throws here, which also skips the likeCount
                    // line, leaving both at whatever News sets by default; the load itself
                    // continues.
                    runCatching {
                        readCount = if (pushRecord.readCount.isEmpty()) 0 else pushRecord.readCount.toInt()
                        likeCount = if (pushRecord.likeCount.isEmpty()) 0 else pushRecord.likeCount.toInt()
                    }

                    objType = pushRecord.objType
                    userContentJson = pushRecord.userContentJson
                    electionContentJson = pushRecord.electionContentJson
                }
            }.filterNot { news ->
                NewsFilter.isFiltered(news)
            }

            withContext(Dispatchers.Main + NewsCoroutineScopes.exceptionHandler) {
                // Read before the new top id is stored below, so the marker is placed against the
                // previous load's top item.
                val lastReadNewsId: Long = try {
                    MMKV.defaultMMKV().decodeLong("key_last_read_news_id")
                } catch (e: Exception) {
                    e.toString()
                    0L
                }

                // With no attached context, notifications are treated as enabled.
                val isNotificationEnabled = context?.let { ctx ->
                    val notificationManager = ctx.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                    notificationManager.areNotificationsEnabled()
                } ?: true

                // 这里处理有无 push 数据
                if (clickListData.isEmpty()) {
                    // When notifications are off the list stays visible even with no pushes, so
                    // the RecommendNewsNotice row added below can show.
                    if (!isNotificationEnabled) {
                        binding?.list?.visibility = View.VISIBLE
                    } else {
                        binding?.list?.visibility = View.GONE
                    }

                    emptyStateBinding?.root?.visibility = View.VISIBLE
                } else {
                    emptyStateBinding?.root?.visibility = View.GONE

                    // 缓存最新已读新闻的 ID
                    val firstNewsId = clickListData.first().newsId
                    try {
                        MMKV.defaultMMKV().encode("key_last_read_news_id", firstNewsId)
                    } catch (e: Exception) {
                        e.toString()
                    }

                    binding?.list?.visibility = View.VISIBLE
                }

                val combinedData = mutableListOf<NewsEvent2>()
                val addResults = mutableListOf<Boolean>()

                // Example: stored id 42 and ids [50, 45, 42, 30] give rows [50, 45, LatestRecord,
                // 42, 30]; if 42 were first, no marker is added. An id that matches no item adds
                // no marker.
                clickListData.forEachIndexed { index, news ->
                    val added = when {
                        news.newsId == lastReadNewsId -> {
                            if (index == 0) {
                                combinedData.add(NewsEvent2.PushNews2(news))
                            } else {
                                combinedData.add(NewsEvent2.LatestRecord())
                                combinedData.add(NewsEvent2.PushNews2(news))
                            }
                        }

                        else -> {
                            combinedData.add(NewsEvent2.PushNews2(news))
                        }
                    }

                    addResults.add(added)
                }

                // The notice row always ends up first, whether or not other rows exist.
                if (!isNotificationEnabled) {
                    if (combinedData.isNotEmpty()) {
                        combinedData.add(0, NewsEvent2.RecommendNewsNotice())
                    } else {
                        combinedData.add(NewsEvent2.RecommendNewsNotice())
                    }

                }

                // Replaces all rows at once, which is why a full notifyDataSetChanged is used.
                adapter?.items?.clear()
                adapter?.items?.addAll(combinedData)
                adapter?.notifyDataSetChanged()

                binding?.swipeRefresh?.isRefreshing = false

                // 处理滚动（如果有待处理的位置）
                val pending = pendingNewsId
                // Only positive ids count, so both the -1 default and the reset value 0 mean
                // nothing to scroll to.
                if (pending > 0) {
                    updateReadState(pending)
                    pendingNewsId = 0
                }
                // Cleared last, after the rows and scroll are applied, so the next call starts
                // from a finished state.
                isLoading = false
            }
        }
    }

    /**
     * Searches the adapter's current rows off the main thread and scrolls to the first match;
     * nothing happens when no row matches.
     */
    private suspend fun updateReadState(targetNewsId: Long) {
        val targetNewsIndex = withContext(Dispatchers.IO) {
            adapter?.items?.indexOfFirst {
                it is NewsEvent2.PushNews && it.news.newsId == targetNewsId
            } ?: -1
        }

        if (targetNewsIndex != -1) {
            withContext(Dispatchers.Main) {
                binding?.list?.scrollToPosition(targetNewsIndex)
            }
        }
    }

    /**
     * Does nothing before the binding exists; otherwise shows the spinner, unlike the
     * NoticeBadgeRefreshEvent path, which calls loadPushNews directly.
     */
    fun refresh() {
        binding?.let {
            it.swipeRefresh.isRefreshing = true
            loadPushNews()
        }
    }

    fun refreshList() = refresh()
    fun reloadForUser() = refresh()

    /** The notice page's clean menu: every push is marked read, then the list is shown again. */
    suspend fun markAllRead() {
        // The DAO calls run on the caller's dispatcher, so the caller picks the thread; only
        // refresh is moved to the main thread.
        val dao = newsDb.getLocalNewsDao()
        dao.getPushRecords("resident_push").forEach { dao.updateNewsRead(it.newsId) }
        withContext(Dispatchers.Main) { refresh() }
    }

    /**
     * Logs the show event on every resume, then adjusts the notice row to the current notification
     * setting without reloading.
     */
    override fun onResume() {
        super.onResume()
        EventTracker.instance.logAnalyticsEvent(event = "Home_Notice_PushNews_Show")

        val ctx: Context? = context
        val isNotificationEnabled = if (ctx != null) {
            val notificationManager = ctx.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            notificationManager.areNotificationsEnabled()
        } else {
             true
        }

        // With notifications off the rows are only redrawn, so a missing notice row is not added
        // here.
        if (!isNotificationEnabled) {
            adapter?.notifyDataSetChanged()
        }else {
            syncUnreadItems()
        }
    }

    /**
     * Removes every RecommendNewsNotice row once notifications are on; the adapter is touched only
     * when at least one row was removed. Returns early if the fragment is detached or has no
     * adapter.
     */
    private fun syncUnreadItems() {
        if (!isAdded) return

        val ad: PushHistoryAdapter = adapter ?: return

        val data: MutableList<NewsEvent2> = ad.items

        if (data.size > 0) {

            // Works on a copy, so the filter does not read the list that is cleared next.
            val origin: List<NewsEvent2?> = data.toMutableList()

            val filtered = origin.filter { it !is NewsEvent2.RecommendNewsNotice }

            if (origin.size != filtered.size) {
                val newList = ArrayList<NewsEvent2>(filtered.filterNotNull())

                // 清空并重新添加
                ad.items.clear()

                ad.items.addAll(newList)

                ad.notifyDataSetChanged()
            }
        }
    }

}

/** The analytics event under the argument name this page passes it by. */
private fun EventTracker.logAnalyticsEvent(event: String) = logAnalyticsEvent(action = event)
