package app.home

import app.util2.NewsCoroutineScopes
import app.home.tabs.HomeTabAdapter
import app.callbacks.ForwardingCallback
import app.ui.binding.NewsBinding
import com.gallatra.android.novanews.ui.home.NewsFragment
import com.google.android.material.tabs.TabLayoutMediator
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal class NewsAdapterInitJob(
    private val fragment: NewsFragment,
    private val binding: NewsBinding
) {
    suspend fun run() {
        NewsFragment.loadViews(fragment)
        // loadViews runs in the caller's context. The view and adapter work below has to run on
        // the main thread.
        withContext(NewsCoroutineScopes.exceptionHandler + Dispatchers.Main) {
            val childFragmentManager = fragment.childFragmentManager
            val lifecycle = fragment.viewLifecycleOwner.lifecycle
            val tabAdapter = HomeTabAdapter(childFragmentManager, lifecycle)
            fragment.tabAdapter = tabAdapter
            binding.viewPager.adapter = tabAdapter
            val tabLayout = binding.tabLayout
            val viewPager = binding.viewPager
            // A tapped tab's page shows at once: in a smooth scroll over the pages between, the pager laid the page out
            // ahead, then dropped it from the window until it came into view, and a list whose answer came meanwhile
            // was left unlaid (its SwipeRefreshLayout's reset on the drop cleared the layout request above the list).
            fragment.tabLayoutMediator = TabLayoutMediator(tabLayout, viewPager, true, false, ForwardingCallback(fragment, 7))
            fragment.tabAdapter?.submitTabs(fragment.tabs)
            // attach needs the ViewPager2 adapter to be set first, or TabLayoutMediator throws
            // IllegalStateException.
            fragment.tabLayoutMediator?.attach()
            fragment.onTabsReady()
            val newsViewModel = fragment.newsViewModel
            // The history load runs on IO in the ViewModel's scope, so it does not hold up this
            // block and is not tied to the view lifecycle.
            newsViewModel.viewModelScope.launch(Dispatchers.IO + NewsCoroutineScopes.exceptionHandler) {
                GetHistoryTodayNewsJob(newsViewModel).run()
            }
        }
    }
}
