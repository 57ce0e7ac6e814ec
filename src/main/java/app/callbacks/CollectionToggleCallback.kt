/*
 * Routes a one-argument callback by mode. Mode 0 builds a city feedback request from the three
 * constructor values and sends it through the NewsApi it is given. Any other mode toggles a news
 * item's collected state after a click on a shorts view. The constructor fields hold different
 * types per mode: three Strings for mode 0, and a News with a ShortsBinding otherwise.
 */
package app.callbacks

import android.view.View
import api.NewsApi
import app.util2.EventTracker
import app.util2.NewsCoroutineScopes
import app.adapter.FavorNewsContinuation
import app.coroutine.CoroutineScopes
import app.ui.binding.ShortsBinding
import com.gallatra.android.novanews.core.eventbus.LikeShareEventFromEnum
import com.gallatra.android.novanews.model.News
import com.gallatra.android.novanews.widget.LikeShareView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class CollectionToggleCallback(
    private val item : Any?, private val holder: Any?, private val binding : Any?, private val mode: Int
) : (Any?) -> Any? {
    override fun invoke(pair: Any?): Any? {
        return when (mode) {
            0 -> {
                @Suppress("UselessCast") val t = pair as NewsApi
                val adminName = item as String
                val content = holder as String
                val postalcode = binding as String
                // For example, admin "A", content "B" and postal code "C" give the map
                // admin_name=A, content=B, postal_code=C.
                val params = hashMapOf("admin_name" to adminName,"content" to content,"postal_code" to postalcode)

                // Whatever submitCityFeedback returns becomes the callback's result.
                t.submitCityFeedback(params)
            }

            else -> {
                @Suppress("UselessCast") val it = pair as View
                val news = item as News
                val binding = binding as ShortsBinding
                // A value of 0 means not yet collected, so this branch collects and the else
                // branch removes the collection.
                if (news.isCollection() == 0) {

                    EventTracker.instance.logAnalyticsEvent("Video_Collection_Click")
                    val dispatcher = Dispatchers.IO
                    // The server update runs in a new IO scope and is not awaited, so the local
                    // state and the UI change at once, whether or not the request succeeds.
                    CoroutineScopes.create(dispatcher, dispatcher, NewsCoroutineScopes.context)
                        .launch(block = FavorNewsContinuation(false, news, null))
                    news.setCollection(1)
                    // For example, a count of 5 becomes 6 before the label is reformatted.
                    news.collectionCount++

                    binding.tvCollectionCount.text = news.formatCollection
                    binding.ivCollection.visibility = View.GONE
                    binding.lottieCollection.visibility = View.VISIBLE
                    // Progress is reset to 0 so the animation replays from its start on every
                    // collect.
                    binding.lottieCollection.progress = 0f
                    binding.lottieCollection.playAnimation()
                    LikeShareView.collectNews(news, LikeShareEventFromEnum.FROM_VIDEO, true)
                } else {

                    val dispatcher = Dispatchers.IO
                    CoroutineScopes.create(dispatcher, dispatcher, NewsCoroutineScopes.context)
                        .launch(block = FavorNewsContinuation(true, news, null))
                    news.setCollection(0)
                    binding.ivCollection.visibility = View.VISIBLE
                    // INVISIBLE keeps the animation view's layout space, whereas the collect path
                    // hides the static icon with GONE.
                    binding.lottieCollection.visibility = View.INVISIBLE
                    news.collectionCount--

                    binding.tvCollectionCount.text = news.formatCollection
                    LikeShareView.collectNews(news, LikeShareEventFromEnum.FROM_VIDEO, true)
                }
                Unit
            }
        }
    }
}
