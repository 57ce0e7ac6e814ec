/*
 * Sets up a three-page ViewPager2 whose pages are made by position, ties the tab row to it with
 * TabLayoutMediator and NewsFragmentCallback(0), then jumps to the page named by the tab argument.
 */
package com.gallatra.android.novanews.ui.election

import android.view.View
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import app.callback.NewsFragmentCallback
import app.ui.action.ViewEventDispatcher
import app.ui.binding.InflatedBinding
import app.ui.binding.SafetyWarningHomeBinding
import com.gallatra.android.novanews.R
import com.gallatra.android.novanews.ui.BaseBindingFragment
import com.google.android.material.tabs.TabLayoutMediator

/** The election's pages under their tabs: the candidates, the schedule and the forum ("tab" picks the first shown). */
class ElectionHomeFragment : BaseBindingFragment<SafetyWarningHomeBinding>() {

    override fun createViewBinding() = SafetyWarningHomeBinding(InflatedBinding.inflateLayout(layoutInflater, R.layout.fragment_election, null, false))

    override fun setupViewPager() {
        val binding = binding ?: return
        binding.viewPager.adapter = object : FragmentStateAdapter(this) {
            // Positions 0 and 1 are the candidates and the schedule; every other position, here
            // only 2, is the forum.
            override fun getItemCount() = 3
            override fun createFragment(position: Int): Fragment = when (position) {
                0 -> ElectionCandidateFragment()
                1 -> ElectionScheduleFragment()
                else -> ElectionDiscussFragment()
            }
        }
        TabLayoutMediator(binding.tabLayout, binding.viewPager, NewsFragmentCallback(this, 0)).attach()
        // Set after attach and without smooth scroll, so the pager opens straight on that tab; no
        // argument gives page 0.
        binding.viewPager.setCurrentItem(arguments?.getInt("tab") ?: 0, false)
        binding.root.findViewById<View>(R.id.iv_back)?.setOnClickListener { ViewEventDispatcher(this, 4).invoke(it) }
    }
}
