/*
 * Runs one card news load for the fragment: it marks the load task busy, asks the repository to
 * load, and applies the news on success. On failure with an empty list it shows the offline
 * loading state or the empty state. Whatever the outcome, it stops the swipe spinner and clears
 * both loading flags.
 */
package app.cardnews

import binding.CardNewsBinding

import app.util2.NetworkUtil
import com.gallatra.android.novanews.ui.home.ko.CardNewsFragment
import kotlinx.coroutines.CoroutineScope

class LoadCardNewsCoroutine(val fragment: CardNewsFragment, val startTime: Boolean) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        fragment.loadTask?.loading = true
        val loadSuccess = CardNewsRepository.loadCardNews(startTime)
        if (loadSuccess) {
            fragment.applyNews(-1L)
        } else {
            // A null adapter counts as an empty list.
            if ((fragment.adapter?.currentList ?: emptyList<Any>()).isEmpty()) {
                if (!NetworkUtil.isNetworkAvailable(fragment.requireContext())) {
                    fragment.showLoadingState(-1L, emptyList())
                } else {
                    fragment.updateEmptyState(-1L, emptyList())
                }
                CardNewsFragment.postRefreshEnd()
            }
        }
        val binding = fragment.binding as CardNewsBinding?
        if (binding != null) {
            val refreshLayout = binding.swipeRefresh
            if (refreshLayout.isRefreshing) {
                refreshLayout.setRefreshing(false)
            }
        }
        fragment.isLoading = false
        fragment.loadTask?.loading = false
    }
}
