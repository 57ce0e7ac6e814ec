package refresh

import app.location.CityLocator
import app.repository.mmkv.MMKVWeatherRepository
import kotlinx.coroutines.CoroutineScope

/**
 * Loads the current city's weather into the store that the feed's weather card reads: at once
 * after a city was located ([force]); from the periodic worker only when the stored weather is
 * older than the store's half hour.
 */
class RefreshEvent(private val force: Boolean) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        MMKVWeatherRepository.detailOf(CityLocator.getCurrentCity(), force)
    }
}
