/*
 * Shows the locally stored pushed videos of type "resident_push" in a grid, with a full-width hint
 * row on top while system notifications are off. initViews sets up the adapter, the notifications
 * helper and the span rule. loadData reads the database on the IO dispatcher, drops blocked items,
 * adds the hint if needed and gives the list to the adapter on the main thread, then picks the
 * loading, empty or content state. onResume drops the hint once notifications are back on, and
 * taps on video rows open the video detail screen.
 */
package com.gallatra.android.novanews.ui.home.notice

import app.action.ActionHandler
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.util2.NetworkUtil
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.actions.ClickDispatcher
import com.gallatra.android.novanews.NewsApplication
import com.gallatra.android.novanews.db.NewsDb
import com.gallatra.android.novanews.model.News
import com.gallatra.android.novanews.model.NewsModel
import com.gallatra.android.novanews.ui.base.NewsVideoListFragment
import com.gallatra.android.novanews.ui.video.VideoDetailActivity
import com.gallatra.android.novanews.ui.video.VideoPushNoticeDetailFragment
import app.ui.binding.ItemNoticeBinding
import app.util2.NewsFilter
import app.ui.actions.NoticeViewHolder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import pageswitch.NoticeHelper
import pageswitch.RefreshCallback
import app.resources.LayoutIds
import com.gallatra.android.novanews.R.string as StringRes
import app.actions2.DbLazyInitializer
import app.actions2.LoadingState

class PushNoticeVideoFragment : NewsVideoListFragment() {

    /**
     * The database is only obtained on the first read of db.value, which happens inside loadData's
     * IO coroutine or in markAllRead.
     */
    private val db: Lazy<NewsDb> = lazy(DbLazyInitializer())
    /**
     * Made in initViews; noticeListener checks that it is initialized before reading it.
     */
    private lateinit var pageSwitchHelper: NoticeHelper

