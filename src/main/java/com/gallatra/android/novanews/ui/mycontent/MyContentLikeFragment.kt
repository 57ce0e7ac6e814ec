/*
 * Puts a user's likes in two tabs of a ViewPager2. Position 0 holds MyContentLikeNorFragment and
 * position 1 holds MyContentLikeVideoFragment. Each tab gets the same EX_KEY_USER_ID, copied from
 * this fragment's arguments, and TabLayoutMediator names the tabs.
 */
package com.gallatra.android.novanews.ui.mycontent

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import app.ui.binding.MyContentBinding
import com.gallatra.android.novanews.R
import com.gallatra.android.novanews.ui.BaseBindingFragment
import com.google.android.material.tabs.TabLayoutMediator

/** What a user (EX_KEY_USER_ID) liked: news and the like, and videos, a tab each. */
class MyContentLikeFragment : BaseBindingFragment<MyContentBinding>() {

    override fun createBinding(): MyContentBinding = MyContentBinding.inflate(layoutInflater)

    override fun initView() {
        val binding = binding ?: return
        // With no arguments, or no key, the id is 0.
        val userId = arguments?.getLong("EX_KEY_USER_ID") ?: 0L
        binding.pager.adapter = object : FragmentStateAdapter(this) {
            override fun getItemCount() = 2
            override fun createFragment(position: Int): Fragment =
                (if (position == 0) MyContentLikeNorFragment() else MyContentLikeVideoFragment()).apply {
                    arguments = Bundle().apply { putLong("EX_KEY_USER_ID", userId) }
                }
        }
        // The tabs and pager are linked only after attach().
        TabLayoutMediator(binding.tabLayout, binding.pager) { tab, position ->
            tab.setText(if (position == 0) R.string.App_Tab_News else R.string.App_Home_Video)
        }.attach()
    }
}
