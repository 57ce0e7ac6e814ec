/*
 * A full-screen weather-warning push. handleIntent reads the city code and the push source from
 * the intent. onPushEvent then fills the title with the current city, wires the close and content
 * clicks, and starts loadWarningData. That method reads the city's stored weather detail in a
 * lifecycle coroutine and shows its first unexpired alert, or finishes the page when there is
 * none. Click tracking reads pushFrom, so handleIntent must run before any click is logged.
 */
package com.gallatra.android.novanews.ui.push

import android.content.Intent
import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBinding
import app.action.ViewProvider
import app.location.CityLocator
import app.push.BasePushActivity
import app.repository.mmkv.MMKVWeatherRepository
import app.resources.LayoutIds
import app.ui.action.FeatureClickHandler
import app.ui.action.ViewEventDispatcher
import app.ui.binding.WeatherWarningBinding
import app.ui.listener.LoadingDialogSupplier
import app.util2.EventTracker
import app.util2.setClickSafe
import com.gallatra.android.novanews.R
import java.text.DateFormat
import java.util.Date
import kotlinx.coroutines.launch

/**
 * The full-screen bad-weather push: the current city's (or intent_key_city_code's) weather warning
 * that is in force; a tap opens the city's local page, the close button closes.
 */
class WeatherWarningPushActivity : BasePushActivity() {
    /**
     * Built on first access. createBinding and every later bindingLazy.value share this one
     * instance, so the views filled later are the ones on screen.
     */
    val bindingLazy = lazy { ViewProvider(this, 8).invoke() as WeatherWarningBinding }
    var cityCode: String? = null

    override fun handleIntent(intent: Intent?) {
        // The extra wins. With no intent or no extra, the located current city's code is used.
        cityCode = intent?.getStringExtra("intent_key_city_code") ?: CityLocator.getCurrentCityCode()
        // Becomes the From parameter of every logged click. It defaults to New_BadWeather_Local.
        pushFrom = intent?.getStringExtra("intent_param_event") ?: "New_BadWeather_Local"
    }

    override fun getLayoutId(): Int = LayoutIds.activity_weather_warning_push

    override fun createBinding(): ViewBinding = bindingLazy.value

    override fun onPushEvent(pushEvent: LoadingDialogSupplier) {
        bindingLazy.value.run {
            tvLocation.text = getString(R.string.App_BadWeather_DetailTitle, CityLocator.getCurrentCity().displayCityName)
            ivClose.setClickSafe(FeatureClickHandler(this@WeatherWarningPushActivity, 11))
            llContent.setClickSafe(ViewEventDispatcher(this@WeatherWarningPushActivity, 11))
        }
        loadWarningData()
    }

    /** Shows the first warning of the city that has not ended; with none the screen closes. */
    fun loadWarningData() {
        lifecycleScope.launch {
            // Any missing step (no stored detail, no alerts list) or an all-expired list leaves
            // alert null.
            val alert = MMKVWeatherRepository.detailOf(CityLocator.getCurrentCity())?.alerts?.firstOrNull { !it.isExpired() }
            if (alert == null) {
                closePage()
                return@launch
            }
            bindingLazy.value.run {
                tvWarning.text = alert.title
                // An empty description is replaced by the check-now text.
                tvTip.text = alert.desc.ifEmpty { getString(R.string.App_Weather_CheckNow) }
                // alert.start is multiplied by 1000 for Date's milliseconds. For example,
                // 1,700,000,000 becomes 1,700,000,000,000 ms.
                tvTime.text = getString(R.string.App_BadWeather_DetailTime) + " " +
                    DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT).format(Date(alert.start * 1000))
                // The warning block becomes visible only after its texts are set.
                llWarning.visibility = View.VISIBLE
            }
        }
    }

    /** Logs a click on this screen (Close). */
    fun trackClick(action: String) = EventTracker.logEventWithParams("BadWeather_AC_Click", "Action", action, "From", pushFrom.orEmpty())

    fun closePage() = finish()

    fun closeWarning() = closePage()

    /** Closes without the closing animation, after the local page was opened. */
    fun finishWithAnimation() {
        finish()
        overridePendingTransition(0, android.R.anim.fade_out)
    }

    companion object {
        @JvmField
        val CLASS_INIT = 0

        @JvmStatic
        fun onCloseClicked(activity: WeatherWarningPushActivity) {
            // Logged before closing, with Close as the Action.
            activity.trackClick("Close")
            activity.closePage()
        }
    }
}
