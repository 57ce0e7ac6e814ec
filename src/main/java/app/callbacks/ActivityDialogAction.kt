package app.callbacks

import com.gallatra.android.novanews.ui.settings.CitySearchActivity

/** What follows a loading dialog's success on an activity: kind 1, CitySearchActivity's sent city report. */
class ActivityDialogAction(val target: Any, val kind: Int) : () -> Unit {
    override fun invoke() {
        (target as CitySearchActivity).onReportSent()
    }
}
