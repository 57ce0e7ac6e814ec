/*
 * Shows the blocked users and blocked media sources in one list, with pull to refresh, an empty
 * view and an offline retry view over it. createBinding checks the layout's children, init
 * attaches the adapter and both overlay views, and bindViews sets the refresh listener and unblock
 * event observers and then calls loadBlockList. loadBlockList fetches users and then media in a
 * coroutine and replaces the adapter's items. A list that fails keeps its old rows, and
 * updateEmptyState then picks which view shows. Each row holds either a user or a media item, and
 * its holder records which one it bound so the row's click can read it.
 */
package com.gallatra.android.novanews.ui.settings

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout

import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewbinding.ViewBinding

import app.model.reaction.DialogQueueActivity
import app.ui.binding.BlackItemBinding
import app.ui.binding.BlackListBinding
import app.util.formatDate
import eventbus.EventBus as EventCenter
import eventbus.EventBusHolder as EventCenterHolder
import app.locale.LocaleManager
import app.util2.NewsTextUtils
import util.addDebouncedClickListener
import app.util.ViewFinder
import app.ui.EmptyStateView
import app.ui.NoNetworkView

import com.gallatra.android.novanews.R
import com.gallatra.android.novanews.core.eventbus.UnBlockMediaEvent
import com.gallatra.android.novanews.core.eventbus.UnBlockUserEvent
import com.gallatra.android.novanews.network.rsp.BlockMediaListRsp
import com.gallatra.android.novanews.network.rsp.BlockUserListRsp
import com.gallatra.android.novanews.widget.AvatarView

import java.util.Date

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import api.UserServiceHolder
import request.collectAll

/**
 * The binding is typed as plain ViewBinding, so the code casts it to BlackListBinding at each use;
 * createBinding is what makes that cast hold.
 */
class BlackListActivity : DialogQueueActivity<ViewBinding>() {
    /**
     * Both lazy views start hidden; updateEmptyState and a failed load change their visibility after that.
     */
    val loadingView = lazy { NoNetworkView(this).apply { visibility = View.GONE } }
    val emptyView = lazy { EmptyStateView(this).apply { visibility = View.GONE } }

    /**
     * The adapter owns the row list, which loadBlockList edits in place and then announces with
     * notifyDataSetChanged.
     */
    val adapter = lazy { BlackListAdapter() }

    /**
     * For users, time is set from joinTime; for media it is always 0L.
     */
    sealed class BlackListItem(open val time: Long) {
        /** The blocked user's id; a blocked media has none. */
        val userId: Long? get() = (this as? UserItem)?.user?.userId
        data class UserItem(val user: BlockUserListRsp, override val time: Long) : BlackListItem(time)
        data class MediaItem(val media: BlockMediaListRsp, override val time: Long) : BlackListItem(time)
    }

    /**
     * There is a single view type, so every holder created is a BlackListViewHolder.
     */
    inner class BlackListAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        val items = mutableListOf<BlackListItem>()

        override fun getItemCount(): Int = items.size

