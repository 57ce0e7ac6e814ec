package app.cardnews

import android.view.View
import app.location.CityLocator
import app.util.ContextUtils
import com.gallatra.android.novanews.ui.home.weather.WeatherDetailActivity

/** A click of a feed header (kind 9: the local tab's weather): the current city's weather opens. */
class FeedHeaderClickHandler(private val kind: Int) : (View) -> Unit {
    override fun invoke(view: View) {
        when (kind) {
            9 -> ContextUtils.getActivity(view.context)?.let { WeatherDetailActivity.start(it, CityLocator.getCurrentCity(), "local") }
        }
    }
}
