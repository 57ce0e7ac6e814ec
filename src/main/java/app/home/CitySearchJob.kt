package app.home

import app.ui.binding.CitySearchBinding2
import com.gallatra.android.novanews.ui.home.CitySearchFragment
import kotlinx.coroutines.flow.collectLatest

internal class CitySearchJob(
    private val fragment: CitySearchFragment,
    private val query: String
) {
    suspend fun run() {
        fragment.resultAdapter.searchKeyword = query
        // collectLatest drops the handler for an older emission once a newer one arrives.
        fragment.viewModel.searchCity(query).collectLatest { results ->
            val binding = fragment.binding as CitySearchBinding2?
            val keyword = binding?.searchEdit?.text.toString().trim()
            fragment.loadingMore.set(false)
            fragment.reachedEnd.set(false)
            // Only show results that still match the text in the search box
            if (keyword.isNotEmpty()) {
                val adapter = fragment.resultAdapter
                // Results for a query the user has since edited are thrown away.
                if (keyword == query) {
                    adapter.showResults(results)
                }
            }
        }
    }
}
