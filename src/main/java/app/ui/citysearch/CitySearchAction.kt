package app.ui.citysearch

import app.ui.callbacks.DeferredAction
import com.gallatra.android.novanews.ui.dialog.SearchCityNoFindDialog
import com.gallatra.android.novanews.ui.home.CitySearchFragment
import com.gallatra.android.novanews.ui.settings.CitySearchActivity

/**
 * The not-found report's submit (the city, its state and a postal code or note): kind 0 sends it
 * from CitySearchActivity, any other kind from CitySearchFragment.
 */
class CitySearchAction(val target: Any, val kind: Int) : (String, String, String) -> Unit {
    override fun invoke(city: String, admin: String, code: String) {
        when (kind) {
            0 -> (target as CitySearchActivity).onCityInfoSubmitted(city, admin, code)
            else -> (target as CitySearchFragment).onCitySelected(admin, city, code)
        }
    }
}

/** CitySearchActivity's report of a city not found (DeferredAction 1 builds it, sending through kind 0 above). */
val CitySearchActivity.noFindDialog: SearchCityNoFindDialog
    get() = DeferredAction(this, 1).invoke() as SearchCityNoFindDialog
