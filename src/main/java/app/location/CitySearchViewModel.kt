package app.location

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import api.UserServiceHolder
import com.gallatra.android.novanews.model.City
import com.gallatra.android.novanews.network.req.CitySeachReq
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import request.collectAll

/**
 * The cities of the city screens: the list to choose from (the located city first, then the
 * selected country's presets) and the backend's search, one answer per search (empty when it
 * fails).
 */
class CitySearchViewModel : ViewModel() {

    /** The cities to choose from, first the located one. */
    val cities = MutableLiveData<ArrayList<City>>()

    fun loadCities() {
        val located = CityLocator.getCurrentCity()
        cities.value = CityRepository.buildCityList(located.lng, located.lat, located.cityName, located.stateName, located.serviceCityId)
    }

    fun refresh() = loadCities()

    fun searchCity(keyword: String): Flow<List<City>> = flow {
        val answer = collectAll(UserServiceHolder) { it.searchCity(CitySeachReq(keyword, CityRepository.getSelectedCountry())) }.data
        emit(answer?.takeIf { it.isSuccess() }?.data?.list.orEmpty())
    }

    fun search(keyword: String): Flow<List<City>> = searchCity(keyword)
}
