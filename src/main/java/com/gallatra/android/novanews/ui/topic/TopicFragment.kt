/*
 * Shows one topic's news feed under a horizontal strip of that topic's tags, and lets the user
 * pick a tag to narrow the feed or follow and unfollow it. setupViews reads the topic's tags from
 * the MMKV topic cache, orders them with buildTagList and fills TagAdapter, then wires the news
 * list, swipe refresh and a scroll tracker. Every load, whether first load, tag click, pull to
 * refresh, load more or network return, goes through topicViewModel.loadRelatedNews with the topic
 * id and the selected tag's name. Results arrive through the observed relatedNewsData, and
 * showTopicNews draws them with ads and a closing bottom item. Event bus subscriptions redraw a
 * tag row when follow state changes and reload the feed when the network comes back.
 */
package com.gallatra.android.novanews.ui.topic

import app.adapter.FeedScrollTracker
import app.adapter.NewsFeedAdapter
import app.ads2.AdManager
import app.ads2.FeedType
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewbinding.ViewBinding
import app.colors.ColorRes
import com.bumptech.glide.Glide
import com.gallatra.android.novanews.core.eventbus.FollowTagEvent
import com.gallatra.android.novanews.core.eventbus.NetworkChangeEvent
import com.gallatra.android.novanews.model.NewsModel
import com.gallatra.android.novanews.model.UserNewsTag
import com.gallatra.android.novanews.model.deeplink.DeepLinkData
import com.gallatra.android.novanews.model.deeplink.DeepLinkEnum
import com.gallatra.android.novanews.network.rsp.TopicInfoList
import com.gallatra.android.novanews.network.rsp.TopicInfoResp
import com.gallatra.android.novanews.network.rsp.TopicTagInfo
import com.gallatra.android.novanews.ui.base.BaseOldFeedFragment
import app.ui.fragmentactions.CacheImageLoadAction
import app.ui.fragmentactions.FeedClickHandler
import com.gallatra.android.novanews.ui.dialog.LoadingDialogFragment
import com.gallatra.android.novanews.widget.HRecyclerView
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.card.MaterialCardView
import com.google.android.material.imageview.ShapeableImageView
import com.tencent.mmkv.MMKV
import app.ui.binding.TopicBinding
import databinding.TopicTagItemBinding
import decoration.TopicDividerCallback
import app.deeplink2.DeepLinkHandler
import eventbus.EventBus
import eventbus.EventBusHolder
import feed.TopicDividerFilter
import app.news2.KeywordUtils as FollowTagManager
import json.GsonProvider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import com.gallatra.android.novanews.R.drawable as DrawableRes
import app.resources.LayoutIds
import app.resources.ResourceIds
import com.gallatra.android.novanews.R.string as StringRes
import analytics.AnalyticsLogger
import app.util2.ViewUtils
import app.home.NewsViewModel
import app.util.ViewFinder
import app.ui.EmptyStateView
import widget.ItemDecorationHolder
import app.ui.NoNetworkView
import java.util.LinkedList

/**
 * feedAdapter, feedScrollTracker and binding are not declared here, so they come from
 * BaseOldFeedFragment; this class assigns and reads them.
 */
class TopicFragment : BaseOldFeedFragment() {
    companion object Helpers {
        @JvmStatic
        fun buildTagList(userNewsTags: ArrayList<UserNewsTag>, topicTagInfos: List<TopicTagInfo>): ArrayList<TopicTagInfo> {
            // Maps each followed tag name to its follow time; if userNewsTags holds a name twice,
            // associate keeps the later entry.
            val timeMap = userNewsTags.associate { it.tag to it.followTime }
            // Followed tags come first (latest follow first), the rest keep their original order
            val sortTags = topicTagInfos.mapIndexed { index, info -> Triple(index, info, timeMap[info.name]) }
                .sortedWith(Comparator { o1, o2 ->
                    val t1 = o1.third
                    val t2 = o2.third
                    // Untimed tags sort after timed ones and keep their input order by index,
                    // while timed ones sort by time, newest first. Example: inputs A, B, C, D with
                    // B followed at 100 and D at 200 give D, B, A, C.
                    when {
                        t1 == null && t2 == null -> o1.first.compareTo(o2.first)
                        t1 == null -> 1
                        t2 == null -> -1
                        else -> t2.compareTo(t1)
                    }
                })
            // Drops the index and time and returns a new list sized to the input, which callers
            // may change freely.
            return sortTags.mapTo(ArrayList(sortTags.size)) { it.second }
        }

        /**
         * Gives the same ordering as buildTagList under a second name.
         */
        @JvmStatic
        fun mergeTopics(followed: ArrayList<UserNewsTag>, old: List<TopicTagInfo>) = buildTagList(followed, old)
    }

