/*
 * Handles a callback value chosen by kind: kind 0 only casts it to News, while any other kind
 * treats it as an HTML image click and opens the image viewer for the fragment's current news.
 */
package app.news.detail

import com.gallatra.android.novanews.core.eventbus.HtmlImageClickEvent
import com.gallatra.android.novanews.model.News
import com.gallatra.android.novanews.ui.news.detail.BaseNewsContentFragment
import com.gallatra.android.novanews.ui.news.detail.image.ImageViewerActivity

// Click callbacks registered by BaseNewsContentFragment.
internal class ImageClickHandler(private val fragment: BaseNewsContentFragment<*>, private val kind: Int) : Function1<Any?, Any?> {
    override fun invoke(it: Any?): Any? {
        val fragment = fragment
        when (kind) {
            0 -> {
                val news = it as News
                return Unit
            }

            else -> {
                val event = it as HtmlImageClickEvent

                val news = fragment.news
                // Clicks from other articles are ignored; the event's image URLs are copied into
                // the news before the viewer is started at event.index.
                if (news != null && event.newsId == news.newsId) {
                    news.imageContents = ArrayList(event.imageUrls)
                    fragment.activity?.let {
                        ImageViewerActivity.start(it, event.index, news, false)
                    }
                }
                return Unit
            }
        }
    }
}
