/*
 * Keeps the forum list in rows, loaded page by page through searchElectionNews with the token of
 * the last page and the side from the arguments. observeNews passes each list to
 * ViewClickListener(12) and subscribes to the bus for PostElectionContentEvent and BlockUserEvent,
 * handing them to MultiActionClickHandler(5) and CallbackDispatcher(13). initViews lays a post
 * button over the list, whose click goes to onPostClick.
 */
package com.gallatra.android.novanews.ui.election

import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.lifecycleScope
import api.UserServiceHolder
import app.action.SwitchFunction0
import app.dispatch5.CallbackDispatcher
import app.ui.action.MultiActionClickHandler
import app.ui.action.ViewClickListener
import com.gallatra.android.novanews.R
import com.gallatra.android.novanews.core.eventbus.BlockUserEvent
import com.gallatra.android.novanews.core.eventbus.PostElectionContentEvent
import com.gallatra.android.novanews.model.NewsModel
import com.gallatra.android.novanews.ui.base.NewsListFragment
import eventbus.EventBusHolder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import request.collectAll

/**
 * The election's forum: the users' election posts (of one side when "key_source" names it), page
 * by page, with a button to post. A new post goes on top; a blocked user's posts go away.
 */
open class ElectionDiscussFragment : NewsListFragment() {

    val rows = MutableLiveData<List<NewsModel>>()
    var fab: View? = null
    private var token = ""

    val discussAdapter get() = adapter

    override fun observeNews() {
        rows.observe(viewLifecycleOwner) { ViewClickListener(this, 12).invoke(it) }
        val bus = EventBusHolder.getBus()
        bus.subscribe(this, PostElectionContentEvent::class.java.name, Lifecycle.State.CREATED, Dispatchers.Main.immediate, false) {
            MultiActionClickHandler(this, 5).invoke(it)
        }
        bus.subscribe(this, BlockUserEvent::class.java.name, Lifecycle.State.CREATED, Dispatchers.Main.immediate, false) {
            CallbackDispatcher(this, 13).invoke(it)
        }
    }

    /** The post button, over the list's bottom end. */
    override fun initViews() {
        // When the root isn't a FrameLayout, no post button is added and fab stays null.
        val root = binding?.root as? FrameLayout ?: return
        fab = TextView(requireContext()).apply {
            setText(R.string.App_Election_Post)
            setTextColor(Color.WHITE)
            setBackgroundResource(R.color.c5)
            // The padding values are pixels, not dp.
            setPadding(40, 24, 40, 24)
            setOnClickListener { onPostClick() }
        }
        // BOTTOM or END puts the button in the bottom corner on the side where lines end, which is
        // the left in right-to-left layouts.
        root.addView(fab, FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM or Gravity.END))
    }

    override fun reloadFirstPage() = load("")

    override fun loadNextPage() {
        // An empty token means no further page, either after the last one or after a failed load.
        if (token.isNotEmpty()) load(token)
    }

    private fun load(from: String) {
        lifecycleScope.launch {
            val request = hashMapOf<String, Any>("token" to from, "source" to arguments?.getString(KEY_SOURCE).orEmpty())
            val page = collectAll(UserServiceHolder) { it.searchElectionNews(request).first() }.data?.takeIf { it.isSuccess() }?.data
            token = page?.token.orEmpty()
            // A first-page load (from empty) drops the rows shown; a later page is appended, so 20
            // shown plus 20 read gives 40.
            val shown = if (from.isEmpty()) emptyList() else rows.value.orEmpty()
            rows.value = shown + page?.list.orEmpty().map { NewsModel.ElectionDiscussItem(it) }
        }
    }

    /** A post was added on top: the list shows it. */
    fun onNewPostAdded() {
        showContent()
    }

    /** The forum's post button. */
    fun onPostClick() = SwitchFunction0(this, 16).invoke()

    fun showNoNetwork() = showNetworkError()

    companion object {
        const val KEY_SOURCE = "key_source"

        // newInstance gives the fragment its side; without arguments the source sent is empty.
        fun newInstance(source: String) = ElectionDiscussFragment().apply { arguments = bundleOf(KEY_SOURCE to source) }
    }
}
