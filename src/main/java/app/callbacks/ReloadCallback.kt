package app.callbacks

import android.view.View
import app.ui.NoNetworkView
import com.gallatra.android.novanews.ui.maps.SafetyReportActivity

/**
 * A no-network view's retry tap. Kind 1 is the safety report's: the view goes and the report
 * loads again.
 */
class ReloadCallback(private val kind: Int, private val view: NoNetworkView, private val target: Any) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (kind) {
            1 -> {
                view.visibility = View.GONE
                (target as SafetyReportActivity).loadReports()
            }
        }
    }
}