        /**
         * id always names the child being looked up, so the exception names the first missing
         * view. The root must be a LinearLayout, or the cast at the binding fails.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_black_holder, parent, false)
            var id = R.id.avatar
            val avatar = ViewFinder.findChildView(id, view) as AvatarView?
            if (avatar != null) {
                id = R.id.content
                val content = ViewFinder.findChildView(id, view) as LinearLayout?
                if (content != null) {
                    id = R.id.tv_info
                    val tvInfo = ViewFinder.findChildView(id, view) as AppCompatTextView?
                    if (tvInfo != null) {
                        id = R.id.tv_name
                        val tvName = ViewFinder.findChildView(id, view) as AppCompatTextView?
                        if (tvName != null) {
                            id = R.id.v_line
                            val vLine = ViewFinder.findChildView(id, view)
                            if (vLine != null) {
                                val binding = BlackItemBinding(view as LinearLayout, avatar, content, tvInfo, tvName, vLine)
                                return BlackListViewHolder(binding)
                            }
                        }
                    }
                }
            }
            throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            // The cast holds because onCreateViewHolder creates only BlackListViewHolder.
            holder as BlackListViewHolder

            // The divider is hidden only on the first row.
            holder.binding.vLine.isVisible = position != 0

            when (val ele = items[position]) {
                is BlackListItem.UserItem -> {
                    val user = ele.user
                    // Holders are recycled between user and media rows, so each branch sets its
                    // own field and clears the other; otherwise a click could read a stale item.
                    holder.user = user
                    holder.media = null
                    // The avatar background is picked from the user id (0 when null), and photo
                    // and name fall back to empty strings.
                    holder.binding.avatar.setupCare(
                        NewsTextUtils.bgHeaderResFor(user.userId ?: 0),
                        user.photo ?: "",
                        23f,
                        user.name ?: ""
                    )
                    holder.binding.tvName.text = user.showName

                    // The info line is built as city, then ",adminCode" unless the language is
                    // "jp" or the code is null or empty, then " | " and the registration date,
                    // e.g. "X,Y | <date>".
                    val info = StringBuffer()
                    info.append(user.cityShow)

                    if (LocaleManager.getCurrentLanguage().languages != "jp") {
                        if (user.adminCode.isNullOrEmpty().not()) {
                            info.append(",")
                            info.append(user.adminCode)
                        }
                    }

                    // joinTime is in seconds and is multiplied by 1000 for Date. For example 86400
                    // becomes Date(86400000), one day after the epoch; a null joinTime gives the
                    // epoch itself.
                    info.append(" | ${getString(R.string.App_Registration_Date, (user.joinTime?.toLong() ?: 0).let { formatDate("yyyy/MM/dd", Date(it * 1000)) })}")

                    holder.binding.tvInfo.text = info.toString()
                }
                is BlackListItem.MediaItem -> {
                    val media = ele.media
                    holder.user = null
                    holder.media = media
                    // The media id is an integer that is widened to Long for the background
                    // lookup; a null id gives 0.
                    holder.binding.avatar.setupCare(
                        NewsTextUtils.bgHeaderResFor((media.mediaId ?: 0).toLong()),
                        media.iconUrl ?: "",
                        23f,
                        media.mediaName ?: ""
                    )
                    holder.binding.tvName.text = media.mediaName
                    // For media rows, the home URL takes the place of the user's info line.
                    holder.binding.tvInfo.text = media.homeUrl
                }
            }
        }
    }

    /** A new adapter of the list, as the adapter's lazy supplier (ActionSupplier 1) makes it. */
    fun AdapterHolder(): BlackListAdapter = BlackListAdapter()

    /**
     * The click listener is set once per holder and not on each bind, so it reads whatever user or
     * media the holder holds when the click happens.
     */
    inner class BlackListViewHolder(val binding: BlackItemBinding) : RecyclerView.ViewHolder(binding.root) {
        var user: BlockUserListRsp? = null
        var media: BlockMediaListRsp? = null
        /** The blocked account or source, as the row's click (MultiClickListener 1) reads them. */
        val blockUser: BlockUserListRsp? get() = user
        val blockMedia: BlockMediaListRsp? get() = media

        init {
            // The row opens the blocked user's or source's page (MultiClickListener 1)
            binding.content.addDebouncedClickListener { app.ui.listeners.MultiClickListener(1, this, this@BlackListActivity).invoke(it) }
        }
    }

    /** The screen's binding, under the name its code reads it by. */
    fun bind(): ViewBinding = binding

    /**
     * Both branches hide the offline view; loadBlockList shows it again afterwards when a load
     * failed and nothing is left to show.
     */
    fun updateEmptyState() {
        if (adapter.value.items.size == 0) {
            loadingView.value.visibility = View.GONE
            emptyView.value.visibility = View.VISIBLE
            (bind() as BlackListBinding).listView.visibility = View.GONE
        } else {
            loadingView.value.visibility = View.GONE
            emptyView.value.visibility = View.GONE
            (bind() as BlackListBinding).listView.visibility = View.VISIBLE
        }
    }

