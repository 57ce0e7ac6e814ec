package app.adapter

import api.UserServiceHolder
import app.network.fetchFlow
import app.network.fetchOnce
import app.ui.binding.ShortsBinding
import com.gallatra.android.novanews.model.News
import com.gallatra.android.novanews.network.rsp.FavorNewsStatusResp
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Runs as a suspend block: asks the user service whether this news item is a favorite, then
 * mirrors the answer onto the collection icon.
 */
class ShowCollectionCoroutine(
    private val news: News,
    private val adapter: VideoPagerAdapter,
    private val collectionView: ShortsBinding,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(cs: CoroutineScope) {
        val flow = UserServiceHolder.fetchFlow { it.getFavorNewsStatus(news.id) }
        // The flag is written to the news item before the main-thread switch, so the icon update
        // reads the new value.
        UserServiceHolder.fetchOnce(flow,
                onSuccess = { response: FavorNewsStatusResp ->
                    news.isCollection = response.isFavor
                    // The collection icon is updated on the main thread
                    withContext(Dispatchers.Main) {
                        adapter.updateCollectionIcon(news, collectionView)
                    }
                })
    }
}

/** The collection check (api/user/checkCollection) under the name this coroutine calls it. */
private fun api.NewsApi.getFavorNewsStatus(newsId: Long) = checkNewsCollection(com.gallatra.android.novanews.network.req.CommonNewsIdReq(newsId, null))

/** The adapter's shared collection-icon update, as this coroutine calls it on the adapter. */
private fun VideoPagerAdapter.updateCollectionIcon(news: News, binding: ShortsBinding) = VideoPagerAdapter.updateCollectionIcon(news, binding)
