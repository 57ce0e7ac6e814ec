/*
 * Full-screen weather push. It shows the current city's name at once, then loads the current
 * weather from MMKVWeatherRepository; without current weather it finishes, otherwise it fills in
 * the temperature, the description, and up to five upcoming hourly lines. The close button goes
 * through a MultiActionClickHandler, and the companion's onCloseClicked logs Close and finishes.
 */
package com.gallatra.android.novanews.ui.push

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import app.location.CityLocator
import app.push.BasePushActivity
import app.repository.mmkv.MMKVWeatherRepository
import app.resources.LayoutIds
import app.resources.ResourceIds
import app.ui.action.MultiActionClickHandler
import app.ui.listener.LoadingDialogSupplier
import app.util2.EventTracker
import app.util2.setClickSafe
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.launch

/** The full-screen weather push: the current city's weather now and in the next hours. */
class WeatherPushActivity : BasePushActivity() {

    override fun handleIntent(intent: Intent?) {
        // Falls back to a fixed source name, which is sent as From with click logs.
        pushFrom = intent?.getStringExtra("intent_param_event") ?: "New_Weather_Local"
    }

    override fun getLayoutId(): Int = LayoutIds.activity_weather_push

    override fun onPushEvent(pushEvent: LoadingDialogSupplier) {
        findViewById<View>(ResourceIds.iv_close).setClickSafe(MultiActionClickHandler(this, 14))
        // Read once, so the name, the current weather and the hourly list all refer to the same
        // city.
        val city = CityLocator.getCurrentCity()
        findViewById<TextView>(ResourceIds.tv_location).text = city.displayCityName
        lifecycleScope.launch {
            val now = MMKVWeatherRepository.getCurrentWeather(city, "push")
            // Without current weather the push closes instead of showing blank fields.
            if (now == null) {
                close()
                return@launch
            }
            // A missing main or weather part shows as empty text rather than failing.
            findViewById<TextView>(ResourceIds.tv_temp).text = now.main?.getTempWithUnit().orEmpty()
            findViewById<TextView>(ResourceIds.tv_desc).text = now.weather?.getMainDesc(this@WeatherPushActivity).orEmpty()
            // 24-hour clock in the device's default time zone and locale.
            val hours = SimpleDateFormat("HH:mm", Locale.getDefault())
            // take(5) keeps at most the first five entries, so fewer entries give fewer lines.
            // Each line is time, temperature and description, separated by two spaces. dt is taken
            // as seconds and multiplied by 1000 for Date; for example, dt = 3600 becomes 3,600,000
            // ms.
            findViewById<TextView>(ResourceIds.tv_content).text = MMKVWeatherRepository.getUpcomingHourly(city, "push").take(5)
                .joinToString("\n") { hours.format(Date(it.dt * 1000)) + "  " + it.main?.getTempWithUnit().orEmpty() + "  " + it.weather?.getMainDesc(this@WeatherPushActivity).orEmpty() }
        }
    }

    /** Logs a click on this screen (Close). */
    fun logClick(action: String) = EventTracker.logEventWithParams("Weather_AC_Click", "Action", action, "From", pushFrom.orEmpty())

    fun close() = finish()

    companion object {
        @JvmStatic
        fun onCloseClicked(activity: WeatherPushActivity) {
            // Logs before finishing, so the click is recorded even though the screen goes.
            activity.logClick("Close")
            activity.close()
        }
    }
}
