/*
 * Retries a recommend load: it increments recommendPage, waits retryDelayMs, then reloads with the
 * original page index, size and delay.
 */
package app.home

class DailyHistoryRetryJob(
    private val pageIndex: Int,
    private val pageSize: Int,
    private val delay: Long,
    private val viewModel: NewsViewModel
) {
    suspend operator fun invoke() {
        viewModel.recommendPage += 1
        kotlinx.coroutines.delay(viewModel.retryDelayMs)
        viewModel.loadRecommendNews(pageIndex, pageSize, delay)
    }
}
