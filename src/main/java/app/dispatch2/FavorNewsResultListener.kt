/*
 * Reacts to the favorite-news dialog result: it removes the chosen news from the fragment's list
 * at once, offers an undo pop-up and starts a fresh background load. The dialog passes its news
 * through a static field rather than the result Bundle, which is ignored. target must be the
 * FavorNewsFragment and payload its FragmentActivity.
 */
package app.dispatch2

import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentResultListener
import app.ui.actions.ViewActionDispatcher
import com.gallatra.android.novanews.model.News
import com.gallatra.android.novanews.model.NewsModel
import com.gallatra.android.novanews.ui.dialog.FavorNewsDialogFragment
import com.gallatra.android.novanews.ui.me.favor.FavorNewsFragment
import app.coroutine.CoroutineLauncher
import kotlinx.coroutines.Dispatchers
import favor.FavorActionRevokePop
import app.util2.NewsCoroutineScopes
import app.ui.binding.FavorNewsBinding
import androidx.lifecycle.lifecycleScope

// ---------------------------------------------------------------------------
// FavorNewsResultListener
//
// Handles the favorite-news dialog result for FavorNewsFragment. (The merged
// player analytics relays of ExoPlayer and an ad SDK's player are left out.)
// ---------------------------------------------------------------------------
class FavorNewsResultListener(
    val target: Any?,
    val payload: Any?,
) : FragmentResultListener {

    override fun onFragmentResult(requestKey: String, result: Bundle) {
        // Results under any other key are ignored.
        if (requestKey == "favor_dialog_request_news_key") {
            val data: News? = FavorNewsDialogFragment.sharedNews
            val fragment = target as FavorNewsFragment

            // Cancel previous coroutine job if active
            fragment.loadJob?.takeIf { it.isActive }?.cancel(null)
            // Pending removal is reset before removedNews is set to the dialog's news.
            fragment.setPendingRemoval(null)

            fragment.removedNews = data

            // Keep only the small news items other than the one from the dialog
            val adapter = fragment.newsAdapter
            val list = if (adapter != null) adapter.currentList else null
            val newList = ArrayList<NewsModel>()
            if (list != null) {
                for (f in list) {
                    // Example: a list of small items with ids 1 and 2 plus a non-small item, with
                    // news id 2 chosen, leaves only id 1, while a null news keeps every small
                    // item.
                    if (f != null && f is NewsModel.CommonSmallItem
                        && (data == null || f.news.newsId != data.newsId)
                    ) {
                        newList.add(f)
                    }
                }
            }
            fragment.newsAdapter?.submitList(newList)

            // Create the revoke pop-up once
            if (fragment.revokePop == null) {
                val popup = FavorActionRevokePop(fragment.requireActivity())
                popup.setClickListener(ViewActionDispatcher(fragment, 7))
                fragment.revokePop = popup
            }
            // postValue hands the list to LiveData asynchronously on the main thread, so observers
            // see it after this method returns.
            fragment.viewModel().items.postValue(newList)

            val binding = fragment.binding as FavorNewsBinding?
            binding?.let { b ->
                fragment.revokePop?.showAsDropDown(b.root)
            }

            val activity = payload as FragmentActivity
            val lifecycleScope = activity.lifecycleScope
            val ctx = Dispatchers.IO + NewsCoroutineScopes.exceptionHandler
            // The new job is stored so that the next dialog result can cancel it before starting
            // another.
            fragment.loadJob = CoroutineLauncher.launch(
                lifecycleScope,
                ctx,
                null,
                FavorNewsFragment.FavorNewsLoader(fragment, null),
                2,
            )

            // Clearing the stored result keeps the same removal from being delivered again.
            activity.supportFragmentManager.clearFragmentResult("favor_dialog_request_news_key")
        }
    }
}
