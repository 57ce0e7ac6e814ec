/*
 * Builds grid lists of video news. The binding is assembled by hand from fragment_news_video_list,
 * and initViews wires a three-column RecyclerView with swipe-to-refresh and the inner adapter.
 * initListener subscribes to network-change and media-block events, while subclasses supply
 * initData, loadData, refresh, registerEvents and onNewsClick. initData runs on the first onResume
 * only, guarded by dataLoaded. showContent, showEmptyView and showLoading switch visibility
 * between the list, the scroll container and the lazily created empty and no-network views; the
 * adapter holds NewsModel rows, draws CommonNewsItem rows and tracks a read mode and one selected
 * position for check icons.
 */
package com.gallatra.android.novanews.ui.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import callbacks.FragmentCallback
import com.bumptech.glide.Glide
import com.gallatra.android.novanews.core.eventbus.BlockMediaEvent
import com.gallatra.android.novanews.core.eventbus.NetworkChangeEvent
import com.gallatra.android.novanews.model.News
import com.gallatra.android.novanews.model.NewsModel
import com.gallatra.android.novanews.ui.BaseBindingFragment
import com.gallatra.android.novanews.ui.dialog.FavorNewsDialogFragment
import com.gallatra.android.novanews.ui.me.favor.FavorVideoFragment
import com.gallatra.android.novanews.ui.news.media.MediaVideoFragment
import com.gallatra.android.novanews.R as CoreR
import app.ui.binding.FragmentNewsVideoListBinding
import app.ui.binding.ItemNewsVideoBinding
import eventbus.EventBusCore
import eventbus.EventBusProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.model.reaction.FavorLongClickListener
import app.model.reaction.NewsItemClickListener
import scroll.RecyclerViewScrollListener
import state.ReadMode
import extensions.dp2px
import analytics.setOnSingleClickListener
import com.gallatra.android.novanews.R
import app.util.ViewFinder
import app.ui.RoundedCornersTransform as CardNewsClickListener
import app.ui.EmptyStateView
import app.ui.GridSpacingItemDecoration
import app.ui.NoNetworkView

abstract class NewsVideoListFragment : BaseBindingFragment<FragmentNewsVideoListBinding>() {

    var favorDialog: FavorNewsDialogFragment? = null
    /**
     * This is created by the first showLoading call and reused afterwards; initViews sets it back
     * to null.
     */
    var loadingView: NoNetworkView? = null
    /**
     * This is created by the first showEmptyView call and reused afterwards; initViews sets it
     * back to null.
     */
    var emptyView: EmptyStateView? = null
    /**
     * This stays false until initData has run on a resume. The network observer changes views only
     * while it is false.
     */
    var dataLoaded = false

    // 当前所处页面
    var fromPage: String = "MediaHome"
    /**
     * The adapter is a field, not tied to one view hierarchy, so its rows remain when initViews
     * attaches it to a new RecyclerView.
     */
    var adapter = NewsVideoAdapter()


    val fragmentCallback = FragmentCallback(this, 5)
    /**
     * The listener is created on first use in initViews, and the same instance is then added to
     * each new list.
     */
    val scrollListener by lazy { RecyclerViewScrollListener(this) }

