/*
 * Shows the read-news history from the shared ReadViewModel in a swipe-to-refresh list, switching
 * between a normal browsing mode and selection modes that the hosting activity sets through
 * setMode and its aliases. initView reads the mode argument, builds the adapter and calls load.
 * initListener then observes the view model's list and loading state and the block-user event.
 * Those listeners reach the adapter only through safe calls, so they change nothing until initView
 * has built it. Selection lives in each SmallNews.Item's select flag, and when the list is empty
 * an EmptyStateView is built once and shown in its place.
 */
package com.gallatra.android.novanews.ui.me.read

import android.view.View
import reading.ReadMode
import adapter.SelectionCallback
import androidx.core.content.ContextCompat
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import com.gallatra.android.novanews.R
import com.gallatra.android.novanews.core.eventbus.BlockUserEvent
import app.ui.binding.FragmentReadNewsBinding
import com.gallatra.android.novanews.model.SmallNews
import com.gallatra.android.novanews.ui.BaseBindingFragment
import common.getSystemDisplayMetrics
import decoration.DividerItemDecoration
import eventbus.EventBus
import eventbus.EventBusHolder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import analytics.dpToPx
import viewmodel.ReadViewModel
import app.ui.EmptyStateView
import app.model.reaction.ClickAction
import app.ui.fragmentactions.NewsItemClickAction

/**
 * List of read news.
 */
open class ReadNewsFragment : BaseBindingFragment<FragmentReadNewsBinding>() {

    /**
     * Scoped to the activity, so the activity and every fragment of it that asks for ReadViewModel
     * share this instance and its history.
     */
    val viewModel by activityViewModels<ReadViewModel>()

    /** The history this page lists. */
    open val listData get() = viewModel.newsData

    var adapter: SelectionCallback? = null
    @JvmField
    var readMode = ReadMode.NORMAL_MODE
    /**
     * Refreshed by the adapter's selection callback and cleared on mode change; the public getters
     * recompute from the adapter rather than reading it.
     */
    private val selectedIds = arrayListOf<Long>()
    var emptyView: EmptyStateView? = null

    override fun inflateBinding(): FragmentReadNewsBinding {
        return FragmentReadNewsBinding.inflate(layoutInflater)
    }

    override fun initView() {
        // A missing argument or bundle falls back to NORMAL_MODE, but a string naming no ReadMode
        // constant makes valueOf throw.
        readMode = ReadMode.valueOf(arguments?.getString("arg_mode", "NORMAL_MODE") ?: "NORMAL_MODE")
        binding?.let {
            // Pull-to-refresh works only in normal mode; the spinner starts on and stays on until
            // loadingState reports.
            it.swipeRefresh.isEnabled = readMode == ReadMode.NORMAL_MODE
            it.swipeRefresh.setColorSchemeColors(ContextCompat.getColor(requireContext(), R.color.c5))
            it.swipeRefresh.isRefreshing = true
            adapter = SelectionCallback(
                requireActivity(),
                {
                    // Selection callback: rebuilds the id snapshot from the adapter's items.
                    selectedIds.clear()
                    selectedIds.addAll(getSelectedIds())
                },
                {
                    // Removal callback: swaps in the empty view only when no items remain.
                    if (adapter?.itemCount == 0) {
                        updateEmptyView()
                    }
                },
                { view, news -> NewsItemClickAction(this, 1).invoke(view, news, ClickAction.CLICK_NEW) }
            ).apply {
                this.mode = readMode
                this.notifyDataSetChanged()
            }
            it.rlRead.adapter = adapter
            // A 0.5 dp divider inset by 16 dp at both ends.
            it.rlRead.addItemDecoration(DividerItemDecoration(requireContext(), dpToPx(0.5F).toInt(), ContextCompat.getColor(requireContext(), R.color.c4)).apply {
                this.startPadding = dpToPx(16.0F).toInt()
                this.endPadding = dpToPx(16.0F).toInt()
            })
        }
        viewModel.load()
    }

