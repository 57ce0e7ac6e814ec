/*
 * Rebuilds the adapter's current list without content from the media source named in the event,
 * then submits the copy. Related-news groups keep only entries whose mediaId differs from the
 * event's, and a group left empty is dropped. Recommended items from that source are removed, and
 * every other item passes through unchanged in its original order.
 */
package app.news.detail

import com.gallatra.android.novanews.core.eventbus.BlockMediaEvent
import com.gallatra.android.novanews.model.ParagraphModel
import com.gallatra.android.novanews.ui.news.detail.BaseNewsContentFragment
import java.util.ArrayList

/**
 * 屏蔽相关媒体新闻
 */
class BlockMediaCoroutine(
    private val fragment: BaseNewsContentFragment<*>,
    private val event: BlockMediaEvent
) {
    fun run() {
        val newDataList = ArrayList<ParagraphModel>()
        fragment.adapter?.apply {
            val data = currentList
            data.forEach { item ->
                when (item) {
                    is ParagraphModel.RelatedNewsItem -> {
                        // A new RelatedNewsItem is built from the remaining entries, keeping
                        // isAiNews, instead of changing the old one; e.g. a group of three with
                        // one entry from the blocked source becomes a group of two.
                        val filter = item.list.filter { news ->
                            event.mediaId != news.mediaId
                        } as ArrayList
                        if (filter.isNotEmpty()) {
                            newDataList.add(
                                ParagraphModel.RelatedNewsItem(
                                    filter,
                                    item.isAiNews
                                )
                            )
                        }
                    }

                    is ParagraphModel.RecommendCommonNews -> {
                        if (event.mediaId != item.news.mediaId) {
                            newDataList.add(item)
                        }
                    }

                    else -> {
                        newDataList.add(item)
                    }
                }
            }
            // The adapter receives a new list rather than an edited currentList.
            submitList(newDataList)
        }
    }
}
