/*
 * Advances the page counter, waits the retry delay, then reloads the category's news with 0 as
 * second argument.
 */
package app.home

import com.gallatra.android.novanews.network.rsp.NewsCategory
import kotlinx.coroutines.delay

internal suspend fun NewsViewModel.retryPreferenceNewsAfterDelay(category: NewsCategory) {
    localTopPage++
    delay(retryDelayMs)
    loadCategoryNews(category, 0)
}
