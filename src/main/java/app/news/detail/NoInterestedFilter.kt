/*
 * Removes the news marked as not interested from the fragment's list and resubmits the list.
 * RecommendCommonNews and NorPostItem rows whose newsId equals the event's id are dropped, and all
 * other rows keep their order. The "historyToday" channel is left untouched.
 */
package app.news.detail

import com.gallatra.android.novanews.core.eventbus.NoInterestedEvent
import com.gallatra.android.novanews.model.ParagraphModel
import com.gallatra.android.novanews.ui.news.detail.BaseNewsContentFragment

class NoInterestedFilter(
    private val fragment: BaseNewsContentFragment<*>,
    private val event: NoInterestedEvent
) {

    fun filter() {
        if (fragment.channel != "historyToday") {
            val filteredModels = mutableListOf<ParagraphModel>()
            // Every row matching the id is removed, not just the first. With no adapter, the list
            // stays empty and the null-safe submitList call does nothing.
            fragment.adapter?.currentList?.forEach {
                if (it is ParagraphModel.RecommendCommonNews) {
                    if (event.newsId != it.news.newsId) filteredModels.add(it)
                } else if (it is ParagraphModel.NorPostItem) {
                    if (event.newsId != it.news.newsId) filteredModels.add(it)
                } else {
                    filteredModels.add(it)
                }
            }
            fragment.adapter?.submitList(filteredModels)
        }
    }
}
