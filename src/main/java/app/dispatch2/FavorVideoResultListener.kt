package app.dispatch2

import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentResultListener
import com.gallatra.android.novanews.model.News
import com.gallatra.android.novanews.model.NewsModel
import com.gallatra.android.novanews.ui.dialog.FavorNewsDialogFragment
import com.gallatra.android.novanews.ui.me.favor.FavorVideoFragment
import app.ui.fragmentactions.FragmentActionHandler
import app.coroutine.CoroutineLauncher
import kotlinx.coroutines.Dispatchers
import favor.FavorActionRevokePop
import app.util2.NewsCoroutineScopes
import app.ui.binding.FragmentNewsVideoListBinding
import androidx.lifecycle.lifecycleScope

// ---------------------------------------------------------------------------
// FavorVideoResultListener
//
// Forwards player analytics events, runs a guarded store action, handles the
// favorite-video dialog result and collects loaded native ads.
// (Only the dialog result is kept: the ad SDK's and ExoPlayer's analytics relays, Firebase
// transport's guarded store action and AdMob's native ad relay are left out.)
// ---------------------------------------------------------------------------
class FavorVideoResultListener(
    val target: Any?,
    val payload: Any?,
) : FragmentResultListener {

    override fun onFragmentResult(requestKey: String, result: Bundle) {
        // Results that arrive under any other request key are ignored.
        if (requestKey == "favor_dialog_request_key") {
            val data: News? = FavorNewsDialogFragment.sharedNews
            val fragment = target as FavorVideoFragment

            // Cancel previous job if active
            fragment.loadJob?.takeIf { it.isActive }?.cancel(null)
            // Any running load is cancelled and the pending removal is cleared before the list is
            // rebuilt.
            fragment.setPendingRemoval(null)

            fragment.removedNews = data

            // Keep only the news items other than the one from the dialog
            val src = fragment.videoAdapter.items
            val newList = ArrayList<NewsModel>()
            for (item in src) {
                // Only CommonNewsItem entries survive, and a null dialog news keeps all of them.
                // For example, [news A, news B, other C] with A from the dialog gives [news B].
                if (item is NewsModel.CommonNewsItem && (data == null || item.news.newsId != data.newsId)) {
                    newList.add(item)
                }
            }
            fragment.videoAdapter.setItems(newList)
            // postValue delivers the list on the main thread later, whereas the adapter above is
            // updated immediately.
            fragment.viewModel().items.postValue(newList)

            // Create the revoke pop-up once
            if (fragment.revokePop == null) {
                // requireActivity throws IllegalStateException if the fragment has been detached.
                val popup = FavorActionRevokePop(fragment.requireActivity())
                popup.setClickListener { FragmentActionHandler(fragment, 5)() }
                fragment.revokePop = popup
            }

            // With no binding the pop-up is not shown, but loading still restarts below.
            val binding = fragment.binding as FragmentNewsVideoListBinding?
            binding?.let { fragment.revokePop?.showAsDropDown(it.root) }

            val activity = payload as FragmentActivity
            val lifecycleScope = activity.lifecycleScope
            val ctx = Dispatchers.IO + NewsCoroutineScopes.exceptionHandler
            // Storing the new job lets the next dialog result cancel it at the top of this method.
            fragment.loadJob = CoroutineLauncher.launch(
                lifecycleScope,
                ctx,
                null,
                FavorVideoFragment.FavorVideoLoader(fragment, null),
                2,
            )

            activity.supportFragmentManager.clearFragmentResult("favor_dialog_request_key")
        }
    }
}
