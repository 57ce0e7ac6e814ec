/*
 * Advances the hot-word page, waits the retry delay, then reloads followed news for position.
 */
package app.home

import kotlinx.coroutines.delay

internal suspend fun NewsViewModel.retryTodayNewsAfterDelay(position: Int) {
    hotWordPage++
    delay(retryDelayMs)
    loadFollowedNews(position)
}
