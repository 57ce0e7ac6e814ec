/*
 * Splits a user's comments into two tabs, news and videos, inside a nested ViewPager2. Each tab
 * fragment is whatever its action object's invoke returns. The user id is read lazily from the
 * arguments.
 */
package com.gallatra.android.novanews.ui.mycontent

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import app.actions2.LazyBindingSupplier
import app.ui.binding.MyContentBinding
import app.ui.fragmentactions.UiActionFunction
import com.gallatra.android.novanews.R
import com.gallatra.android.novanews.ui.BaseBindingFragment
import com.google.android.material.tabs.TabLayoutMediator

/** A user's (EX_KEY_USER_ID) comments: those on news and those on videos, a tab each. */
class MyContentCommentFragment : BaseBindingFragment<MyContentBinding>() {

    /**
     * Read on first access; without arguments it is 0.
     */
    val userIdLazy: Lazy<Long> = lazy { arguments?.getLong("EX_KEY_USER_ID") ?: 0L }

    override fun createBinding(): MyContentBinding = MyContentBinding.inflate(layoutInflater)

    override fun initView() {
        val binding = binding ?: return
        // Built with the fragment, so the pages live in its child fragment manager and follow its
        // view's lifecycle.
        binding.pager.adapter = object : FragmentStateAdapter(this) {
            override fun getItemCount() = 2
            // Position 0 comes from UiActionFunction 6 and any other position from
            // LazyBindingSupplier 4, cast to Fragment.
            override fun createFragment(position: Int): Fragment =
                (if (position == 0) UiActionFunction(this@MyContentCommentFragment, 6) else LazyBindingSupplier(this@MyContentCommentFragment, 4)).invoke() as Fragment
        }
        // Labels follow the same split: position 0 is news, any other position video.
        TabLayoutMediator(binding.tabLayout, binding.pager) { tab, position ->
            tab.setText(if (position == 0) R.string.App_Tab_News else R.string.App_Home_Video)
        }.attach()
    }
}