    /**
     * Each required view is looked up in turn; id holds the one being checked, so the exception
     * names the first missing view.
     */
    final override fun createBinding(): FragmentNewsVideoListBinding {
        val view = layoutInflater.inflate(R.layout.fragment_news_video_list, null, false)
        var id = R.id.content
        val content = ViewFinder.findView(id, view) as LinearLayout?
        if (content != null) {
            id = R.id.news_list
            val newsList = ViewFinder.findView(id, view) as RecyclerView?
            if (newsList != null) {
                id = R.id.scroll
                val scroll = ViewFinder.findView(id, view) as NestedScrollView?
                if (scroll != null) {
                    id = R.id.swipe_refresh
                    val swipeRefresh = ViewFinder.findView(id, view) as SwipeRefreshLayout?
                    if (swipeRefresh != null) {
                        return FragmentNewsVideoListBinding(
                            view as ConstraintLayout,
                            content,
                            newsList,
                            scroll,
                            swipeRefresh
                        )
                    }
                }
            }
        }
        // This is reached only when one of the nested lookups returned null.
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun initViews() {
        // Views made for an earlier view hierarchy are not reused.
        emptyView = null
        loadingView = null

        binding?.apply {
            swipeRefresh.setColorSchemeColors(ContextCompat.getColor(requireContext(), CoreR.color.c5)) // 设置刷新指示器的颜色
            // The refresh spinner shows from the start, before any data has arrived.
            swipeRefresh.isRefreshing = true
            // Pull-to-refresh delegates to the subclass refresh().
            swipeRefresh.setOnRefreshListener { refresh() }
            newsList.animation = null
            // The layout uses three columns, and the decoration below is also given a span count
            // of 3 with a 1dp gap between cells.
            newsList.layoutManager = GridLayoutManager(requireContext(), 3)
            newsList.addItemDecoration(GridSpacingItemDecoration(3, dp2px(1).toInt()))
            newsList.adapter = adapter
            newsList.addOnScrollListener(scrollListener)
        }
    }

    override fun initListener() {
        // Subclass event registrations run before the two shared observers below.
        registerEvents()
        (EventBusProvider.get() as EventBusCore?)?.observeEvent(
            this,
            NetworkChangeEvent::class.java.name,
            Lifecycle.State.CREATED,
            Dispatchers.Main.immediate,
            false
        ) { event -> event as NetworkChangeEvent
            // This has an effect only before the first load: offline shows the no-network view,
            // and online shows the empty view. Once dataLoaded is true, network changes do nothing
            // here.
            if (!event.isConnected) {
                if (!dataLoaded) {
                    showLoading()
                }
            } else {
                if (!dataLoaded) {
                    showEmptyView(null)
                }
            }
        }

        (EventBusProvider.get() as EventBusCore?)?.observeEvent(
            this,
            BlockMediaEvent::class.java.name,
            Lifecycle.State.CREATED,
            Dispatchers.Main.immediate,
            false
        ) { event -> event as BlockMediaEvent
            // The filtering runs in the fragment's lifecycle scope. The media page itself keeps
            // its list, and every other subclass drops the blocked source's videos.
            lifecycleScope.launch {
                if (this@NewsVideoListFragment is MediaVideoFragment) {
                    return@launch
                }
                // 过滤掉被屏蔽媒体的视频
                val data = ArrayList<NewsModel>()
                // The rows are copied before setItems clears items. For example, [video of media
                // 7, non-video row, video of media 9] with event.mediaId 7 becomes [non-video row,
                // video of media 9]; non-video rows are always kept.
                this@NewsVideoListFragment.adapter.items.toMutableList().mapIndexed { _, model ->
                    if (model is NewsModel.CommonNewsItem) {
                        if (event.mediaId != model.news.mediaId) {
                            data.add(model)
                        } else {
                            Unit
                        }
                    } else {
                        data.add(model)
                    }
                }
                // setItems replaces every row and redraws the whole list.
                this@NewsVideoListFragment.adapter.setItems(data)
            }
        }
    }

    abstract override fun initData()

    abstract fun registerEvents()

    abstract override fun loadData()

    abstract fun refresh()

    open fun onNewsSelected(news: News?) {}

    /** Set while the list waits for the network: its return loads the list again. */
    var needsRefresh = false

    /**
     * This hides the list and shows the scroll container with the empty view. configAction applies
     * only when the view is first created; later calls reuse the view and ignore the action.
     */
    fun showEmptyView(
        configAction: ((EmptyStateView) -> Unit)?,
    ): EmptyStateView? {
        loadingView?.visibility = View.GONE
        binding?.newsList?.visibility = View.GONE
        binding?.scroll?.visibility = View.VISIBLE
        if (emptyView != null) {
            emptyView?.visibility = View.VISIBLE
        } else {
            emptyView = EmptyStateView(requireActivity()).also {
                configAction?.invoke(it)
                binding?.also { b ->
                    it.attachTo(b.content) // parent 是 RecyclerView 所在的容器 LinearLayout
                    // The height is copied from swipeRefresh, which is 0 if that view has not been
                    // laid out yet.
                    it.layoutParams.height = b.swipeRefresh.height
                }
            }
        }
        return emptyView
    }

    /**
     * The no-network view is created once and attached to the page root. Only that first call
     * hides the list and shows the scroll container; every call sets retry to refresh() again and
     * hides the empty view.
     */
    fun showLoading() {
        if (null == loadingView) {
            loadingView = NoNetworkView(requireContext())
            loadingView?.attachTo(binding?.root) // parent 是页面根布局
            binding?.newsList?.visibility = View.GONE
            binding?.scroll?.visibility = View.VISIBLE
        }
        loadingView?.setOnRetryClickListener {
            refresh()

        }
        emptyView?.visibility = View.GONE
        loadingView?.visibility = View.VISIBLE
    }

    /**
     * This is the reverse of the two methods above: only the list stays visible.
     */
    fun showContent() {
        loadingView?.visibility = View.GONE
        emptyView?.visibility = View.GONE
        binding?.newsList?.visibility = View.VISIBLE
        binding?.scroll?.visibility = View.GONE
    }


    /**
     * This reads the optional "from" argument; with no arguments, or no such key, fromPage stays
     * "MediaHome".
     */
    final override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.apply {
            fromPage = getString("from", "MediaHome")
        }
    }