    /**
     * Read on first use; with no arguments the id is 0, and Bundle.getLong also returns 0 for a
     * missing key.
     */
    val topicIdHolder = lazy { arguments?.getLong("topicId") ?: 0L }
    val loadingDialog = lazy { LoadingDialogFragment() }
    /**
     * Created on first access and shared by setupViews, the holders' click listeners and the
     * follow event callback.
     */
    val tagAdapter = lazy { TagAdapter() }
    /**
     * Returns the Lazy holder itself, not the adapter, so callers still need .value.
     */
    val topicAdapter get() = tagAdapter

    /** Set when a load failed offline: the network's return loads again (ActionCallback 11). */
    var pendingNetworkReload = false
    var emptyView: EmptyStateView? = null
    var loadingView: NoNetworkView? = null
    val topicViewModel = NewsViewModel()

    /**
     * One shared footer row that is appended to the end of every list showTopicNews submits.
     */
    val bottomItem = NewsModel.BottomItem("")
    /**
     * The tag whose news is shown; until a tag is clicked it is null, so loads pass a null tag
     * name.
     */
    var selectedTag: TopicTagInfo? = null
    var currentPage = 0
    var isPageVisible = false
    /**
     * Holds load-more requests: requestLoadMore adds one entry per call, and each handled message
     * 1 removes one.
     */
    val pendingLoads = LinkedList<Int>()
    /**
     * Runs on the main looper, so load-more loads start on the main thread like the others.
     * Message 1 takes the oldest queued request, and with an empty queue nothing loads. Returning
     * true marks the message handled.
     */
    val uiHandler = Handler(Looper.getMainLooper()) { message ->
        when (message.what) {
            1 -> {
                val requestPage = pendingLoads.poll()
                if (requestPage != null) {
                    // The polled value is not passed on; the load uses the current topic and
                    // selected tag.
                    topicViewModel.loadRelatedNews(getTopicId(), selectedTag?.name)
                }
            }
        }
        true
    }

    fun getTopicId(): Long {
        return topicIdHolder.value
    }

    /**
     * Feeds the tag strip from tags, which setupViews replaces in full.
     */
    inner class TagAdapter : RecyclerView.Adapter<TagViewHolder>() {
        val tags = ArrayList<TopicTagInfo>()
        /**
         * Another name for the same tags list.
         */
        val items get() = tags
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TagViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(LayoutIds.item_topic_fragment_tag, parent, false)
            // id always holds the id tried last, so when a lookup fails the exception below names
            // that view; the lookups stop at the first missing one.
            var id: Int
            id = ResourceIds.iv_follow
            val ivFollow = ViewFinder.findChildViewById(id, view) as AppCompatImageView?
            if (ivFollow != null) {
                id = ResourceIds.iv_icon
                val ivIcon = ViewFinder.findChildViewById(id, view) as ShapeableImageView?
                if (ivIcon != null) {
                    id = ResourceIds.ll_content
                    val llContent = ViewFinder.findChildViewById(id, view) as LinearLayout?
                    if (llContent != null) {
                        id = ResourceIds.tv_name
                        val tvName = ViewFinder.findChildViewById(id, view) as AppCompatTextView?
                        if (tvName != null) {
                            id = ResourceIds.v_line
                            val vLine = ViewFinder.findChildViewById(id, view) as View?
                            if (vLine != null) {
                                return TagViewHolder(
                                    TopicTagItemBinding(
                                        view as MaterialCardView,
                                        ivFollow,
                                        ivIcon,
                                        llContent,
                                        tvName,
                                        vLine
                                    )
                                )
                            }
                        }
                    }
                }
            }
            // Reached only when one of the five lookups returned null; getResourceName turns the
            // numeric id into a readable name for the message.
            val missingId = view.resources.getResourceName(id)
            throw NullPointerException("Missing required view with ID: " + missingId)
        }

