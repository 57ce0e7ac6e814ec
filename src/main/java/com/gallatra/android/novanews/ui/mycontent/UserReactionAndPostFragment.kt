package com.gallatra.android.novanews.ui.mycontent

import kotlinx.coroutines.CoroutineScope
import com.gallatra.android.novanews.core.eventbus.DelUserContentEvent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import api.UserServiceHolder
import app.mycontent.detail.MyContentPostViewModel
import app.mycontent.detail.NewsItemClickHandler
import app.mycontent.detail.userContentListCoroutine
import com.gallatra.android.novanews.model.News
import com.gallatra.android.novanews.model.ObjTypeEnum
import com.gallatra.android.novanews.network.rsp.UserContent
import kotlinx.coroutines.launch
import request.collectAll

/**
 * A user's posts (show type 1) or reactions (show type 0), a page at a time as the list reaches
 * its end; targetUserId 0 is the signed-in user (the me tab). A row opens what it is about.
 */
class UserReactionAndPostFragment : Fragment() {
    val viewModel by viewModels<MyContentPostViewModel>()
    val newsRepository get() = viewModel.newsRepository
    val targetUserId: Long get() = app.ui.fragmentactions.FragmentActionHandler(this, 7).invoke() as Long

    /** Whose content the page shows: 0 for the signed-in user (the me tab). */
    fun currentUserId(): Long = targetUserId
    private val showType get() = arguments?.getInt("EX_KEY_SHOW_TYPE") ?: 0