    override fun onResume() {
        super.onResume()
        // 仅首次可见时初始化
        if (!dataLoaded) {
            // dataLoaded is set only after initData returns, so if initData throws it stays false
            // and the next resume tries again.
            initData()
            dataLoaded = true
        }
    }

    /**
     * The adapter is an inner class so that its click listeners and subtype checks can reach the
     * fragment.
     */
    open inner class NewsVideoAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        /**
         * This is the backing list; the block-media handlers read it directly.
         */
        val items = ArrayList<NewsModel>()

        /**
         * The check icon is hidden in NORMAL_MODE and shown in every other mode.
         */
        var mode = ReadMode.NORMAL_MODE // 当前多选模式状态
        /**
         * -1 means that nothing has been selected yet.
         */
        var previousPos = -1 // 上一次选中的位置

        /**
         * The rows are copied into items, so later changes to the caller's list do not reach the
         * adapter.
         */
        fun setItems(data: List<NewsModel>) {
            items.clear()
            items.addAll(data)
            notifyDataSetChanged()
        }

        /** Shows [data]'s video rows (a loaded page, as the handlers hand it on). */
        fun replaceData(data: List<*>) = setItems(data.filterIsInstance<NewsModel>())

        /**
         * This unmarks the earlier CommonNewsItem and sends the un-select payload; runCatching
         * absorbs an index that is out of range. For example, selecting 2 and then 5 clears row
         * 2's select, notifies row 2, and sets previousPos to 5. Selecting the same position again
         * notifies nothing.
         */
        fun setSelectedPosition(position: Int) {
            if (previousPos != -1 && previousPos != position) {
                runCatching {
                    val prevItem = items[previousPos]
                    when (prevItem) {
                        is NewsModel.CommonNewsItem -> {
                            prevItem.select = false
                        }

                        else -> {}
                    }
                    notifyItemChanged(previousPos, "pay_load_un_select")
                }.onFailure {
                    it.message
                }
            }
            previousPos = position
        }

        final override fun getItemCount() = items.size

        inner class NewsItemViewHolder(val binding: ItemNewsVideoBinding) : RecyclerView.ViewHolder(binding.root)

