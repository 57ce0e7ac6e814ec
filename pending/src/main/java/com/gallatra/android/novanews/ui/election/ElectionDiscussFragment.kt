package com.gallatra.android.novanews.ui.election

import android.view.Gravity
import android.widget.FrameLayout
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import app.action.SwitchFunction0
import app.dispatch5.CallbackDispatcher
import app.home.click.ElectionPostViewModel
import app.ui.action.MultiActionClickHandler
import app.ui.action.ViewClickListener
import app.util2.ViewUtils
import com.gallatra.android.novanews.R
import com.gallatra.android.novanews.core.eventbus.BlockUserEvent
import com.gallatra.android.novanews.core.eventbus.PostElectionContentEvent
import com.gallatra.android.novanews.ui.base.NewsListFragment
import com.google.android.material.floatingactionbutton.FloatingActionButton
import eventbus.EventBusHolder
import kotlinx.coroutines.Dispatchers

/**
 * The election's forum tab: the discussion posts of every faction, page by page; the button writes
 * a post (SwitchFunction0 16), which goes on top once posted; a blocked writer's posts go.
 */
open class ElectionDiscussFragment : NewsListFragment() {
    val postViewModel: ElectionPostViewModel by viewModels()
    val discussAdapter get() = adapter
    var fab: FloatingActionButton? = null
    val electionId: String get() = arguments?.getString(KEY_ELECTION_ID).orEmpty()
    open val newsType: Int? get() = null

    override fun initView() {
        super.initView()
        val root = binding?.root ?: return
        fab = FloatingActionButton(requireContext()).also {
            it.setImageResource(R.drawable.icon_line_add)
            it.contentDescription = getString(R.string.App_Forum)
            root.addView(it, FrameLayout.LayoutParams(-2, -2, Gravity.BOTTOM or Gravity.END).apply { setMargins(0, 0, 48, 48) })
            ViewUtils.setClickListener(it) { SwitchFunction0(this, 16).invoke() }
        }
    }

    override fun reloadFirstPage() = postViewModel.loadElectionPost(electionId, newsType)
    override fun loadNextPage() = postViewModel.loadElectionPost(electionId, newsType)
    override fun observeData() = postViewModel.newsListLiveData.observe(viewLifecycleOwner) { onPage(it) }

    open fun onPage(rows: List<Any?>) {
        ViewClickListener(this, 12).invoke(rows)
    }

    override fun bindEvents() {
        super.bindEvents()
        val bus = EventBusHolder.getBus()
        bus.subscribe(this, PostElectionContentEvent::class.java.name, Lifecycle.State.CREATED, Dispatchers.Main.immediate, false) {
            MultiActionClickHandler(this, 5).invoke(it)
        }
        bus.subscribe(this, BlockUserEvent::class.java.name, Lifecycle.State.CREATED, Dispatchers.Main.immediate, false) {
            CallbackDispatcher(this, 13).invoke(it)
        }
    }

    /** The reader's new post is on top: the list goes back there (DeferredTask 8 scrolls). */
    fun onNewPostAdded() = showContent()

    fun showNoNetwork() = showNetworkError()

    companion object {
        const val KEY_ELECTION_ID = "election_id"
    }
}
