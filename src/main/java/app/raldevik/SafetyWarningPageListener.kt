/*
 * Reacts to page changes in the ViewPager2 of SafetyWarningHomeFragment. It caps every child
 * fragment at STARTED and lets only the fragment for the selected position reach RESUMED. It then
 * records that position on the fragment, and skips the lifecycle work while binding is null.
 */
package app.raldevik

import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.widget.ViewPager2
import com.gallatra.android.novanews.ui.home.en.SafetyWarningHomeFragment

class SafetyWarningPageListener(private val fragment: SafetyWarningHomeFragment) : ViewPager2.OnPageChangeCallback(){

    override fun onPageSelected(position: Int) {
        with(fragment) {
            try {
                binding?.let {
                    val current: Fragment? = pageFragment(position)
                    val tx = childFragmentManager.beginTransaction()
                    // The loop covers every attached child, so pages left behind drop back to
                    // STARTED.
                    childFragmentManager.fragments.forEach { child ->
                        child?.let {
                            if (it == current) {
                                tx.setMaxLifecycle(it, Lifecycle.State.RESUMED)
                            } else {
                                tx.setMaxLifecycle(it, Lifecycle.State.STARTED)
                            }
                        }
                    }
                    tx.commit()
                }
            } catch (e: Throwable) {
                e.message
            }
            // The position is recorded even when binding is null or the transaction threw.
            currentPosition = position
        }
    }

}
