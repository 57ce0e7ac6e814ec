/*
 * Shows four notice pages in a ViewPager2 under a TabLayout and lets outside callers jump to a
 * page by index. Pages 0 and 1 are fragment instances kept in fields, so the adapter and the goto
 * methods share the same objects; pages 2 and 3 are new CommentNoticeFragment instances, and only
 * page 2 gets the KEY_IS_CONTENT argument. A tab listener recolours tab text, hides the selected
 * tab's red dot and records its index. The binding is inflated in onCreate, and views are wired in
 * initViews and setListeners. Every resume after the first reloads the push news list.
 */
package com.gallatra.android.novanews.ui.home

import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding
import androidx.viewpager2.adapter.FragmentStateAdapter
import app.ui.action.MultiActionClickHandler
import app.util2.EventTracker
import app.util2.ViewUtils
import app.colors.ColorRes
import databinding.FragmentNoticeBinding
import app.dispatch5.CallbackDispatcher
import app.home.ResizeOnLayoutListener
import app.resources.ResourceIds
import com.gallatra.android.novanews.R.string as StringRes
import com.gallatra.android.novanews.ui.BaseBindingFragment
import com.gallatra.android.novanews.ui.home.notice.CommentNoticeFragment
import com.gallatra.android.novanews.ui.home.notice.PushNewsFragment
import com.gallatra.android.novanews.ui.home.notice.PushNoticeVideoFragment
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator

class NoticeFragment : BaseBindingFragment<ViewBinding>() {

    /**
     * Set by the tab listener from each selected tab's position; it starts at 0, the pager's first
     * page.
     */
    var selectedTabIndex : Int = 0

    /**
     * Held as a field so gotoNewsById calls loadPushNews on the same instance that createFragment
     * returns for page 0.
     */
    val pushNewsFragment: PushNewsFragment = PushNewsFragment()
    val pushNoticeVideoFragment: PushNoticeVideoFragment =
        PushNoticeVideoFragment()
    /**
     * Lets onResume skip the list refresh on the first resume, when the page has only just been
     * created.
     */
    private var isFirstResume: Boolean = true

    /** A pushed news's notice: the push news page, scrolled to that news. */
    fun gotoNewsById(newsId: Long) {
        (binding as FragmentNoticeBinding?)?.pager?.setCurrentItem(0, false)
        // Index 0 maps to pushNewsFragment in createFragment; passing false to setCurrentItem
        // jumps without the scroll animation.
        pushNewsFragment.loadPushNews(newsId)
    }

    /** A pushed video's notice: the pushed videos' page. */
    fun gotoVideoById(newsId: Long) {
        (binding as FragmentNoticeBinding?)?.pager?.setCurrentItem(1, false)
    }

    /** A post's (2) or a reply's (3) notice: the page of that index. */
    fun gotoTopic(page: Int) {
        (binding as FragmentNoticeBinding?)?.pager?.setCurrentItem(page, false)
    }

    override fun inflateBinding(): ViewBinding =
        FragmentNoticeBinding.inflate(layoutInflater)

    override fun initViews() {
        (binding as FragmentNoticeBinding?)?.run {
            // The selected tab's text turns ColorRes.c5 and the unselected tab's turns
            // ColorRes.t3; both need a Context, so neither runs while the fragment is detached.
            val listener = object : TabLayout.OnTabSelectedListener {
                override fun onTabSelected(tab: TabLayout.Tab) {
                    context?.also {
                        val tabView = tab.customView?.findViewById<TextView>(ResourceIds.tab)
                        tabView?.setTextColor(ContextCompat.getColor(it, ColorRes.c5))
                    }

                    // Hide the unread marker of the selected tab
                    (binding as FragmentNoticeBinding?)?.tabLayout
                        ?.getTabAt(tab.position)
                        ?.customView?.findViewById<View>(ResourceIds.red_dot)
                        ?.visibility = View.GONE
                    selectedTabIndex = tab.position

                    // Only the video page logs this event: selecting tab 1 logs it, while
                    // selecting tab 2 stores 2 and logs nothing.
                    if(this@NoticeFragment.selectedTabIndex==1)
                        EventTracker.instance.logAnalyticsEvent("Notice_Post_Show")

                }

                override fun onTabUnselected(tab: TabLayout.Tab) {
                    context?.also {
                        tab.customView?.findViewById<TextView>(ResourceIds.tab)?.setTextColor(ContextCompat.getColor(it, ColorRes.t3))
                    }
                }

                override fun onTabReselected(tab: TabLayout.Tab) {
                }
            }
            tabLayout.addOnTabSelectedListener(listener)
            // The adapter and tab titles are set up only when the fragment has an activity;
            // otherwise the pager is left without an adapter.
            activity?.also {
                val adapter: FragmentStateAdapter = object : FragmentStateAdapter(
                    childFragmentManager,
                    lifecycle
                ) {
                    // Four pages, matching the four titles below; position 3 falls to the else
                    // branch.
                    override fun getItemCount(): Int = 4;

                    override fun createFragment(position: Int): Fragment {
                        return when (position) {
                            0 -> pushNewsFragment
                            1 -> pushNoticeVideoFragment
                            // Page 2 passes KEY_IS_CONTENT = 1, while page 3 gets a
                            // CommentNoticeFragment with no arguments.
                            2 -> {
                                CommentNoticeFragment().apply {
                                    arguments = Bundle().apply {
                                        putInt("KEY_IS_CONTENT", 1)
                                    }
                                }
                            }
                            else -> CommentNoticeFragment()
                        }
                    }
                }

                pager.adapter = adapter
                // Keeps one page on each side of the current page alive.
                pager.offscreenPageLimit = 1
                // The order must match the indices in createFragment, because the mediator reads
                // titles[position] for each tab.
                val titles = arrayOf(getString(
                    StringRes.App_Notice_Push_News), getString(StringRes.App_Home_Video), getString(
                    StringRes.App_Post_24), getString(StringRes.App_Notice_Comment)
                )
                // attach needs the pager adapter to be set already, so it runs after pager.adapter
                // is assigned.
                TabLayoutMediator(tabLayout, pager) { tab, position ->
                    tab.text = titles[position]
                }.attach()
            }
            (binding as FragmentNoticeBinding?)?.apply {
                // The same height reset and listener registration run again in
                // onConfigurationChanged.
                pager.layoutParams.height = 0
                ResizeOnLayoutListener(this).also {
                    pager.viewTreeObserver.addOnGlobalLayoutListener(it)
                }
            }
        }
    }

    override fun setListeners() {
        (binding as FragmentNoticeBinding?)?.run {
            ViewUtils.setClickListener(actionBack, MultiActionClickHandler(this@NoticeFragment, 9))
            ViewUtils.setClickListener(menu, CallbackDispatcher(this@NoticeFragment, 16))
        }

    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        (binding as FragmentNoticeBinding?)?.apply {
            pager.layoutParams.height = 0
            ResizeOnLayoutListener(this).also {
                pager.viewTreeObserver.addOnGlobalLayoutListener(it)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // The push news list is reloaded only on later resumes, for example on return from another
        // screen, and only while the binding exists.
        if (!isFirstResume) {
            if((binding as FragmentNoticeBinding?) != null) {
                pushNewsFragment.refreshList()
            }
        }
        isFirstResume = false
    }

    // NoticeActivity.init, run while the page is created, posts its tab switch through the binding
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = inflateBinding()
    }
}