    /**
     * The work runs in lifecycleScope, so it is cancelled when the activity is destroyed. The
     * blocked users, then the blocked sources, as the backend keeps them (queryBlackUserList,
     * queryBlackMediaList); a list that fails to load keeps its rows.
     */
    fun loadBlockList() {
        // The two requests run one after the other, so the media request starts only after the
        // user request finishes.
        lifecycleScope.launch {
            // users is null when there is no response, the call is not a success, or the data or
            // list is null.
            val users = collectAll(UserServiceHolder) { it.getBlackUserList() }.response?.takeIf { it.isSuccess() }?.data?.list
            val media = collectAll(UserServiceHolder) { it.getBlackMediaList() }.response?.takeIf { it.isSuccess() }?.data?.list
            val keptUsers = users?.map { BlackListItem.UserItem(it, it.joinTime ?: 0L) }
                ?: adapter.value.items.filterIsInstance<BlackListItem.UserItem>()
            val keptMedia = media?.map { BlackListItem.MediaItem(it, 0L) }
                ?: adapter.value.items.filterIsInstance<BlackListItem.MediaItem>()
            // The list is rebuilt with users first, then media.
            adapter.value.items.clear()
            adapter.value.items.addAll(keptUsers)
            adapter.value.items.addAll(keptMedia)
            adapter.value.notifyDataSetChanged()
            (bind() as BlackListBinding).swipeRefresh.isRefreshing = false
            updateEmptyState()
            // The offline view shows only when at least one list failed and no rows remain. If
            // rows were kept, the failure is not shown.
            if ((users == null || media == null) && adapter.value.items.isEmpty()) {
                emptyView.value.visibility = View.GONE
                // Retry runs the whole load again, both lists.
                loadingView.value.setOnRetryClickListener { loadBlockList() }
                loadingView.value.visibility = View.VISIBLE
            }
        }
    }

    /**
     * The empty view is given its text and image once here; later code only toggles its
     * visibility.
     */
    override fun init() {
        setTitle(getString(R.string.App_BlockedList))
        mToolbarBinding.actionRightMainMenu.visibility = View.GONE
        (bind() as BlackListBinding).listView.adapter = adapter.value
        (bind() as BlackListBinding).swipeRefresh.setColorSchemeColors(ContextCompat.getColor(this, R.color.c5))
        // The empty and offline views stand over the list, in its frame
        emptyView.value.attachTo((bind() as BlackListBinding).fly)
        emptyView.value.showEmpty(R.string.App_NoData, R.drawable.no_news, 0)
        loadingView.value.attachTo((bind() as BlackListBinding).fly)
    }

    /**
     * Same lookup pattern as the row holder. The root must be a ConstraintLayout, and id names the
     * missing child in the exception.
     */
    override fun createBinding(parent: ViewGroup?): ViewBinding {
        val view = layoutInflater.inflate(R.layout.activity_black_list, parent, false)
        var id = R.id.fly
        val fly = ViewFinder.findChildView(id, view) as FrameLayout?
        if (fly != null) {
            id = R.id.list_view
            val listView = ViewFinder.findChildView(id, view) as RecyclerView?
            if (listView != null) {
                id = R.id.swipe_refresh
                val swipeRefresh = ViewFinder.findChildView(id, view) as SwipeRefreshLayout?
                if (swipeRefresh != null) {
                    return BlackListBinding(view as ConstraintLayout, fly, listView, swipeRefresh)
                }
            }
        }
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
    }

    /**
     * A pull to refresh loads the list again (ActionAdapter 2); an unblocked source or user leaves
     * it (ActionHandler 1, CallbackDispatcher 1).
     */
    override fun bindViews() {
        (bind() as BlackListBinding).swipeRefresh.setOnRefreshListener(app.callback.ActionAdapter(this, 2))
        (EventCenterHolder.get() as EventCenter?)?.observe(
            this,
            UnBlockMediaEvent::class.java.name,
            Lifecycle.State.CREATED,
            Dispatchers.Main.immediate,
            false,
            app.ui.callbacks.ActionHandler(this, 1)
        )

        (EventCenterHolder.get() as EventCenter?)?.observe(
            this,
            UnBlockUserEvent::class.java.name,
            Lifecycle.State.CREATED,
            Dispatchers.Main.immediate,
            false,
            app.callbacks.CallbackDispatcher(this, 1)
        )

        // The first load starts once the listeners and observers are in place.
        loadBlockList()
    }
}
