package com.gallatra.android.novanews.ui.settings.discovery

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import api.UserServiceHolder
import app.adapter.DiscoveryMediaAdapter
import app.callbacks.CallbackDispatcher
import app.network.fetchFlow
import app.network.fetchOnce
import app.ui.binding.ListFragmentBinding
import com.gallatra.android.novanews.core.eventbus.FollowEvent
import com.gallatra.android.novanews.ui.BaseBindingFragment
import eventbus.EventBusHolder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/** A media category's media (/api/media/mediaInfoListByPage), each followed or unfollowed in place. */
class MediaFragment : BaseBindingFragment<ListFragmentBinding>() {

    var adapter: RecyclerView.Adapter<*>? = null
    val categoryId: Int get() = arguments?.getInt(KEY_CATEGORY_ID) ?: 0

    override fun createBinding(): ListFragmentBinding = ListFragmentBinding.inflate(layoutInflater)

    override fun initView() {
        val binding = binding ?: return
        adapter = DiscoveryMediaAdapter(callback.DiscoveryClickListener(this, 0), callback.DiscoveryFollowListener(this, 0))
        binding.list.adapter = adapter
        binding.swipeRefresh.setOnRefreshListener { loadData() }
    }

    override fun bindEvents() {
        EventBusHolder.getBus()?.subscribe(this, FollowEvent::class.java.name, Lifecycle.State.CREATED, Dispatchers.Main.immediate, false) {
            CallbackDispatcher(this, 6).invoke(it)
        }
    }

    override fun loadData() {
        binding?.swipeRefresh?.isRefreshing = true
        viewLifecycleOwner.lifecycleScope.launch {
            fetchOnce(UserServiceHolder.fetchFlow { it.getMediaInfoList(hashMapOf("category_id" to categoryId, "page_no" to 1)) }) { page ->
                (adapter as DiscoveryMediaAdapter?)?.run {
                    mediaItems.clear()
                    mediaItems.addAll(page.list)
                    notifyDataSetChanged()
                }
            }
            binding?.swipeRefresh?.isRefreshing = false
        }
    }

    companion object {
        const val KEY_CATEGORY_ID = "key_category_id"
    }
}
