/*
 * Supplies two ViewPager2 pages for the user home screen, each a UserReactionAndPostFragment. Each
 * page is set up only through arguments: a show type and the id of the user being viewed. The id
 * is read from the activity each time createFragment builds a page.
 */
package app.userhome

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.gallatra.android.novanews.ui.mycontent.UserReactionAndPostFragment
import com.gallatra.android.novanews.ui.user.UserHomePageActivity

class UserHomePagerAdapter(
        private val activity: UserHomePageActivity,
        manager: FragmentManager,
        lifecycle: Lifecycle
) : FragmentStateAdapter(manager, lifecycle) {

    /**
     * Because the count is fixed at 2, ViewPager2 only asks for positions 0 and 1.
     */
    override fun getItemCount(): Int = 2

    override fun createFragment(position: Int): Fragment {
        return when (position) {
            // Position 0 builds the page with show type 0.
            0 -> UserReactionAndPostFragment().apply {
                arguments = Bundle().apply {
                    putInt("EX_KEY_SHOW_TYPE", 0)
                    // Read from the activity at creation time, so the page lists that user's
                    // content.
                    putLong("EX_KEY_USER_ID", this@UserHomePagerAdapter.activity.currentUserId())
                }
            }
            // Position 1 differs from position 0 only in its show type, which is 1.
            1 -> UserReactionAndPostFragment().apply {
                arguments = Bundle().apply {
                    putInt("EX_KEY_SHOW_TYPE", 1)
                    putLong("EX_KEY_USER_ID", this@UserHomePagerAdapter.activity.currentUserId())
                }
            }
            else -> UserReactionAndPostFragment().apply {
                // The fallback is set up the same way as position 0.
                arguments = Bundle().apply {
                    putInt("EX_KEY_SHOW_TYPE", 0)
                    putLong("EX_KEY_USER_ID", this@UserHomePagerAdapter.activity.currentUserId())
                }
            }
        }
    }

}
