/*
 * Refreshes the followed cities on the IO dispatcher and posts the returned list through
 * followCityListLiveData; postValue allows this call off the main thread.
 */
package app.home

import app.news2.CityFollowCache
import app.util2.NewsCoroutineScopes
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// Body of the coroutine started by NewsViewModel.getFollowedCityListFromNet
internal suspend fun NewsViewModel.followedCityLoadCoroutine() {
    withContext(Dispatchers.IO + NewsCoroutineScopes.exceptionHandler) {
        val data = CityFollowCache.refreshFollowCities()
        followCityListLiveData.postValue(data)
    }
}
