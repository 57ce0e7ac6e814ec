package com.gallatra.android.novanews.ui.base

import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import actions.PushNotifyTask
import app.callback.CallbackAdapter
import app.model.reaction.PagedViewModel
import app.ui.EmptyStateView
import app.ui.NoNetworkView
import app.ui.binding.ListFragmentBinding
import app.ui.callbacks.ActionHandler
import com.gallatra.android.novanews.R
import com.gallatra.android.novanews.core.eventbus.NetworkChangeEvent
import com.gallatra.android.novanews.ui.BaseBindingFragment
import eventbus.EventBusHolder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

/**
 * A page of records that a PagedViewModel loads page by page (the points and exchange records):
 * pulled to refresh, the next page at the list's end, an empty or offline view when there is
 * nothing to show. A loaded page is shown by PushNotifyTask's case 17.
 */
abstract class BaseListFragment<T> : BaseBindingFragment<ListFragmentBinding>() {

    var adapter: RecyclerView.Adapter<*>? = null
    var viewModel: PagedViewModel<T>? = null
    var emptyView: EmptyStateView? = null
    var noNetworkView: NoNetworkView? = null

    /** Set when the offline view sent the reader to the network settings. */
    var openedNetworkSettings = false

    /** The title of this list's tab. */
    abstract fun getTitleRes(): Int
    abstract fun getEmptyIconRes(): Int
    abstract fun createAdapter(): RecyclerView.Adapter<*>
    abstract fun createViewModel(): PagedViewModel<T>
    abstract fun onModelsLoaded(models: List<T>)

    fun emptyImageRes(): Int = getEmptyIconRes()
    fun emptyTextRes(): Int = R.string.App_News_NoneData

    /** Whether a finished pull to refresh is told to the host (RefreshEndEvent). */
    open fun shouldNotifyRefreshEnd(): Boolean = false

    override fun createBinding() = ListFragmentBinding.inflate(layoutInflater)

    override fun initView() {
        val binding = binding ?: return
        adapter = createAdapter()
        binding.list.layoutManager = LinearLayoutManager(requireContext())
        binding.list.adapter = adapter
        binding.list.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                val model = viewModel ?: return
                if (!recyclerView.canScrollVertically(1) && model.hasNextPage && !model.refreshLoadingState()) model.loadData()
            }
        })
        binding.swipeRefresh.setOnRefreshListener(CallbackAdapter(this, 0))
        val model = createViewModel()
        viewModel = model
        @Suppress("UNCHECKED_CAST")
        model.pageLiveData.observe(viewLifecycleOwner) { PushNotifyTask(this, 17).invoke(it as List<Any?>?) }
    }

    override fun initData() {
        binding?.swipeRefresh?.isRefreshing = true
        viewModel?.resetPaging()
    }

    override fun bindEvents() {
        EventBusHolder.getBus()?.subscribe(this, NetworkChangeEvent::class.java.name, Lifecycle.State.CREATED, Dispatchers.Main.immediate, false) {
            ActionHandler(this, 22).invoke(it)
        }
    }

    /** A loaded page: the records the view model holds. */
    @Suppress("UNCHECKED_CAST")
    fun setListData(models: List<Any?>) = onModelsLoaded(models as List<T>)

    /** The records again from their first page. */
    fun refreshData() {
        binding?.swipeRefresh?.isRefreshing = true
        viewModel?.resetPaging()
    }

    /** Back online after the offline view sent the reader to the settings: the list reloads. */
    class BaseListCoroutine(val event: NetworkChangeEvent, val fragment: BaseListFragment<*>, val completion: Any?) : suspend (CoroutineScope) -> Unit {
        override suspend fun invoke(scope: CoroutineScope) {
            if (event.isAvailable && fragment.openedNetworkSettings) {
                fragment.openedNetworkSettings = false
                fragment.refreshData()
            }
        }
    }
}
