/*
 * Builds the home tab pager on the main thread once preloadData returns. A HomeTabAdapter backs
 * the view pager, and a TabLayoutMediator names each tab from the tabs list. The first tab also
 * gets a long-press menu. Tabs are submitted to the adapter before the mediator attaches, and
 * refreshTabs runs last.
 */
package app.home

import android.view.HapticFeedbackConstants
import app.home.tabs.HomeTabAdapter
import app.ui.binding.MainWorldBinding
import app.util2.NewsCoroutineScopes
import com.gallatra.android.novanews.model.HomeTabModel
import com.gallatra.android.novanews.ui.home.MainWorldFragment
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// Body of the coroutine started by MainWorldFragment.initAdapter
internal suspend fun MainWorldFragment.adapterInitCoroutine(
    viewBinding: MainWorldBinding,
) {
    // Runs in the caller's context before the switch to the main dispatcher, so the adapter is
    // built only after it finishes.
    preloadData()
    withContext(NewsCoroutineScopes.exceptionHandler + Dispatchers.Main) {
        // Set up ViewPager adapter
        tabAdapter = HomeTabAdapter(childFragmentManager, viewLifecycleOwner.lifecycle)
        viewBinding.viewPager.adapter = tabAdapter

        // Set up TabLayoutMediator
        tabLayoutMediator = TabLayoutMediator(
            viewBinding.tabLayout,
            viewBinding.viewPager,
            object : TabLayoutMediator.TabConfigurationStrategy {
                override fun onConfigureTab(tab: TabLayout.Tab, position: Int) {
                    // Falls back to a one-based label when tabs has no entry at position, so
                    // position 2 with only two tabs shows "Tab 3".
                    tab.text = tabs.getOrNull(position)?.title ?: "Tab ${position + 1}"

                    // Long press for Home tab (position 0)
                    if (position == 0) {
                        val tabView = (binding!!.tabLayout.getChildAt(0) as? Any)?.let {
                            (it as? android.view.ViewGroup)?.getChildAt(position) as? android.view.View
                        } ?: tab.view

                        tabView?.setOnLongClickListener { view ->
                            val menu = LongTapMenu(view.context, view, tab)
                            menu.show()

                            // Haptic feedback
                            view.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS)
                            // Returning true marks the long press as consumed, so it is not
                            // handled as an ordinary press as well.
                            true
                        }
                    }
                }
            }
        )

        // Submit initial tabs, then attach the mediator
        tabAdapter?.submitTabs(tabs)
        tabLayoutMediator?.attach()

        refreshTabs()
    }
}

/** A tab's title as its strip shows it. */
private val HomeTabModel.title: String get() = tabName
