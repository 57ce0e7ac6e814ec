/*
 * Runs a city search: stores the query on the city list adapter, then collects the view model's
 * results and passes each list to the adapter.
 */
package app.news.home

import com.gallatra.android.novanews.ui.home.local.LocalGuideFragment
import kotlinx.coroutines.flow.collectLatest

class StartSearchCityAction(private val fragment: LocalGuideFragment, private val query: String) {

    suspend fun start() {
        fragment.cityListAdapter.searchKeyword = query
        fragment.viewModel.searchCity(query).collectLatest {
            // With no binding there is no view, so the results are dropped.
            fragment.binding?.run {
                val keyword = input.text.toString().trim()
                // Only show results that still match the text in the search box
                if (keyword.isNotEmpty() && keyword == query) {
                    fragment.cityListAdapter.search(it)
                }
            }
        }
    }
}
