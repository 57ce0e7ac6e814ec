/*
 * Drives paging and the floating action menu from RecyclerView scroll events. While the list moves
 * vertically, onScrolled slides the host activity's action menu aside, posts one refresh-reset
 * event per gesture while a load is marked, and calls loadMore near the end of the list. When
 * scrolling goes idle, onScrollStateChanged schedules the menu's return after one second. Both
 * callbacks share loadJob and the flags, so a new scroll cancels a pending return and an idle
 * state re-arms the event.
 */
package app.model.reaction

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import android.content.Context
import android.view.animation.DecelerateInterpolator

import eventbus.EventBusHolder

import com.gallatra.android.novanews.core.eventbus.RefreshResetEvent
import com.gallatra.android.novanews.ui.MainActivity
import com.gallatra.android.novanews.ui.news.detail.NewsDetailActivity

import app.util.ContextUtils

import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import analytics.DensityUtil

/**
 * Only MainActivity and NewsDetailActivity hosts get the menu animation; paging works under any
 * host whose layoutManager is a linear, grid or staggered one.
 */
abstract class PagingOnScrollListener(
    private val layoutManager: RecyclerView.LayoutManager?,
    private val visibleThreshold: Int
) : RecyclerView.OnScrollListener() {
    /**
     * Set when the refresh-reset event is posted and cleared when scrolling goes idle, so the
     * event fires at most once per scroll gesture.
     */
    private var isRefreshSend = false
    var isLoadingLiveData: Boolean = false
    /**
     * Pending delayed job that brings the menu back; it is cancelled by each new idle state and by
     * the slide-out in onScrolled.
     */
    private var loadJob: Job? = null
    /**
     * True while no slide-out animation runs; it goes false when one starts and back to true in
     * its end action.
     */
    private var isActionMenuShow = true

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            isRefreshSend = false
            val context: Context? = recyclerView.context
            if (context == null) {
                return
            }
            val activity = ContextUtils.findActivity(context)
            if (activity == null || (activity.isFinishing && activity.isDestroyed)) {
                return
            }

            var lifecycleOwner: LifecycleCoroutineScope? = null
            var actionBtnLayout: ConstraintLayout? = null
            when (activity) {
                is MainActivity -> {
                    lifecycleOwner = activity.lifecycleScope
                    actionBtnLayout = activity.binding.actionMenu.root
                }
                is NewsDetailActivity -> {
                    lifecycleOwner = activity.lifecycleScope
                    actionBtnLayout = activity.binding.actionMenu.root
                }
            }

            // Bring the action menu back one second after scrolling stops
            actionBtnLayout?.let {
                loadJob?.cancel()
                loadJob = if (lifecycleOwner != null) {
                    lifecycleOwner.launch {
                        delay(1000)
                        it.animate()
                            .translationX(0f)
                            .alpha(1f)
                            .setDuration(300)
                            .setInterpolator(DecelerateInterpolator())
                            .start()
                    }
                } else {
                    null
                }
            }
        }
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        val canScrollUp = recyclerView.canScrollVertically(-1)
        // The value is 1 only at the top of the list, where it cannot scroll up, so the subclass
        // is told to show the menu there.
        val newAlpha = if (!canScrollUp) 1f else 0f
        setActionMenuVisible(newAlpha == 1f)

        if (dy != 0) {
            val context: Context? = recyclerView.context
            val activity = if (context != null) ContextUtils.findActivity(context) else null
            if (activity != null && (!activity.isFinishing || !activity.isDestroyed)) {
                var actionBtnLayout: ConstraintLayout? = null
                when (activity) {
                    is MainActivity -> {
                        actionBtnLayout = activity.binding.actionMenu.root
                    }
                    is NewsDetailActivity -> {
                        actionBtnLayout = activity.binding.actionMenu.root
                    }
                }

                // Slide the action menu aside while scrolling
                actionBtnLayout?.let {
                    // This guard makes a stream of onScrolled calls start one 300 ms slide-out
                    // instead of restarting it on every call; it also cancels any pending return.
                    if (this.isActionMenuShow) {
                        loadJob?.cancel()
                        this.isActionMenuShow = false
                        it.animate()
                            .translationX(DensityUtil.dpToPixels(36))
                            .alpha(0.5f)
                            .setDuration(300)
                            .setInterpolator(DecelerateInterpolator())
                            .withEndAction { isActionMenuShow = true }
                            .start()
                    }
                }
            }
        }

        // On a downward scroll while isLoadingLiveData is true, a RefreshResetEvent is posted
        // once, and isRefreshSend stays true until the next idle state.
        if (dy > 0 && !this.isRefreshSend) {
            if (isLoadingLiveData) {
                EventBusHolder.get()?.post(false, RefreshResetEvent::class.java.name, RefreshResetEvent())
                this.isRefreshSend = true
            }
        }

        val layoutManager = this.layoutManager ?: return

        val visibleItemCount = layoutManager.childCount
        val totalItemCount = layoutManager.itemCount

        // GridLayoutManager extends LinearLayoutManager, so its branch must stay first to be
        // reached; other layout managers end without paging.
        val lastVisibleItemPosition = when (layoutManager) {
            is GridLayoutManager -> layoutManager.findLastVisibleItemPosition()
            is LinearLayoutManager -> layoutManager.findLastVisibleItemPosition()
            is StaggeredGridLayoutManager -> {
                val lastVisibleItemPositions = layoutManager.findLastVisibleItemPositions(null)
                lastVisibleItemPositions.maxOrNull() ?: lastVisibleItemPositions[0]
            }
            else -> return
        }

        isLoading()
        isLastPage()
        if (!isLoading() && !isLastPage()) {
            // Example: 10 children, last visible position 25, threshold 5 and 40 items give 10 +
            // 25 + 5 = 40, so loadMore runs; with 41 items it waits.
            if (visibleItemCount + lastVisibleItemPosition + visibleThreshold >= totalItemCount) {
                loadMore()
            }
        }
    }

    abstract fun setActionMenuVisible(visible: Boolean)

    abstract fun isLoading(): Boolean

    abstract fun isLastPage(): Boolean

    abstract fun loadMore()
}
