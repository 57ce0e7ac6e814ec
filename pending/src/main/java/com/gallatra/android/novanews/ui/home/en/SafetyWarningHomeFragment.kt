package com.gallatra.android.novanews.ui.home.en

import androidx.fragment.app.Fragment
import app.callbacks.ForwardingCallback
import app.home.tabs.TabItem
import app.home.tabs.TabPagerAdapter
import app.raldevik.SafetyWarningPageListener
import app.ui.binding.SafetyWarningHomeBinding
import com.gallatra.android.novanews.R
import com.gallatra.android.novanews.ui.BaseBindingFragment
import com.google.android.material.tabs.TabLayoutMediator

/** The home's US safety warning tab: the wanted, missing children and missing persons lists. */
class SafetyWarningHomeFragment : BaseBindingFragment<SafetyWarningHomeBinding>() {
    val tabs = ArrayList<TabItem>()
    var currentPosition = 0
    var pagerAdapter: TabPagerAdapter? = null

    override fun createBinding() = SafetyWarningHomeBinding.inflate(layoutInflater)

    override fun initView() {
        val binding = binding ?: return
        tabs.clear()
        tabs.add(TabItem.TabWantedCriminal(getString(R.string.App_Safety_Wanted)))
        tabs.add(TabItem.TabMissingChild(getString(R.string.App_Safety_Missing_Child)))
        tabs.add(TabItem.TabMissingPerson(getString(R.string.App_Safety_Missing_Person)))
        pagerAdapter = TabPagerAdapter(childFragmentManager, viewLifecycleOwner.lifecycle).also {
            it.tabs.addAll(tabs)
            binding.viewPager.adapter = it
        }
        binding.viewPager.registerOnPageChangeCallback(SafetyWarningPageListener(this))
        TabLayoutMediator(binding.tabLayout, binding.viewPager, ForwardingCallback(this, 0)).attach()
    }

    /** The page shown at [position] (ViewPager2 tags its fragments "f" and the item id). */
    fun pageFragment(position: Int): Fragment? =
        pagerAdapter?.let { childFragmentManager.findFragmentByTag("f" + it.getItemId(position)) }
}

