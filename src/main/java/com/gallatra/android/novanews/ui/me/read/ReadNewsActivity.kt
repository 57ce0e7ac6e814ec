/*
 * Shows the user's reading history as two tabbed pages, news and video, and switches both pages
 * between normal browsing and an edit mode for selecting and deleting entries. Every mode change
 * pairs updateMode, which sets the activity's toolbar, action row and bottom bar, with setReadMode
 * on both fragments, so the pages and the activity's views stay in step. Select all and delete act
 * only on the page the pager is showing. A real tab change drops back to normal mode. The
 * TabLayoutMediator built in init is detached in onDestroy.
 */
package com.gallatra.android.novanews.ui.me.read

import android.view.View
import android.view.ViewGroup
import androidx.activity.viewModels
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding
import androidx.viewpager2.adapter.FragmentStateAdapter
import app.model.reaction.DialogQueueActivity
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import databinding.ActivityReadNewsBinding
import kotlin.jvm.internal.Ref
import reading.ReadMode
import com.gallatra.android.novanews.R.drawable as DrawableRes
import com.gallatra.android.novanews.R.string as StringRes
import app.util2.ViewUtils
import viewmodel.ReadViewModel

class ReadNewsActivity : DialogQueueActivity<ActivityReadNewsBinding>() {

    val viewModel by viewModels<ReadViewModel>()
    /**
     * FragmentStateAdapter tags its fragments "f" plus the item id, which by default is the
     * position. After the activity is recreated, the restored page 0 is found here, so no second
     * instance is made.
     */
    val newsFragment: ReadNewsFragment by lazy {
        supportFragmentManager.findFragmentByTag("f0") as? ReadNewsFragment ?: ReadNewsFragment()
    }
    /**
     * The same lookup for page 1, under tag f1.
     */
    val videoFragment: ReadVideoFragment by lazy {
        supportFragmentManager.findFragmentByTag("f1") as? ReadVideoFragment ?: ReadVideoFragment()
    }

    /**
     * Kept so onDestroy can detach the mediator.
     */
    var tabMediator: TabLayoutMediator? = null

    /** The two pages, as the delete confirmation (ClickDispatcher 10) reads their selections. */
    val firstPage: ReadNewsFragment get() = newsFragment
    val secondPage: ReadNewsFragment get() = videoFragment

    override fun createBinding(parent: ViewGroup?): ActivityReadNewsBinding {
        return ActivityReadNewsBinding.inflate(layoutInflater, parent, false)
    }

    override fun init() {
        setTitle(getString(StringRes.App_Me_Read_Title))
        resetTitleAlpha()
        mToolbarBinding.actionRightMainMenu.visibility = View.GONE

        val binding = binding as ActivityReadNewsBinding
        // Holds the last selected position for the listener. It starts at 0, matching the first
        // tab selected when the mediator attaches, so that first selection leaves the mode
        // unchanged.
        val previousTab = Ref.IntRef()
        binding.tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                val currentTab = tab.position
                // Going to 0 from elsewhere, or to a non-zero tab when the last one was not 1,
                // resets to normal mode. For example, moving from 0 to 1 finds previous 0, which
                // is not 1, so edit mode ends before the video page shows.
                if (currentTab == 0) {
                    if (previousTab.element != 0) {
                        val mode = ReadMode.NORMAL_MODE
                        updateMode(mode)
                        newsFragment.setReadMode(mode)
                        videoFragment.setReadMode(mode)
                    }
                } else if (previousTab.element != 1) {
                    val mode = ReadMode.NORMAL_MODE
                    updateMode(mode)
                    newsFragment.setReadMode(mode)
                    videoFragment.setReadMode(mode)
                }
                previousTab.element = tab.position
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
            }

            override fun onTabReselected(tab: TabLayout.Tab) {
            }
        })

        val adapter = object : FragmentStateAdapter(supportFragmentManager, lifecycle) {
            // Always two pages; createFragment falls back to the news page for any other position.
            override fun getItemCount() = 2

            override fun createFragment(position: Int): Fragment {
                return when (position) {
                    0 -> newsFragment
                    1 -> videoFragment
                    else -> newsFragment
                }
            }
        }
        binding.pager.apply {
            this.adapter = adapter
            // Keeps the neighbouring page alive, which with only two pages means both.
            offscreenPageLimit = 1
        }
        // Position 0 is titled news and every other position video.
        tabMediator = TabLayoutMediator(binding.tabLayout, binding.pager) { tab, position ->
            tab.text = getString(if (position == 0) StringRes.App_Me_Read_News else StringRes.App_Me_Read_Video)
        }
        tabMediator?.attach()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Detaching removes the mediator's listeners from the tab layout and pager.
        tabMediator?.detach()
    }

    override fun bindViews() {
        // Any result sent under the CommonDialog key deletes the selection on the page now shown,
        // whatever the bundle holds.
        supportFragmentManager.setFragmentResultListener("CommonDialog", this) { _, _ ->
            if ((binding as ActivityReadNewsBinding).pager.currentItem == 0) {
                newsFragment.deleteSelected()
            } else {
                videoFragment.deleteSelected()
            }
        }
        val rightMenuIcon = DrawableRes.ic_rubbish_wire
        // Puts both fragments into edit mode, not only the visible one.
        val rightMenuListener: (View) -> Unit = {
            val mode = ReadMode.EDIT_MODE
            updateMode(mode)
            newsFragment.setReadMode(mode)
            videoFragment.setReadMode(mode)
        }
        // Shows the toolbar's right menu button with the delete icon
        mToolbarBinding.actionRightMainMenu.visibility = View.VISIBLE
        mToolbarBinding.actionRightMainMenu.setImageResource(rightMenuIcon)
        mToolbarBinding.actionRightMainMenu.setOnClickListener { rightMenuListener(it) }
        val viewBinding = binding as ActivityReadNewsBinding
        // Cancel leaves edit mode in the same way a tab change does.
        ViewUtils.setClickListener(viewBinding.actionCancel) {
            val mode = ReadMode.NORMAL_MODE
            updateMode(mode)
            newsFragment.setReadMode(mode)
            videoFragment.setReadMode(mode)
        }
        ViewUtils.setClickListener(viewBinding.actionSelect) {
            if ((binding as ActivityReadNewsBinding).pager.currentItem == 0) {
                newsFragment.selectAll()
            } else {
                videoFragment.selectAll()
            }
        }
        // Deletes at once, without going through the CommonDialog result path above.
        ViewUtils.setClickListener(viewBinding.mbDel) {
            if ((binding as ActivityReadNewsBinding).pager.currentItem == 0) {
                newsFragment.deleteSelected()
            } else {
                videoFragment.deleteSelected()
            }
        }
    }

    /**
     * EDIT_MODE swaps the toolbar for the action row and bottom bar. Every other mode shows the
     * toolbar and hides both. Only the activity's views change here, so callers must update the
     * fragments themselves.
     */
    fun updateMode(mode: ReadMode) {
        when (mode) {
            ReadMode.EDIT_MODE -> {
                mToolbarBinding.toolbar.visibility = View.GONE
                (binding as ActivityReadNewsBinding).llAction.visibility = View.VISIBLE
                (binding as ActivityReadNewsBinding).bottomBar.visibility = View.VISIBLE
            }
            else -> {
                mToolbarBinding.toolbar.visibility = View.VISIBLE
                (binding as ActivityReadNewsBinding).llAction.visibility = View.GONE
                (binding as ActivityReadNewsBinding).bottomBar.visibility = View.GONE
            }
        }
    }
}
