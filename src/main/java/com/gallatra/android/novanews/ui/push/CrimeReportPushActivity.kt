/*
 * Shows a full-screen push with a safety report count for the current city and a button to its
 * safety map. onPushEvent wires the close and open buttons, then queries the city's report in a
 * coroutine; with no report the screen finishes straight away. openCrimeMap logs the click, starts
 * SafetyMapActivity with the current city as Gson JSON, and closes the push.
 */
package com.gallatra.android.novanews.ui.push

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import app.dispatch5.CallbackDispatcher
import app.location.CityLocator
import app.push.BasePushActivity
import app.resources.LayoutIds
import app.resources.ResourceIds
import app.ui.action.MultiActionClickHandler
import app.ui.listener.LoadingDialogSupplier
import app.util2.EventTracker
import app.util2.setClickSafe
import com.gallatra.android.novanews.R
import com.gallatra.android.novanews.ui.maps.SafetyMapActivity
import json.GsonProvider
import kotlinx.coroutines.launch
import ui.callbacks.CrimeReportRepository

/** The full-screen crime map push: the current city's count of safety reports this week; a tap opens its safety map. */
class CrimeReportPushActivity : BasePushActivity() {

    override fun handleIntent(intent: Intent?) {
        // Falls back to a fixed source name when the intent has none. The value is sent with every
        // click log as From.
        pushFrom = intent?.getStringExtra("intent_param_event") ?: "New_CrimeMap_Local"
    }

    override fun getLayoutId(): Int = LayoutIds.activity_cirme_report_push

    override fun onPushEvent(pushEvent: LoadingDialogSupplier) {
        findViewById<View>(ResourceIds.iv_close).setClickSafe(MultiActionClickHandler(this, 13))
        findViewById<View>(ResourceIds.tv_open).setClickSafe(CallbackDispatcher(this, 20))
        // The city is read once here, so the report query and the text use the same city.
        val city = CityLocator.getCurrentCity()
        lifecycleScope.launch {
            val report = CrimeReportRepository.queryCityReport(city)
            // With no report there is nothing to show, so the push closes instead of leaving an
            // empty card.
            if (report == null) {
                closePush()
                return@launch
            }
            // count1 is inserted with a space on each side.
            findViewById<TextView>(ResourceIds.tv_content).text =
                getString(R.string.App_Map_Report_Detail3, city.displayCityName, " ${report.count1} ")
        }
    }

    /** Opens the current city's safety map and closes. */
    fun openCrimeMap() {
        trackClick("Map")
        // The city is read again here, at the time of the tap, and passed as JSON under KEY_CITY.
        startActivity(Intent(this, SafetyMapActivity::class.java).putExtra("KEY_CITY", GsonProvider.getGson().toJson(CityLocator.getCurrentCity())))
        closePush()
    }

    /** Logs a click on this screen (Close, Map). */
    fun trackClick(action: String) = EventTracker.logEventWithParams("CrimeMap_AC_Click", "Action", action, "From", pushFrom.orEmpty())

    fun closePush() = finish()
}