    /** Each row's text and the news it opens. */
    val rows = ArrayList<Pair<String, News?>>()
    /** The reaction each row stands for (null for a post of the user's posts). */
    private val rowContents = ArrayList<UserContent?>()
    private var nextPage = 1
    private var token = ""
    private var loading = false
    /** The last page of posts already added to [rows]. */
    private var shownNewsPage: Any? = null
    private val adapter by lazy { app.action.ViewProvider(this, 2).invoke() as ContentPagerAdapter }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        RecyclerView(inflater.context).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = this@UserReactionAndPostFragment.adapter
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        viewModel.newsListLiveData.observe(viewLifecycleOwner) { page ->
            if (page === shownNewsPage) return@observe
            shownNewsPage = page
            val (next, list) = page
            nextPage = next
            show(list.map { (it.realPostContent?.content ?: it.title) to it })
        }
        viewModel.newsLiveData.observe(viewLifecycleOwner) { news ->
            onDetail?.invoke(0, news)
            onDetail = null
        }
        eventbus.EventBusHolder.getBus().observeEvent(viewLifecycleOwner, DelUserContentEvent::class.java.name, androidx.lifecycle.Lifecycle.State.CREATED, kotlinx.coroutines.Dispatchers.Main.immediate, false, app.callbacks.ActionCallback(this, 15))
        loadMore()
    }

    /** Who gets the post or discussion asked for by openPostDetail/openElectionDetail. */
    private var onDetail: ((Int?, News?) -> Unit)? = null

    /** A post of a row (ActionDispatcher 4): the stored row or the server's, handed to [onResult]. */
    fun openPostDetail(newsId: Long, showLoading: Boolean, onResult: (Int?, News?) -> Unit) {
        onDetail = onResult
        lifecycleScope.launch { viewModel.loadPostFullContent(newsId) }
    }

    /** The same for a discussion of a row. */
    fun openElectionDetail(newsId: Long, showLoading: Boolean, onResult: (Int?, News?) -> Unit) {
        onDetail = onResult
        lifecycleScope.launch { viewModel.loadElectionFullContent(newsId) }
    }

    /** Asks for the next page, unless one is on its way or the last has come. */
    fun loadMore() {
        if (loading || nextPage <= 0) return
        loading = true
        lifecycleScope.launch {
            if (showType == 1) {
                userContentListCoroutine(viewModel, targetUserId, nextPage)
            } else {
                val answer = collectAll(UserServiceHolder) {
                    it.getUserReactionList(hashMapOf("user_id" to targetUserId, "token" to token))
                }.data?.data
                token = answer?.token.orEmpty()
                if (token.isEmpty()) nextPage = 0
                show(answer?.list.orEmpty().map { it.content to it.quote }, answer?.list.orEmpty())
            }
        }
    }

    private fun show(more: List<Pair<String, News?>>, contents: List<UserContent?> = more.map { null }) {
        loading = false
        rows.addAll(more)
        rowContents.addAll(contents)
        adapter.notifyDataSetChanged()
    }

    inner class ContentPagerAdapter : RecyclerView.Adapter<UserContentHolder>() {
        override fun getItemCount() = rows.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = UserContentHolder(TextView(parent.context).apply { setPadding(40, 30, 40, 30) })
            .also { holder -> holder.text.setOnClickListener { app.ui.listeners.ActionDispatcher(4, holder, this@UserReactionAndPostFragment)(it) } }

        override fun onBindViewHolder(holder: UserContentHolder, position: Int) {
            holder.news = rows[position].second
            holder.userContent = rowContents[position]
            holder.text.text = rows[position].first
            holder.text.tag = holder.news
            if (position == rows.size - 1) loadMore()
        }
    }

    class UserContentHolder(val text: TextView) : RecyclerView.ViewHolder(text) {
        var news: News? = null
        var userContent: UserContent? = null
    }

    /** Where on a row the reader clicked to open its content. */
    enum class ContentSource { CARD_COMMENT }

    /** What part of a row was clicked (ActionDispatcher 4: the row itself). */
    enum class ClickTarget { ROOT }

    /** The list pulled down (ActionEventHandler 5): from the first page again. */
    fun loadData(refresh: Boolean, showLoading: Boolean) {
        if (refresh) {
            rows.clear()
            rowContents.clear()
            nextPage = 1
            token = ""
            loading = false
            adapter.notifyDataSetChanged()
        }
        loadMore()
    }

    /** The reader deleted one of their posts (ActionCallback 15): it leaves the list. */
    class DelUserContentCoroutine(val fragment: UserReactionAndPostFragment, val event: DelUserContentEvent, val completion: Any?) : suspend (CoroutineScope) -> Unit {
        override suspend fun invoke(scope: CoroutineScope) {
            val index = fragment.rows.indexOfFirst { it.second?.newsId == event.newsId }
            if (index < 0) return
            fragment.rows.removeAt(index)
            fragment.rowContents.removeAt(index)
            fragment.adapter.notifyDataSetChanged()
        }
    }

    /** A deletion failed (ActionHandler 4): the error goes on to [onError] with the page. */
    class DeleteBlock(val fragment: UserReactionAndPostFragment, val error: Throwable, val onError: (Any?, Any?) -> Any?, val completion: Any?) : suspend (CoroutineScope) -> Unit {
        override suspend fun invoke(scope: CoroutineScope) {
            onError(fragment, error)
        }
    }

    companion object {
        /** A reaction's card clicked (ClickActionLambda 6): the news it is on opens. */
        @JvmStatic
        fun navigateToContent(fragment: UserReactionAndPostFragment, content: UserContent, source: ContentSource) =
            NewsItemClickHandler(fragment)(0, content.quote)

        /** A row of the user's content clicked (ActionDispatcher 4): a quoting reaction opens its news, a post or discussion its detail. */
        @JvmStatic
        fun openUserContent(fragment: UserReactionAndPostFragment, content: UserContent, target: ClickTarget) = when {
            content.quote != null -> NewsItemClickHandler(fragment)(0, content.quote)
            content.objType == ObjTypeEnum.Discuss.type -> fragment.openElectionDetail(content.newsId, true, NewsItemClickHandler(fragment))
            else -> fragment.openPostDetail(content.newsId, true, NewsItemClickHandler(fragment))
        }
    }

    // The list's end as UiActionFunction 10 checks it: this page's list has no pull-down container, and it asks for the next page at its last row itself
    val binding: app.ui.binding.ContentBinding? get() = null
    val canLoadMore: Boolean get() = !loading && nextPage > 0
}
