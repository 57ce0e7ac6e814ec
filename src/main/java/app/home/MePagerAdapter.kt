/*
 * Supplies three pages to a ViewPager2 on the Me screen. Position 0, and any position not listed,
 * builds a TopNewsFragment whose arguments mark it as opened from Me. Positions 1 and 2 build
 * UserReactionAndPostFragment with show type 0 and 1 respectively. Each page's settings travel in
 * its arguments Bundle, so a recreated fragment gets them back.
 */
package app.home

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.gallatra.android.novanews.ui.mycontent.UserReactionAndPostFragment
import com.gallatra.android.novanews.ui.news.top.TopNewsFragment

class MePagerAdapter(
        fragmentManager: FragmentManager,
        lifecycle: Lifecycle
    ) : FragmentStateAdapter(fragmentManager, lifecycle) {

        override fun getItemCount(): Int {
            // The pager only asks for positions 0 to 2, so createFragment's else branch serves
            // position 0.
            return 3
        }

        override fun createFragment(position: Int): Fragment {
            return when (position) {
                1 -> {
                    val fragment = UserReactionAndPostFragment()
                    fragment.arguments = Bundle().apply {
                        putInt("EX_KEY_SHOW_TYPE", 0)
                        putLong("EX_KEY_USER_ID", 0)
                    }
                    fragment
                }

                2 -> {
                    val fragment = UserReactionAndPostFragment()
                    fragment.arguments = Bundle().apply {
                        putInt("EX_KEY_SHOW_TYPE", 1)
                        putLong("EX_KEY_USER_ID", 0)
                    }
                    fragment
                }
                else -> {
                    TopNewsFragment().apply {
                        arguments = Bundle().apply {
                            putString(fromKey, "Me")
                            putBoolean(showKey, true)
                        }
                    }
                }
            }
        }
    }
