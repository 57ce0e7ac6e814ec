package com.gallatra.android.novanews.ui.news.media

import app.util2.NewsFilter
import app.popup.MenuAction
import app.popup.CommonToolbarPop
import androidx.lifecycle.ViewModel
import androidx.lifecycle.MutableLiveData
import androidx.activity.viewModels
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import api.UserServiceHolder
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import app.callback.DispatchListener
import com.google.android.material.tabs.TabLayoutMediator
import app.ui.binding.MediaHomeBinding
import com.gallatra.android.novanews.R
import com.gallatra.android.novanews.model.NewsMediaV2
import kotlinx.coroutines.launch
import request.collectAll

/**
 * A news source's page: its name and follow button (api/media/info) over its news and its videos,
 * a tab each (MediaHomeFragment, MediaVideoFragment, titled by DispatchListener 12).
 */
class MediaHomeActivity : AppCompatActivity() {

    lateinit var binding: MediaHomeBinding
    var media: NewsMediaV2? = null
    /** The source's info as loaded, for the source menu (ActionCallback 24). */
    val viewModel: Lazy<MediaHomeViewModel> = viewModels()

    fun getMediaId() = intent.getIntExtra(EXTRA_MEDIA_ID, 0)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = MediaHomeBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.ivBack.setOnClickListener { app.dispatch5.CallbackDispatcher(this, 1).invoke(it) }
        val args = bundleOf(EXTRA_MEDIA_ID to getMediaId())
        binding.viewPager.adapter = object : FragmentStateAdapter(this) {
            override fun getItemCount() = 2
            override fun createFragment(position: Int): Fragment = (if (position == 0) MediaHomeFragment() else MediaVideoFragment()).apply { arguments = args }
        }
        TabLayoutMediator(binding.tabLayout, binding.viewPager, DispatchListener(this, 12)).attach()
        if (intent.getBooleanExtra(EXTRA_IS_VIDEO, false)) binding.viewPager.setCurrentItem(1, false)
        binding.btnFollow.setOnClickListener { view -> media?.let { app.ui.listeners.ActionDispatcher(7, this, it).invoke(view) } }
        // The source menu: block or report its account (ActionCallback 24, MenuCallback).
        app.util2.ViewUtils.onClick(binding.btnMore, app.callbacks.ActionCallback(this, 24))
        loadMedia()
        viewModel.value.followState.observe(this) { updateFollowView(it, binding.llHeader) }
    }

    fun loadMedia() {
        lifecycleScope.launch {
            val answer = collectAll(UserServiceHolder) { it.getMediaInfo(hashMapOf("media_id" to getMediaId())) }.data
            val info = answer?.takeIf { it.isSuccess() }?.data?.mediaInfo ?: return@launch
            media = info
            viewModel.value.mediaInfo.value = info
            binding.tvName.text = info.mediaName
            updateFollowView(info, binding.llHeader)
        }
    }

    class MediaHomeViewModel : app.home.MediaFollowViewModel() {
        val mediaInfo = MutableLiveData<NewsMediaV2?>()
    }

    /** The source menu's choice: block (or unblock) the source's account, or report it. */
    class MenuCallback(private val activity: MediaHomeActivity) : CommonToolbarPop.ItemClickListener {
        override fun onItemClick(menu: MenuAction) {
            val userId = activity.getMediaId().toLong()
            when (menu) {
                MenuAction.MENU_BLOCK_USER -> NewsFilter.blockUser(activity.supportFragmentManager, activity, userId, "MediaHome")
                MenuAction.MENU_REPORT_USER -> app.ui.callbacks.DeferredAction(activity, 8).invoke()
                else -> {}
            }
        }
    }

    /** The page's opener, as the feeds' click handlers name it. */
    object MediaHomeLauncher {
        fun start(context: Context, mediaId: Int, isVideo: Boolean) = MediaHomeActivity.start(context, mediaId, isVideo)

        fun launch(context: Context, mediaId: Int, isVideo: Boolean) = start(context, mediaId, isVideo)
    }

    companion object {
        const val EXTRA_MEDIA_ID = "ex_media_id"
        const val EXTRA_IS_VIDEO = "ex_is_video"

        /** The same, as the block list's row (MultiClickListener 1) calls it. */
        fun launch(context: Context, mediaId: Int, isVideo: Boolean) = start(context, mediaId, isVideo)

        /** Opens a source's page; isVideo asks for its videos. */
        fun start(context: Context, mediaId: Int, isVideo: Boolean) {
            context.startActivity(
                Intent(context, MediaHomeActivity::class.java).putExtra(EXTRA_MEDIA_ID, mediaId).putExtra(EXTRA_IS_VIDEO, isVideo)
            )
        }

        /** The header's follow button shows whether media is followed. */
        fun updateFollowView(media: NewsMediaV2, header: ViewGroup) {
            header.findViewById<TextView>(R.id.btn_follow)?.setText(if (media.followStatus == 1) R.string.App_Followed else R.string.App_Common_Follow)
        }
    }

    /** The page's view model as the follow click (app.ui.listeners.ActionDispatcher 7) reads it. */
    val viewModelLazy: Lazy<ViewModel> get() = viewModel
}
