/*
 * Shows three tabs in a ViewPager2: comments, likes and posts. Each tab fragment receives
 * EX_KEY_USER_ID as 0, and the tab labels come from a list in the same order as the fragments.
 */
package com.gallatra.android.novanews.ui.mycontent

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import app.ui.binding.MyContentBinding
import com.gallatra.android.novanews.R
import com.gallatra.android.novanews.ui.base.BaseActivity
import com.google.android.material.tabs.TabLayoutMediator

/** The reader's own content: their comments, what they liked, and their posts, a tab each. */
class MyContentActivity : BaseActivity<MyContentBinding>() {

    override fun createBinding(contentContainer: ViewGroup?): MyContentBinding = MyContentBinding.inflate(layoutInflater)

    override fun init() {
        setTitle(getString(R.string.App_Me_Reaction))
        binding.pager.adapter = object : FragmentStateAdapter(this) {
            // Three pages, so positions run from 0 to 2.
            override fun getItemCount() = 3
            // Position 2, and any other value, falls to the posts fragment.
            override fun createFragment(position: Int): Fragment = when (position) {
                0 -> MyContentCommentFragment()
                1 -> MyContentLikeFragment()
                else -> MyContentPostFragment()
            }.apply { arguments = Bundle().apply { putLong("EX_KEY_USER_ID", 0L) } }
        }
        // Indexed by position, so the list's order must match createFragment's.
        TabLayoutMediator(binding.tabLayout, binding.pager) { tab, position ->
            tab.setText(listOf(R.string.App_Comment, R.string.App_Like, R.string.App_Post_24)[position])
        }.attach()
    }

    override fun bindViews() {}

    companion object {
        /**
         * Callable from Java as a static method.
         */
        @JvmStatic
        fun start(context: Context) = context.startActivity(Intent(context, MyContentActivity::class.java))
    }
}
