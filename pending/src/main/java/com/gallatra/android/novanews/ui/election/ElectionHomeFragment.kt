package com.gallatra.android.novanews.ui.election

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import app.callback.NewsFragmentCallback
import app.ui.action.ViewEventDispatcher
import app.ui.binding.ElectionHomeBinding
import app.util2.ViewUtils
import com.gallatra.android.novanews.ui.BaseBindingFragment
import com.google.android.material.tabs.TabLayoutMediator

/** The election's page: its candidates, schedule and forum tabs; "tab" in the arguments picks the first one shown. */
class ElectionHomeFragment : BaseBindingFragment<ElectionHomeBinding>() {

    override fun createBinding() = ElectionHomeBinding.inflate(layoutInflater)

    override fun initView() {
        val binding = binding ?: return
        binding.viewPager.adapter = object : FragmentStateAdapter(this) {
            override fun getItemCount() = 3
            override fun createFragment(position: Int): Fragment = when (position) {
                0 -> ElectionCandidateFragment()
                1 -> ElectionScheduleFragment()
                else -> ElectionDiscussFragment()
            }
        }
        TabLayoutMediator(binding.tabLayout, binding.viewPager, NewsFragmentCallback(this, 0)).attach()
        binding.viewPager.setCurrentItem(arguments?.getInt(KEY_TAB) ?: 0, false)
        ViewUtils.setClickListener(binding.ivBack) { ViewEventDispatcher(this, 4).invoke(it) }
    }

    companion object {
        const val KEY_TAB = "tab"
    }
}