        /**
         * For the un-select payload on a CommonNewsItem, only the check icon is reset, with no
         * full rebind. Any other payload or row goes to super, which calls the two-argument
         * onBindViewHolder.
         */
        final override fun onBindViewHolder(
            holder: RecyclerView.ViewHolder,
            position: Int,
            payloads: MutableList<Any>,
        ) {
            if (payloads.isNotEmpty()) {
                val payload = payloads[0]
                if (payload is String && payload == "pay_load_un_select") {
                    val item = items[position]
                    when (item) {
                        is NewsModel.CommonNewsItem -> {
                            val holder = holder as NewsItemViewHolder
                            holder.binding.ivCheck.setImageResource(R.drawable.read_adopt)
                            return
                        }

                        else -> {}
                    }
                }
            }
            super.onBindViewHolder(holder, position, payloads)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val binding = ItemNewsVideoBinding.inflate(LayoutInflater.from(parent.context), parent)
            return NewsItemViewHolder(binding)
        }

        /**
         * Work is done only for a NewsItemViewHolder holding a CommonNewsItem row; other rows get
         * no binding here.
         */
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            when (holder) {
                is NewsItemViewHolder -> {
                    val item = items[position]
                    // mode is read once, so the check icon and this row's click listener use the
                    // same value.
                    val m = mode
                    when (item) {
                        is NewsModel.CommonNewsItem -> {
                            val news = item.news
                            when (m) {
                                ReadMode.NORMAL_MODE -> {
                                    holder.binding.ivCheck.visibility = View.GONE
                                }

                                else -> {
                                    holder.binding.ivCheck.visibility = View.VISIBLE
                                    if (item.select) {
                                        holder.binding.ivCheck.setImageResource(R.drawable.check_adopt)
                                    } else {
                                        holder.binding.ivCheck.setImageResource(R.drawable.read_adopt)
                                    }
                                }
                            }
                            holder.binding.tvTitle.text = news.title
                            holder.binding.tvLike.text = news.formatLike
                            with(holder.binding.ivCover) {
                                Glide.with(this)
                                    .load(news.imgUrl)
                                    .transform(CardNewsClickListener(context, 0, 0, 0, 30))
                                    .into(this)
                            }
                            // A new listener is built on each bind with the row's position and the
                            // current mode, so it carries the state from bind time.
                            holder.binding.root.setOnSingleClickListener(
                                NewsItemClickListener(
                                    m,
                                    this@NewsVideoListFragment,
                                    news,
                                    item,
                                    holder,
                                    this@NewsVideoAdapter,
                                    position
                                )
                            )
                            // Long press is added only when the fragment is a FavorVideoFragment.
                            if (this@NewsVideoListFragment is FavorVideoFragment) {
                                holder.binding.root.setOnLongClickListener(
                                    FavorLongClickListener(
                                        this@NewsVideoListFragment,
                                        item
                                    )
                                )
                            }
                        }

                        else -> {
                        }
                    }
                }
            }
        }

        /** The rows replaced (CallbackDispatcher3 11, the favourite videos loaded). */
        fun setData(data: List<NewsModel>) = setItems(data)

        /** Shows [data]'s video rows (CallbackDispatcher2 20, the search's videos). */
        fun submitItems(data: List<*>) = replaceData(data)
    }

    abstract fun onNewsClick(news: News)

    /** A source blocked (ActionDispatcher2 21): its videos leave the list, as the page's own block observer does. */
    class BlockMediaCoroutine(val fragment: NewsVideoListFragment, val event: BlockMediaEvent, val completion: Any?) : suspend (CoroutineScope) -> Unit {
        override suspend fun invoke(scope: CoroutineScope) {
            if (fragment is MediaVideoFragment) return
            // This is the same filter as the observer in initListener. filter returns a new list
            // first, so setItems can clear items without losing the rows it is about to copy.
            fragment.adapter.setItems(fragment.adapter.items.filter { (it as? NewsModel.CommonNewsItem)?.news?.mediaId != event.mediaId })
        }
    }

    /** The list loads again from its start (LazyBindingSupplier 5: the empty view's retry). */
    fun reload() = refresh()
}