    override fun initViews() {
        val actx = requireContext()
        childFragmentManager
        pageSwitchHelper =
            NoticeHelper(actx, ActionHandler(this, 7), "PageSwitch", RefreshCallback(this))
        val adapter = NoticeAdapter(ClickDispatcher(this, 1))
        // The span lookup below reads this field, so it must already hold the NoticeAdapter.
        this.adapter = adapter
        super.initViews() // binding 可能为 null
        binding?.recyclerView?.let { rv ->
            val layoutManager = rv.layoutManager as GridLayoutManager
            layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    // A hint row takes 3 spans; any other row, or a position past the end, takes
                    // 1.
                    return if (this@PushNoticeVideoFragment.adapter.items.getOrNull(position) is NewsModel.HintNoticeItem) {
                        3 //铺满一行
                    } else {
                        1 //占一个单元
                    }
                }
            }
        }

    }

    override fun refresh() {
        //下拉刷新

    }

    override fun initData() {
        loadData()
    }

    override fun loadData() {
        lifecycleScope.launch(Dispatchers.IO) {
            // Blocked items are dropped before wrapping, so 3 stored pushes with 1 blocked give a
            // list of 2.
            val videoList: MutableList<NewsModel> = db.value.getLocalNewsDao().queryNewsByType("resident_push")
                .filterNot { NewsFilter.isBlocked(it) }.map { NewsModel.CommonNewsItem(it) }.toMutableList()
            // Taken before the hint row is added, so a list that holds only the hint still counts
            // as a first launch.
            val firstLaunch = videoList.isEmpty()
            // Stays true when the fragment has no context, so no hint row is added then.
            var isNoticeOpen = true

            context?.let {
                val manager =
                    it.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                isNoticeOpen = manager.areNotificationsEnabled()
            }

            if (!isNoticeOpen) {
                // With 2 videos and notifications off, the adapter gets 3 items, with the hint
                // first.
                videoList.add(0, NewsModel.HintNoticeItem(""))
            }

            withContext(Dispatchers.Main) {
                adapter.setItems(videoList)

                // Read before the refresh indicator is cleared below; otherwise it would always be
                // false.
                val wasRefreshing = binding?.refreshLayout?.isRefreshing == true  // ⭐ 记录进入时状态

                // ✅ 结束下拉状态
                binding?.refreshLayout?.let {
                    it.isRefreshing = false
                }
                if (firstLaunch) {
                    // 第一次缓存为空
                    if (!NetworkUtil.isNetworkAvailable(requireContext())) {
                        showLoading()
                    } else {
                        showEmptyView(LoadingState(0))
                    }
                    // Made visible again so the hint row stays on screen over the loading or empty
                    // state.
                    if (!isNoticeOpen) {
                        binding?.recyclerView?.visibility = View.VISIBLE
                    }
                } else {
                    // 有缓存 直接展示
                    showContent()
                    // 如果刚刷新，滚动到顶部
                    if (wasRefreshing) {
                        // ⭐ 刷新完成后滚动
                        try {
                            // Runs only after a pull-to-refresh, so a normal load keeps the scroll
                            // position.
                            binding?.recyclerView?.scrollToPosition(0)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }
            }
        }
    }


    /** The notice page's clean menu: every pushed video is marked read, then the list reloads. */
    suspend fun markAllRead() {
        // There is no dispatcher switch, so these DAO calls run on the caller's coroutine context.
        val dao = db.value.getLocalNewsDao()
        // This query is not filtered, so blocked pushes are marked read too.
        dao.queryNewsByType("resident_push").forEach { dao.updateNewsRead(it.newsId) }
        // loadData starts its own coroutine and returns at once, so this call does not wait for
        // the reload.
        loadData()
    }

    /**
     * Passes the news id and the detail fragment's class name to the detail screen as intent
     * extras.
     */
    override fun onNewsClick(news: News) {
        val context = requireActivity()
        val intent = Intent(context, VideoDetailActivity::class.java)
        intent.putExtra("intent_news_id", news.newsId)
        intent.putExtra("intent_detail_fragment", VideoPushNoticeDetailFragment::class.java.name)
        context.startActivity(intent)

    }


    override fun registerEvents() {

    }




    /**
     * Adds the hint row type; every other view type is created and bound by the parent adapter.
     */
    inner class NoticeAdapter(val onClickLister: ClickDispatcher) :
        NewsVideoAdapter() {

        /**
         * Any position that is not a hint item, including one past the end, maps to the video
         * layout.
         */
        override fun getItemViewType(position: Int): Int = when (items.getOrNull(position)) {
            is NewsModel.HintNoticeItem -> LayoutIds.item_news_notice
            else -> LayoutIds.item_video
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            when (holder) {
                is NoticeViewHolder -> {
                    holder.bind()
                    val context = NewsApplication.appContext
                    val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                    if (manager.areNotificationsEnabled()) {
                        NewsApplication.appContext

                    }
                     // Sets the title and tip texts from string resources on each bind, after
                     // holder.bind() has run.
                     holder.binding.apply {
                        titleText.setText(StringRes.App_Notificaiton)
                        tipText.text = root.context.getString(StringRes.App_Notification_NewTip22)
                    }

                }
                else -> super.onBindViewHolder(holder, position)
            }
        }


        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
           return when (viewType) {
                LayoutIds.item_news_notice ->{
                    // The adapter's click dispatcher goes into the holder, so the hint row's taps
                    // reach it.
                    NoticeViewHolder(
                        ItemNoticeBinding.inflate(LayoutInflater.from(parent.context),  parent),
                        onClickLister
                    )
                }

               else -> {
                   super.onCreateViewHolder(parent, viewType)
               }
            }

        }
    }




    // 在当前页面移除hitem事项
    override fun onResume() {
        super.onResume()
        val context = this.context

        // With no context the check is skipped, and the hint is removed as if notifications were
        // on.
        if (context != null) {
            val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            // While notifications stay off, the list is only redrawn and keeps the hint row.
            if (!manager.areNotificationsEnabled()) {
                adapter.notifyDataSetChanged()
             return
            }
        }
        // 启用状态，移除hint项
        removeHintItem()
    }

    fun removeHintItem() {
        // Does nothing when the fragment is not attached.
        if (!isAdded)return
        if (adapter.items.size > 0) {
            val list = adapter.items.toMutableList()
            val resultList = ArrayList<NewsModel>()
            for (newsModel in list) {
                if (newsModel is NewsModel.HintNoticeItem) {
                } else {
                    resultList.add(newsModel)
                }
            }
            // The adapter gets a new list only when a hint was removed: [hint, A, B] becomes [A,
            // B], while [A, B] is left as it is.
            if (list.size != resultList.size) {
                adapter.setItems(resultList)
            }
        }
    }

    /** The notifications helper of the page, once made, as the notice row's open tap reads it (ClickDispatcher 1). */
    val noticeListener: NoticeHelper? get() = if (::pageSwitchHelper.isInitialized) pageSwitchHelper else null
}
