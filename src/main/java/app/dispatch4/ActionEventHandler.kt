/*
 * Routes swipe-to-refresh, tab-title and fragment-result callbacks to the screen passed as
 * `target`, with `kind` choosing the screen only for refresh. Each method casts `target` to the
 * type it needs, so building the handler with the wrong target or kind fails with
 * ClassCastException when the callback fires. A refresh reloads card news, user reactions or hot
 * news. Tab configuration maps a pager position to a string resource, and a confirmed fragment
 * result deletes the selected read items on the visible page.
 */
package app.dispatch4

import android.content.Context
import android.os.Bundle
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.gallatra.android.novanews.R.string as StringRes
import databinding.ActivityReadNewsBinding
import app.util2.EventTracker
import app.util2.NewsCoroutineScopes
import com.gallatra.android.novanews.ui.home.ko.CardNewsFragment
import com.gallatra.android.novanews.ui.me.read.ReadNewsActivity
import com.gallatra.android.novanews.ui.mycontent.UserReactionAndPostFragment
import com.gallatra.android.novanews.ui.news.hot.HotNewsActivity
import com.gallatra.android.novanews.ui.news.search.SearchActivity
import com.google.android.material.tabs.TabLayout
import viewmodel.ReadViewModel

// One object serving several callback interfaces; `kind` picks the target where an interface is shared.
// (The merged relays of ExoPlayer's and the ad SDK's players and of Crashlytics' remote config are left out.)
class ActionEventHandler(val target: Any, val kind: Int) :
    SwipeRefreshLayout.OnRefreshListener,
    androidx.fragment.app.FragmentResultListener,
    com.google.android.material.tabs.TabLayoutMediator.TabConfigurationStrategy {

    override fun onRefresh() {
        // Only kinds 1 and 5 are matched explicitly; every other kind is treated as the hot news
        // screen.
        when (kind) {
            1 -> {
                (target as CardNewsFragment).requestRefresh()
                EventTracker.logEvent("Sum_Refresh_Click", "From", "CardNews")
            }
            5 -> (target as UserReactionAndPostFragment).loadData(true, true)
            else -> {
                // Hot news clears its state before reloading: the click reporter is reset,
                // `lastPositionId` is emptied and the list is replaced with an empty one, then
                // `loadNews(true)` fetches again; a null reporter or adapter skips only its own
                // step.
                val activity = target as HotNewsActivity
                val clickReporter = activity.clickReporter
                if (clickReporter != null) {
                    clickReporter.reset()
                }
                val adapter = activity.newsAdapter
                if (adapter != null) {
                    adapter.lastPositionId = ""
                }
                val listAdapter = activity.newsAdapter
                if (listAdapter != null) {
                    listAdapter.submitList(emptyList())
                }
                activity.viewModel.loadNews(true)
            }
        }
    }

    override fun onConfigureTab(tab: TabLayout.Tab, position: Int) {
        val context: Context = target as SearchActivity
        val titleRes: Int
        // Positions 0 to 3 get the News, Video, Media and sent-comments titles; any other position
        // falls back to News, so a fifth tab would repeat that title.
        when (position) {
            0 -> titleRes = StringRes.App_Tab_News
            1 -> titleRes = StringRes.App_Home_Video
            2 -> titleRes = StringRes.App_Tab_Media
            3 -> titleRes = StringRes.App_Comment_Sent
            else -> titleRes = StringRes.App_Tab_News
        }
        tab.setText(context.getString(titleRes))
    }

    // On confirmation, removes the selected items of the visible page (news or video) in the background.
    override fun onFragmentResult(requestKey: String, bundle: Bundle) {
        // A missing action or any value other than "confirm" leaves everything untouched.
        if (bundle.getString("action") == "confirm") {
            val activity = target as ReadNewsActivity
            // Page 0 is the news list; every other page index is treated as the video list.
            val currentItem = (activity.binding as ActivityReadNewsBinding).pager.currentItem
            // `lazyOf` wraps a value that has already been read, so nothing is deferred and both
            // branches use the same view model instance.
            val viewModelLazy = lazyOf(activity.viewModel)
            if (currentItem == 0) {
                val viewModel = viewModelLazy.value as ReadViewModel
                val newsIds = activity.newsFragment.getSelectedIds()
                // The removal runs in the view model's scope, with NewsCoroutineScopes' exception
                // handler added to the context (ReadViewModel.delete).
                viewModel.delete(newsIds)
            } else {
                val viewModel = viewModelLazy.value as ReadViewModel
                val newsIds = activity.videoFragment.getSelectedIds()
                viewModel.delete(newsIds)
            }
        }
    }
}