        override fun onBindViewHolder(holder: TagViewHolder, position: Int) {
            holder.apply {
                // Stores the row's data on the holder, so its click listeners, which are set once
                // in init, act on whichever tag the holder shows now.
                val data = tags.get(position)
                tagInfo = data
                binding.apply {
                    // Glide loads the icon tied to the image view and shows the loading drawable
                    // until the image arrives.
                    Glide.with(ivIcon)
                        .load(data.icon)
                        .placeholder(DrawableRes.small_news_loading)
                        .into(ivIcon)
                    tvName.text = data.name
                    // The follow icon reflects FollowTagManager at bind time. Follow and unfollow
                    // events rebind a row (see subscribeEvents).
                    if (FollowTagManager.isFollow(data.name)) {
                        ivFollow.setImageResource(DrawableRes.icon_line_determine)
                    } else {
                        ivFollow.setImageResource(DrawableRes.icon_line_add)
                    }
                    // Selection is matched by name, so a selected tag stays highlighted after the
                    // list is rebuilt with new objects of the same name. Both branches set all
                    // three views, because recycled holders may carry an earlier state.
                    if (selectedTag?.name == data.name) {
                        root.isSelected = true
                        tvName.isSelected = true
                        vLine.isSelected = true
                    } else {
                        root.isSelected = false
                        tvName.isSelected = false
                        vLine.isSelected = false
                    }
                }
            }
        }

