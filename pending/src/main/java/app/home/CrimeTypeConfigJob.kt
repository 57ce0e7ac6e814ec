/*
 * Fetches the crime type configuration through fetchWithRetry. When the response has a non-empty
 * top-level list, it saves that response and then a lookup of child entries keyed by category,
 * both in PreferenceStore under separate keys.
 */
package app.home

import app.callbacks.ActionFunction
import app.network.requestFlow
import retry.ExceptionFilter
import retry.RetryPolicy
import app.util2.CrimeDispatchFunction
import app.util2.PreferenceStore
import com.gallatra.android.novanews.network.req.CrimeCategoryMap
import java.util.concurrent.CancellationException

class CrimeTypeConfigJob {

    suspend operator fun invoke() {
        newsService
            .fetchWithRetry(
                flow = newsService.requestFlow(CrimeDispatchFunction(5)),
                retryPolicy = RetryPolicy(
                    retryOnProgressError = true,
                    exceptionFilter = object : ExceptionFilter {
                        override fun filter(throwable: Throwable): Boolean = throwable is CancellationException
                    }
                ),
                callback = ActionFunction(5)
            ) { crimeTypeConfig ->
                if (crimeTypeConfig != null && !crimeTypeConfig.list.isNullOrEmpty()) {
                    // A null response or an empty top-level list skips both saves, so the values
                    // already stored stay as they were.
                    PreferenceStore.save(
                        crimeTypeConfig,
                        "KEY_CRIME_TYPE_CONFIG"
                    )
                    // Flattens the two-level list into a lookup by child category. A later child
                    // with the same category replaces an earlier one.
                    val categoryMap = CrimeCategoryMap()
                    // Categories and children whose own list is null add nothing to the map.
                    crimeTypeConfig.list?.forEach { category ->
                        category.list?.forEach { child ->
                            categoryMap.map[child.category] = child
                        }
                    }
                    // The map is built from the same response saved just above, so both keys hold
                    // matching data.
                    PreferenceStore.save(
                        categoryMap,
                        "KEY_CRIME_CATEGORY_MAP"
                    )
                }
            }
    }
}
