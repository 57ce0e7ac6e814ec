/*
 * Advances the city page counter, waits the view model's retry delay, then reloads that city's
 * news.
 */
package app.home

import kotlinx.coroutines.delay

class RetryFollowCityNewsTask(
    private val index: Int,
    private val cityId: String,
    private val cityName: String,
    private val viewModel: NewsViewModel
) {
    suspend operator fun invoke() {
        viewModel.cityPage += 1
        delay(viewModel.retryDelayMs)
        viewModel.loadCityNews(index, cityId, cityName)
    }
}
