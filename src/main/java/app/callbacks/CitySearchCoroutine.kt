/*
 * Runs a city search for one query, collecting repository results and passing each batch to the
 * list adapter only while the search box still holds that query.
 */
package app.callbacks

import app.ui.binding.CitySearchBinding
import com.gallatra.android.novanews.ui.settings.CitySearchActivity
import kotlinx.coroutines.flow.collectLatest

/** 搜索城市:记录关键字并收集搜索结果,仅当输入框内容仍为该关键字时提交到列表。 */
class CitySearchCoroutine(val activity: CitySearchActivity, val query: String) {
    suspend fun run() {
        activity.cityListAdapter.searchKeyword = query
        activity.cityRepository().search(query).collectLatest { results ->
            val currentText = (activity.binding as CitySearchBinding).searchInput.text.toString().trim()
            activity.searchPending.set(false)
            activity.searchCompleted.set(false)
            // Empty input, or a keyword replaced by a newer search, drops these results, though
            // both flags above are still cleared.
            if (currentText.isNotEmpty() && currentText == activity.cityListAdapter.searchKeyword) {
                activity.cityListAdapter.search(results)
            }
        }
    }
}