    override fun initListener() {
        (EventBusHolder.getEventBus() as EventBus?)?.observeEvent(
            this,
            BlockUserEvent::class.java.name,
            Lifecycle.State.CREATED,
            Dispatchers.Main.immediate,
            false
        ) {
            app.callbacks.CallbackDispatcher(this, 13).invoke(it)
            // After the dispatcher handles the event, an emptied normal-mode list gives way to the
            // empty view.
            if (readMode == ReadMode.NORMAL_MODE && adapter?.itemCount == 0) {
                binding?.rlRead?.visibility = View.GONE
                updateEmptyView()
            }
        }

        lifecycleScope.launch {
            listData.observe(viewLifecycleOwner, {
                // Null or empty data hides the list behind the empty view in normal mode; other
                // modes just clear the adapter and keep the list visible.
                if (it.isNullOrEmpty()) {
                    if (readMode == ReadMode.NORMAL_MODE) {
                        binding?.rlRead?.visibility = View.GONE
                        updateEmptyView()
                    } else {
                        adapter?.submitList(emptyList())
                    }
                } else {
                    emptyView?.visibility = View.GONE
                    binding?.rlRead?.visibility = View.VISIBLE
                    // Wraps each entry in SmallNews.Item so it carries a select flag.
                    val list = it.mapTo(ArrayList<SmallNews>()) { news ->
                        SmallNews.Item(news)
                    }
                    adapter?.submitList(list)
                }
            })
        }

        lifecycleScope.launch {
            viewModel.loadingState.observe(viewLifecycleOwner, {
                binding?.swipeRefresh?.isRefreshing = it
            })
        }

        binding?.swipeRefresh?.setOnRefreshListener {
            viewModel.load()
        }
    }

    // Creates the empty view on first use, then shows it in place of the list
    private fun updateEmptyView() {
        // Built only once, so later calls just show it, and it keeps the action or message of the
        // mode it was first built in.
        if (emptyView == null) {
            emptyView = EmptyStateView(requireContext())
            if (readMode == ReadMode.NORMAL_MODE) {
                emptyView?.showAction(
                    R.string.App_Read_Empty_Action,
                    R.drawable.icon_line_add,
                    R.drawable.no_news
                ) {
                    // The empty state's action closes the activity.
                    requireActivity().finish()
                }
            } else {
                emptyView?.showEmpty(R.string.App_NoData, R.drawable.no_news, 0)
                if (readMode == ReadMode.SINGLE_MODE) {
                    // Lifts the view by a quarter of the screen height; a 2400 px screen gives a
                    // top margin of -600.
                    emptyView?.setMarginTop(0 - getSystemDisplayMetrics().heightPixels / 4)
                }
            }
            emptyView?.attachTo(binding?.root)
        }
        emptyView?.visibility = View.VISIBLE
        binding?.rlRead?.visibility = View.GONE
    }

    /** The selected items' ids (the delete confirmation counts them). */
    fun getSelectedItems(): ArrayList<Long> = getSelectedIds()

    fun getSelectedIds(): ArrayList<Long> {
        val list = ArrayList<Long>()
        // Only SmallNews.Item entries with select set add their newsId; a null adapter yields an
        // empty list.
        adapter?.currentList?.toMutableList()?.filterIsInstance<SmallNews.Item>()?.map {
            if (it.select) {
                list.add(it.news.newsId)
            }
        }
        return list
    }

    /** Removes the selected items from the history. */
    fun deleteSelected() {
        // The view model gets a fresh id list built from the adapter's current items.
        viewModel.delete(getSelectedIds())
    }

    fun selectAll() {
        // Flags are set on the existing items in place, so notifyDataSetChanged is what redraws
        // them.
        adapter?.currentList?.forEach { if (it is SmallNews.Item) it.select = true }
        adapter?.notifyDataSetChanged()
    }

    /** Switches the page to [mode]. */
    fun setMode(mode: ReadMode) {
        // Stored first so the data and event observers branch on the new mode.
        readMode = mode
        setReadMode(mode)
    }

    fun changeMode(mode: ReadMode) = setMode(mode)

    /** The page's mode. */
    val mode: ReadMode get() = readMode

    val readViewModel: ReadViewModel get() = viewModel

    fun setReadMode(readModeEnum: ReadMode) {
        // Any mode change drops every selection, both the id snapshot and each item's flag.
        selectedIds.clear()
        adapter?.currentList?.toMutableList()?.map {
            if (it is SmallNews.Item) {
                it.select = false
            }
        }
        binding?.swipeRefresh?.isEnabled = readModeEnum == ReadMode.NORMAL_MODE
        adapter?.mode = readModeEnum
        adapter?.notifyDataSetChanged()
    }

    /** The activity's mode handed on to its pages (CallbackDispatcher 13). */
    fun updateMode(mode: ReadMode) = setMode(mode)

    /**
     * Lets outside code show a given fragment's empty view, which it could not reach through the
     * private updateEmptyView.
     */
    companion object {
        /** The empty view in place of the list (UiActionHandler 16, a read list that came back empty). */
        @JvmStatic
        fun showEmptyView(fragment: ReadNewsFragment) = fragment.updateEmptyView()
    }
}
