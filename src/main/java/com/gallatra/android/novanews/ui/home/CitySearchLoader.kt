package com.gallatra.android.novanews.ui.home

import com.gallatra.android.novanews.model.City
import kotlinx.coroutines.CoroutineScope

/** Shows [cities] (the located city first) in CitySearchFragment's list. */
class CitySearchLoader(val fragment: CitySearchFragment, val cities: ArrayList<City>) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        fragment.cityAdapter.submitList(ArrayList(cities))
    }
}
