package com.gallatra.android.novanews.ui.home

import android.content.Intent
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import api.UserCenter
import app.home.MeEventHandler
import app.home.MeEventHandler3
import app.home.MeFavorClickListener
import app.home.MeFragmentCallback
import app.home.MePagerAdapter
import app.home.MeTabListener
import app.home.MeViewModel
import app.ui.binding.FragmentMeBinding
import com.bumptech.glide.Glide
import com.gallatra.android.novanews.core.eventbus.NoticeBadgeEvent
import com.gallatra.android.novanews.core.eventbus.RefreshUserEvent
import com.gallatra.android.novanews.core.eventbus.TaskCompleteEvent
import com.gallatra.android.novanews.ui.BaseBindingFragment
import com.gallatra.android.novanews.ui.post.PostActivity
import com.gallatra.android.novanews.ui.task.TaskActivity
import com.google.android.material.tabs.TabLayoutMediator
import eventbus.EventBusHolder
import com.gallatra.android.novanews.ui.mycontent.UserReactionAndPostFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * The me tab (MainActivity's navigation_me): the user's name and photo, the entries to the
 * reading history, saved news, followed media, notices, settings, the task centre and posting,
 * and the tabs of top news, the user's reactions and posts.
 */
class MeFragment : BaseBindingFragment<FragmentMeBinding>() {

    val viewModel by viewModels<MeViewModel>()
    var noticeNum = 0
    var badge = 0
    var shouldRefresh = false
    var commentDeleted = false
    var commentLikeUpdated = false
    var lastDataTime = 0L
    var lastRefreshTime = 0L
    var firstPageCursor = -1L
    var secondPageCursor = -1L
    var ready = false
    var userId = -1L
    var targetId = -1L
    var isTabReady = false
    var pendingSelectTab = false
    private var tabMediator: TabLayoutMediator? = null

    override fun createBinding(): FragmentMeBinding = FragmentMeBinding.inflate(layoutInflater)

    override fun initView() {
        val binding = binding ?: return
        binding.viewPager.adapter = MePagerAdapter(childFragmentManager, lifecycle)
        tabMediator = TabLayoutMediator(binding.tabLayout, binding.viewPager, app.callback.DispatchListener(this, 1)).also { it.attach() }
        binding.tabLayout.addOnTabSelectedListener(MeTabListener(this))
        isTabReady = true
        if (pendingSelectTab) {
            pendingSelectTab = false
            binding.tabLayout.selectTab(binding.tabLayout.getTabAt(2))
        }
    }

    override fun initListener() {
        val binding = binding ?: return
        binding.ivSetting.setOnClickListener { app.dispatch5.CallbackDispatcher(this, 15)(it) }
        binding.layoutRead.setOnClickListener { callbacks.CallbackDispatcher(this, 15)(it) }
        binding.layoutFavor.setOnClickListener(MeFavorClickListener(this))
        binding.layoutFollow.setOnClickListener { app.ui.action.UiActionDispatcher(this, 7)(it) }
        binding.layoutNotice.setOnClickListener { MeFragmentCallback(this, 1)(it) }
        binding.cardTask.setOnClickListener { TaskActivity.start(requireContext(), "Me") }
        binding.cardPost.setOnClickListener { open(PostActivity::class.java) }
        // The name and the photo open their edit page (ClickActionHandler's Me tab branch)
        listOf(binding.nicknameText, binding.avatarImage).forEach { it.setOnClickListener(app.home.click.ClickActionHandler(this)::invoke) }
        val bus = EventBusHolder.getBus()
        bus.observeEvent(this, RefreshUserEvent::class.java.name, Lifecycle.State.CREATED, Dispatchers.Main.immediate, false, MeEventHandler(this, 1))
        bus.observeEvent(this, NoticeBadgeEvent::class.java.name, Lifecycle.State.CREATED, Dispatchers.Main.immediate, false, MeEventHandler3(1, this))
        bus.observeEvent(this, com.gallatra.android.novanews.core.eventbus.ReceiveFcmEvent::class.java.name, Lifecycle.State.CREATED, Dispatchers.Main.immediate, false, app.home.MeFragmentCallback2(this, 0))
        bus.observeEvent(this, TaskCompleteEvent::class.java.name, Lifecycle.State.CREATED, Dispatchers.Main.immediate, false, app.ui.action.ClickActionHandler(this, 9))
        bus.observeEvent(this, com.gallatra.android.novanews.core.eventbus.RefreshPowerEvent::class.java.name, Lifecycle.State.CREATED, Dispatchers.Main.immediate, false, app.ui.action.ResultActionHandler(this, 6))
        // Guessed trigger: the reader's new post (PostUserContentEvent) shows the posts tab anew (MultiEventCallback 14)
        bus.observeEvent(this, com.gallatra.android.novanews.core.eventbus.PostUserContentEvent::class.java.name, Lifecycle.State.CREATED, Dispatchers.Main.immediate, false, app.ui.action.MultiEventCallback(this, 14))
    }

    override fun initData() {
        updateUserInfo()
        ready = true
    }

    override fun onResume() {
        super.onResume()
        app.ui.action.UiEventDispatcher(this, 11)(null)
        lifecycleScope.launch(Dispatchers.IO) { viewModel.updateNoticeBadge() }
    }

    override fun onDestroyView() {
        tabMediator?.detach()
        super.onDestroyView()
    }

    /** Shows the signed-in user's name and photo. */
    fun updateUserInfo() {
        val user = UserCenter.getCurrentUser()
        userId = user?.id ?: -1L
        targetId = userId
        val binding = binding ?: return
        binding.nicknameText.text = user?.name.orEmpty()
        if (!user?.photo.isNullOrEmpty()) Glide.with(this).load(user?.photo).circleCrop().into(binding.avatarImage)
        else Glide.with(this).clear(binding.avatarImage)
    }

    fun updateHeader() = updateUserInfo()

    /** Reloads the reactions page (1) and the posts page (2) from their start. */
    fun loadFirstPage() = page(1)?.loadData(true, false)

    fun loadSecondPage() = page(2)?.loadData(true, false)

    /** The pager's page at [position] once it shows (FragmentStateAdapter tags it "f" and its id); a changed item would make the tab mediator select the tab again, which reloads. */
    private fun page(position: Int) = (if (isAdded) childFragmentManager.findFragmentByTag("f$position") as? UserReactionAndPostFragment else null)?.takeIf { it.view != null }

    fun reloadData() {
        loadFirstPage()
        loadSecondPage()
    }

    fun refreshData() = reloadData()

    /** The Me tab tapped again (DispatchingUiCallback kind 7): the user and the lists load again. */
    fun handleClick() = reloadData()

    fun onFollowChanged() = updateUserInfo()

    fun onPostsTabSelected() = loadSecondPage()

    private fun open(page: Class<*>) = startActivity(Intent(requireContext(), page))

    /** The user's posts changed (MultiEventCallback 14): the lists load again. */
    fun refreshUserContent() = reloadData()

    /** The VIP power was refreshed (ResultActionHandler 6): the user's name and photo show anew. */
    class Load(private val fragment: MeFragment, private val completion: Any?) : suspend (kotlinx.coroutines.CoroutineScope) -> Unit {
        override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope) =
            kotlinx.coroutines.withContext(Dispatchers.Main) { fragment.updateUserInfo() }
    }
}
