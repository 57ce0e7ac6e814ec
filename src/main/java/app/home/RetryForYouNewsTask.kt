/*
 * Advances the for-you page counter, waits the retry delay, then reloads the headlines page.
 */
package app.home

import kotlinx.coroutines.delay

class RetryForYouNewsTask(
    private val pageNum: Int,
    private val viewModel: NewsViewModel
) {
    suspend operator fun invoke() {
        viewModel.forYouPage += 1
        delay(viewModel.retryDelayMs)
        viewModel.loadHeadlinesPage(pageNum)
    }
}
