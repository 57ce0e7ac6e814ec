package app.callbacks

import android.view.View
import app.ui.NoNetworkView
import com.gallatra.android.novanews.ui.maps.SafetyReportActivity
import com.gallatra.android.novanews.ui.mycontent.UserReactionAndPostFragment
import com.gallatra.android.novanews.ui.user.UserHomePageActivity

/**
 * A no-network view's retry tap. Kind 1 is the safety report's: the view goes and the report
 * loads again; kind 2 is a user's page's: the view goes and its tabs load again.
 */
class ReloadCallback(private val kind: Int, private val view: NoNetworkView, private val target: Any) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (kind) {
            1 -> {
                view.visibility = View.GONE
                (target as SafetyReportActivity).loadReports()
            }
            // A user's page (ResultProvider 5): its tabs load again
            2 -> {
                view.visibility = View.GONE
                (target as UserHomePageActivity).supportFragmentManager.fragments
                    .filterIsInstance<UserReactionAndPostFragment>().forEach { it.loadData(true, true) }
            }
        }
    }
}
