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

/** The home's safety warning tab: the wanted persons, the missing children and the missing persons, one page each. */
class SafetyWarningHomeFragment : BaseBindingFragment<SafetyWarningHomeBinding>() {

    val tabs = ArrayList<TabItem>()
    var currentPosition = 0

    override fun createViewBinding(): SafetyWarningHomeBinding = SafetyWarningHomeBinding.inflate(layoutInflater)

    override fun setupViewPager() {
        val binding = binding ?: return
        tabs.clear()
        tabs.add(TabItem.TabWantedCriminal(getString(R.string.App_US_Warning_Wanted)))
        tabs.add(TabItem.TabMissingChild(getString(R.string.App_US_Warning_MissingChild)))
        tabs.add(TabItem.TabMissingPerson(getString(R.string.App_US_Warning_MissingPerson)))
        val adapter = TabPagerAdapter(childFragmentManager, viewLifecycleOwner.lifecycle)
        adapter.tabs.addAll(tabs)
        binding.viewPager.adapter = adapter
        binding.viewPager.registerOnPageChangeCallback(SafetyWarningPageListener(this))
        // A tapped tab's page shows at once, as the home tabs' (NewsAdapterInitJob): a list answered in a smooth scroll was left unlaid
        TabLayoutMediator(binding.tabLayout, binding.viewPager, true, false, ForwardingCallback(this, 8)).attach()
    }

    /** The page shown at [position], once it was made. */
    fun pageFragment(position: Int): Fragment? = childFragmentManager.findFragmentByTag("f$position")
}