        override fun getItemCount(): Int {
            return tags.size
        }
    }

    /**
     * Each holder registers its listeners once here and reads tagInfo at click time; a click
     * before any bind finds null and does nothing.
     */
    inner class TagViewHolder(itemBinding: TopicTagItemBinding) : RecyclerView.ViewHolder(itemBinding.root) {
        var tagInfo: TopicTagInfo? = null
        val binding = itemBinding

        init {
            binding.apply {
                // A tap on the row content selects the tag and redraws every row, so the old
                // selection loses its highlight. It then reloads the feed for the new tag.
                ViewUtils.setClickListener(llContent) {
                    val info = tagInfo
                    if (info != null) {
                        selectedTag = info
                        tagAdapter.value.notifyDataSetChanged()
                        topicViewModel.loadRelatedNews(getTopicId(), selectedTag?.name)
                    }
                }
                ViewUtils.setClickListener(ivFollow) {
                    val info = tagInfo
                    if (info != null) {
                        // Runs in the fragment's lifecycleScope, so the follow request is
                        // cancelled when the fragment is destroyed.
                        this@TopicFragment.lifecycleScope.launch {
                            followTag(info)
                        }
                    }
                }
            }
        }
    }

    /**
     * Follows the tag, or unfollows it when followed (the tag row's follow button, ClickActionLambda 5),
     * behind the loading dialog; FollowTagManager posts a success as a FollowTagEvent.
     */
    suspend fun followTag(info: TopicTagInfo) {
        // The dialog is created once and reused; it is not shown a second time while it is already
        // up, as on a quick second tap.
        val loading = loadingDialog.value
        if (!loading.isShowing()) {
            loading.showDialog(childFragmentManager)
        }
        val tagNames = ArrayList<String>()
        val name = info.name
        tagNames.add(name)
        // The direction is fixed by the state at click time: a followed tag is unfollowed, any
        // other tag is followed.
        val isFollowed = FollowTagManager.isFollow(name)
        if (isFollowed) {
            AnalyticsLogger.logAnalyticsEvent("TopicTag_UnFollow_Click")
        } else {
            AnalyticsLogger.logAnalyticsEvent("TopicTag_Follow_Click")
        }
        // Only the follow call runs on the IO dispatcher; the method then resumes on
        // lifecycleScope's main dispatcher to dismiss the dialog and show toasts.
        val success = withContext(Dispatchers.IO) {
            FollowTagManager.followTag(tagNames, !isFollowed)
        }
        if (loading.isShowing()) {
            // Allows state loss because the call may finish after the fragment's state has been
            // saved.
            loading.dismissAllowingStateLoss()
        }
        // A successful follow shows a confirmation, a successful unfollow shows nothing, and a
        // failure in either direction shows the failure toast.
        if (success) {
            if (!isFollowed) {
                ViewUtils.showToast(StringRes.App_Me_Followed_Media)
            }
        } else {
            ViewUtils.showToast(StringRes.App_Common_Action_Fail)
        }
    }

    override fun inflateBinding(): ViewBinding {
        // Inflated without a parent, so the root takes no layout params from a container.
        val rootView = layoutInflater.inflate(LayoutIds.fragment_topic_news, null, false)
        var id: Int
        // The lookups run in the same pattern as the tag row: id tracks the view being looked up,
        // so the exception names the first one missing.
        id = ResourceIds.app_bar_layout
        val appBarLayout = ViewFinder.findChildViewById(id, rootView) as AppBarLayout?
        if (appBarLayout != null) {
            id = ResourceIds.list_tag
            val listTag = ViewFinder.findChildViewById(id, rootView) as HRecyclerView?
            if (listTag != null) {
                // The layout's root must be a CoordinatorLayout, or this cast throws.
                val topicCoordinatorLayout = rootView as CoordinatorLayout
                id = ResourceIds.rv_topic_news
                val rvTopicNews = ViewFinder.findChildViewById(id, rootView) as RecyclerView?
                if (rvTopicNews != null) {
                    id = ResourceIds.swipe_refresh
                    val swipeRefresh = ViewFinder.findChildViewById(id, rootView) as SwipeRefreshLayout?
                    if (swipeRefresh != null) {
                        return TopicBinding(
                            topicCoordinatorLayout,
                            appBarLayout,
                            listTag,
                            rvTopicNews,
                            swipeRefresh
                        )
                    }
                }
            }
        }
        val missingId = rootView.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + missingId)
    }

    override fun setupViews() {
        var deepLinkJson = ""
        // The first load is requested before the lists and the observer below are set up.
        topicViewModel.loadRelatedNews(getTopicId(), selectedTag?.name)
        // Parses the deep link saved in MMKV. A failed read falls back to an empty string, and any
        // parse exception yields null, so a broken entry only means there is no deep link.
        val deepLinkData: DeepLinkData? = try {
            val json = try {
                MMKV.defaultMMKV().decodeString("deeplink_intent_data") ?: ""
            } catch (e: Exception) {
                e.toString()
                ""
            }
            GsonProvider.getGson().fromJson(json, DeepLinkData::class.java)
        } catch (e: Exception) {
            e.toString()
            null
        }
        // Takes specialId from the link's parameters, or "0" when the link, its map or the key is
        // absent; 0 skips the deep link step at the end.
        val specialId = (deepLinkData?.parameterMap?.get("specialId") ?: "0").toInt()
        var topicInfos: List<TopicInfoResp> = emptyList()
        val topicInfoList: TopicInfoList? = try {
            val json = try {
                MMKV.defaultMMKV().decodeString("KEY_HOME_TOPIC") ?: ""
            } catch (e: Exception) {
                e.toString()
                ""
            }
            GsonProvider.getGson().fromJson(json, TopicInfoList::class.java)
        } catch (e: Exception) {
            e.toString()
            null
        }
        if (topicInfoList != null) {
            // Keeps only the cached topics whose specialId equals this fragment's topic id.
            topicInfos = topicInfoList.list.filter { it.specialId == getTopicId() }
        }
        var resp: TopicInfoResp? = null
        // If several cached topics match, each one refills the strip, so the last match decides
        // its content and visibility, and resp ends as that match.
        topicInfos.forEach { topicResp ->
            if (topicResp.tagList.isEmpty()) {
                (binding as TopicBinding?)?.listTag?.visibility = View.GONE
            } else {
                (binding as TopicBinding?)?.listTag?.visibility = View.VISIBLE
                val adapter = tagAdapter.value
                val tagList = topicResp.tagList
                // The tags are replaced in full: followed tags first, newest follow first, then
                // the rest in cached order.
                adapter.tags.clear()
                adapter.tags.addAll(buildTagList(FollowTagManager.getFollowTags(), tagList))
                adapter.notifyDataSetChanged()
            }
            resp = topicResp
        }
        // With no matching topic in the cache, the tag strip stays hidden.
        if (resp == null) {
            (binding as TopicBinding?)?.listTag?.visibility = View.GONE
        }
        // The adapter gets a click handler and an image load action, each built anew for every
        // call.
        feedAdapter = NewsFeedAdapter(requireContext(), { view, data, action -> FeedClickHandler(this, 4).invoke(view, data, action) },
            { view, data, action -> CacheImageLoadAction(this, 1).invoke(view, data, action) })
        (binding as TopicBinding?)?.apply {
            // Converts 16 dp to pixels and uses it as the left spacing of each tag in the strip.
            val dp = ViewUtils.dp(16).toInt()
            listTag.addItemDecoration(
                ItemDecorationHolder().apply {
                    left = dp
                }
            )
            listTag.layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
            listTag.adapter = tagAdapter.value

            rvTopicNews.run {
                layoutManager = LinearLayoutManager(requireContext())
                // Item animations are turned off for the news list.
                itemAnimator = null
                adapter = feedAdapter
                // Draws 6 dp dividers in colour c1_1, and TopicDividerFilter, bound to this
                // fragment, decides which rows get one.
                addItemDecoration(
                    TopicDividerCallback(
                        requireContext(),
                        ViewUtils.dp(6).toInt(),
                        ContextCompat.getColor(requireContext(), ColorRes.c1_1)
                    ).apply {
                        filter = TopicDividerFilter(this@TopicFragment)
                    }
                )
                // Calls requestLoadMore when the tracker reports the end is near; canLoadMore and
                // the network callback also read this tracker's isLoading.
                feedScrollTracker = FeedScrollTracker("topicNews") {
                    requestLoadMore()
                }
                addOnScrollListener(feedScrollTracker!!)
            }
        }
        (binding as TopicBinding?)?.swipeRefresh?.isRefreshing = true
        // Each result stops the spinner, and the news are drawn only if isRefreshing then reports
        // false.
        topicViewModel.relatedNewsData.observe(viewLifecycleOwner) {
            (binding as TopicBinding?)?.swipeRefresh?.isRefreshing = false
            if (!isRefreshing()) {
                showTopicNews(it)
            }
        }
        (binding as TopicBinding?)?.let {
            setupFeedTracking(it.rvTopicNews, "Topic")
        }
        (binding as TopicBinding?)?.swipeRefresh?.apply {
            // The spinner starts on because the first load is already in flight; a pull reloads
            // with the currently selected tag.
            isRefreshing = true
            setColorSchemeColors(ContextCompat.getColor(requireContext(), ColorRes.c5))
            setOnRefreshListener {
                topicViewModel.loadRelatedNews(getTopicId(), selectedTag?.name)
            }
        }
        // The deep link step runs only when the saved link carried a nonzero specialId.
        if (specialId != 0) {
            val deepLinkEnum = DeepLinkEnum.Topic
            // The deep link is read again and only consumed when it points to a topic
            val currentDeepLink: DeepLinkData? = try {
                try {
                    // The saved JSON goes into deepLinkJson, which stays empty when the entry is
                    // missing or the read throws.
                    val json = MMKV.defaultMMKV().decodeString("deeplink_intent_data")
                    if (json != null) {
                        deepLinkJson = json
                    }
                } catch (e: Exception) {
                    e.toString()
                }
                GsonProvider.getGson().fromJson(deepLinkJson, DeepLinkData::class.java)
            } catch (e: Exception) {
                e.toString()
                null
            }
            // The pending deep link action runs only for a Topic link; other link types are left
            // alone.
            if (currentDeepLink?.deepLinkType == deepLinkEnum) {
                DeepLinkHandler.pendingAction.execute()
            }
        }
    }

    override fun subscribeEvents() {
        // Follow and unfollow events are handled, redrawing that tag's icon.
        val followTagCallback = { followTagEvent: FollowTagEvent? ->
            if (followTagEvent != null) {
                // Finds the first tag with the event's name and rebinds that row, so
                // onBindViewHolder reads the follow state again; tags not in the strip are
                // ignored.
                val idx = tagAdapter.value.tags.indexOfFirst {
                    it.name == followTagEvent.tag
                }
                if (idx >= 0) {
                    tagAdapter.value.notifyItemChanged(idx)
                }
            }
        }
        // Both subscriptions are bound to this fragment with state CREATED and delivered on
        // Main.immediate, so the callbacks run on the main thread.
        val state = Lifecycle.State.CREATED
        (EventBusHolder.get() as EventBus?)?.observeEvent(
            this,
            FollowTagEvent::class.java.name,
            state,
            Dispatchers.Main.immediate,
            false,
            followTagCallback
        )
        // Reloads once online when the list has at most one row or the tracker reports loading.
        // Example: a feed showing only the bottom item has itemCount 1, so a return to the network
        // reloads it.
        val networkCallback = { event: NetworkChangeEvent? ->
            val loadMoreFailed =
                feedScrollTracker?.isLoading ?: false
            if (event != null && event.isOnline && ((feedAdapter?.itemCount ?: 0) <= 1 || loadMoreFailed)) {
                topicViewModel.loadRelatedNews(getTopicId(), selectedTag?.name)
            }
        }
        (EventBusHolder.get() as EventBus?)?.observeEvent(
            this,
            NetworkChangeEvent::class.java.name,
            state,
            Dispatchers.Main.immediate,
            false,
            networkCallback
        )
    }

    override fun canLoadMore(): Boolean {
        // True only when a tracker exists and is not loading; before setupViews creates the
        // tracker it returns false.
        return !(feedScrollTracker?.isLoading ?: true)
    }

    override fun isRefreshing(): Boolean {
        // False when the binding is gone; otherwise ViewUtils decides from the SwipeRefreshLayout.
        val swipeRefresh = (binding as TopicBinding?)?.swipeRefresh
        return swipeRefresh != null && ViewUtils.isRefreshingNow(swipeRefresh)
    }

    override fun requestLoadMore() {
        // isLoading != false covers both a missing tracker (null) and a load in progress (true),
        // and either returns early.
        if (feedScrollTracker?.isLoading != false) {
            return
        }
        pendingLoads.offer(1)
        // Removing pending messages before sending collapses bursts into one message 1, while the
        // queue still gains one entry per call.
        uiHandler.removeMessages(1)
        uiHandler.sendEmptyMessage(1)
    }

    /** The topic's news again for the selected tag, as a pull to refresh loads them. */
    fun refreshData() = topicViewModel.loadRelatedNews(getTopicId(), selectedTag?.name)

    fun showTopicNews(topicNews: List<NewsModel>) {
        emptyView?.visibility = View.GONE
        (binding as TopicBinding?)?.rvTopicNews?.visibility = View.VISIBLE
        loadingView?.visibility = View.GONE
        // A new list is built for each result, so submitList always receives a fresh instance; its
        // size is 0, so ads are inserted from position 0.
        val displayList = ArrayList<NewsModel>().toMutableList()
        val size = displayList.size
        AdManager.insertAdsForEnum(displayList, topicNews, size, FeedType.TOPIC_FEED)
        // The bottom item always comes last, so an empty topicNews still gives a list with one
        // row.
        displayList.add(bottomItem)
        (binding as TopicBinding?)?.let {
            // Scrolls to the top before each submission, because every result replaces the whole
            // list instead of appending.
            ViewUtils.scrollToPosition(it.rvTopicNews, 0)
        }
        // The spinner stops once the adapter has applied the new list.
        feedAdapter?.submitList(displayList) {
            (binding as TopicBinding?)?.swipeRefresh?.isRefreshing = false
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the feed adapter in the fragment's onDestroy, after the base class's own
        // teardown.
        feedAdapter?.release()
    }

    override fun onPause() {
        super.onPause()
        // Clears the visible flag when the page is paused.
        isPageVisible = false
    }

    override fun onResume() {
        super.onResume()
        // Each resume logs two show events; the second carries the topic id as a string.
        AnalyticsLogger.logAnalyticsEvent("Home_Topic_Show")
        AnalyticsLogger.logEventWithTwoParams(
            "Toptic_Show",
            "Topic_ID",
            getTopicId().toString()
        )
    }

    /** A load's news as the view model posts them (the topic's related news). */
    fun showTopicNews(data: com.gallatra.android.novanews.model.NewsLiveData) = showTopicNews(data.news)

    /** The offline view's retry (CallbackDispatcher 12): the topic's news asked for again. */
    fun retry() = refreshData()

    /** The topic shown, as its news clicks' log (FeedClickHandler) reads it. */
    @get:JvmName("topicIdValue")
    val topicId: Long get() = topicIdHolder.value
}

/** The feed's rows let go with the page, under the name this page calls. */
private fun NewsFeedAdapter.release() = onDestroy()
