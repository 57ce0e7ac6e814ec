/*
 * Shows two tabs in a ViewPager2: a FavorNewsFragment at position 0 and a FavorVideoFragment at
 * any other position, with tab labels set by MixedCallbackHandler 0.
 */
package com.gallatra.android.novanews.ui.me.favor

import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import app.dispatch4.MixedCallbackHandler
import app.ui.binding.MyContentBinding
import com.gallatra.android.novanews.R
import com.gallatra.android.novanews.ui.base.BaseActivity
import com.google.android.material.tabs.TabLayoutMediator

/** The reader's favourites: news and videos, a tab each. */
class FavorActivity : BaseActivity<MyContentBinding>() {

    override fun createBinding(contentContainer: ViewGroup?): MyContentBinding = MyContentBinding.inflate(layoutInflater)

    override fun init() {
        setTitle(getString(R.string.App_Me_Favor))
        binding.pager.adapter = object : FragmentStateAdapter(this) {
            // With a count of 2, createFragment only ever sees positions 0 and 1.
            override fun getItemCount() = 2
            override fun createFragment(position: Int): Fragment = if (position == 0) FavorNewsFragment() else FavorVideoFragment()
        }
        // attach needs the pager's adapter already set, so this must follow the adapter
        // assignment.
        TabLayoutMediator(binding.tabLayout, binding.pager, MixedCallbackHandler(this, 0)).attach()
    }

    /**
     * There is nothing to bind.
     */
    override fun bindViews() {}
}
