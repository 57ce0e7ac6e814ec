/*
 * Splices cached news for the fragment's current city into the fragment's adapter list as
 * recommendation rows, then resubmits the list. load first leaves early if the fragment is
 * detached or its activity is finishing or destroyed. It then turns the cached entries into
 * RecommendCommonNews models and places them relative to the first visible row. Before submitList,
 * it drops repeated recommendation news ids. The list is copied from the adapter, so the adapter
 * only sees the change through submitList.
 */
package app.news.detail

import app.util2.CityNewsCache
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.gallatra.android.novanews.model.ParagraphModel
import com.gallatra.android.novanews.ui.news.detail.BaseNewsContentFragment

class FeedRecommendLoader(
    private val fragment: BaseNewsContentFragment<*>,
    private val recyclerView: RecyclerView,
) {

    suspend fun load() {
        val uiCityId = fragment.currentCityId()

        // isAdded is checked first so that requireActivity, which throws for a detached fragment,
        // is never reached in that case.
        if (!fragment.isAdded || fragment.requireActivity().isFinishing || fragment.requireActivity().isDestroyed) {
            return
        }

        val cityMap = CityNewsCache.cache
        // A city with no cache entry gives an empty list, which skips the whole insert and
        // resubmit step.
        val cityNews = cityMap[uiCityId]?.toList() ?: emptyList()
        val infoModels = cityNews.map { ParagraphModel.RecommendCommonNews(it) }

        if (infoModels.isNotEmpty()) {
            val lm = (recyclerView.layoutManager as? LinearLayoutManager)
            val visible = lm?.findFirstVisibleItemPosition() ?: -1
            // -1 comes from a missing or non-linear layout manager, or from having no visible row;
            // nothing is inserted then.
            if (visible == -1) return
            val modelsWithFeed = fragment.adapter?.currentList.orEmpty().toMutableList()
            val visibleModel = modelsWithFeed.getOrNull(visible)
            // Insert right after a visible feed item, otherwise before the first feed item.
            if (visibleModel is ParagraphModel.NorPostItem || visibleModel is ParagraphModel.RecommendCommonNews) {
                // For example, if visible is 3 and row 3 is a feed row, the new models take
                // indices 4 onward and later rows shift down.
                modelsWithFeed.addAll(visible + 1, infoModels)
            } else {
                val index = modelsWithFeed.indexOfFirst {
                    it is ParagraphModel.NorPostItem || it is ParagraphModel.RecommendCommonNews
                }
                // With no feed row anywhere, nothing is inserted, but the list is still filtered
                // and resubmitted.
                if (index != -1) {
                    modelsWithFeed.addAll(index, infoModels)
                }
            }
            val newsIdSet = mutableSetOf<Long>()
            // Set.add returns false for an id already seen, so only the first RecommendCommonNews
            // with each newsId survives, in list order. All other rows pass unchanged, including
            // NorPostItem rows with the same id.
            val newModels = modelsWithFeed.filter { model ->
                if (model is ParagraphModel.RecommendCommonNews) {
                    newsIdSet.add(model.news.newsId)
                } else {
                    true
                }
            }
            fragment.adapter?.submitList(newModels)
        }
    }
}
