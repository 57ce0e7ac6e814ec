package app.adapter

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * The lists' paging scroll listener: when a list scrolled down shows its last item, and no page is
 * loading and more may come, it marks a load running and asks [onLoadMore] for the next page. The
 * page's loader clears [isLoading] when the page arrives and sets [noMoreData] at the list's end.
 * The third argument is unused (callers pass null).
 */
open class AsyncTask2 @JvmOverloads constructor(
    val tag: String,
    private val onLoadMore: () -> Any?,
    unused: Any? = null
) : RecyclerView.OnScrollListener() {
    var isLoading = false
    var noMoreData = false

    /** The running load under the name the lists' loaders set it by. */
    var loading: Boolean
        @JvmName("loadingNow") get() = isLoading
        @JvmName("markLoading") set(value) { isLoading = value }

    /** Readies the listener for a list loaded from its first page. */
    fun start() {
        isLoading = false
        noMoreData = false
    }

    fun execute() = start()

    fun reset() = start()

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        if (dy <= 0 || isLoading || noMoreData) return
        val layoutManager = recyclerView.layoutManager as? LinearLayoutManager ?: return
        if (layoutManager.findLastVisibleItemPosition() >= layoutManager.itemCount - 1) {
            isLoading = true
            onLoadMore()
        }
    }

    /** The paging state as FollowFragment's retry sets it (ScreenEventHandler 0): 0 ready, 1 loading, 2 at the list's end. */
    var state: Int
        get() = if (isLoading) 1 else if (noMoreData) 2 else 0
        set(value) {
            isLoading = value == 1
            noMoreData = value == 2
        }
}

/** A my-content list's paging listener, as its handlers name it. */
typealias MyContentAdapter = AsyncTask2
