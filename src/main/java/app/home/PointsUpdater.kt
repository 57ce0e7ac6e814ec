/*
 * Fills the MeFragment views with a task label, formatted user points and a task dot shown only
 * while tasks are unsynced; update does nothing once the binding is null.
 */
package app.home

import android.view.View
import com.gallatra.android.novanews.R.string as StringRes
import app.util2.ViewUtils
import com.gallatra.android.novanews.network.rsp.UserPoints
import com.gallatra.android.novanews.ui.home.MeFragment

internal class PointsUpdater(
    private val fragment: MeFragment,
    private val points: UserPoints?,
    private val allSynced: Boolean
) {

    fun update() {
        val b = fragment.binding ?: return

        // 任务文案前缀
        val prefix = fragment.getString(StringRes.App_Tasks2) + ": "
        b.tvTasks.text = prefix

        // 积分
        points?.let {
            // A null points value leaves the previous points text in place.
            b.tvPoints.text = ViewUtils.formatPoints(it.points)
        }

        // 红点逻辑：同步完成后隐藏
        if (allSynced) {
            b.ivTaskDot.visibility = View.GONE
        } else {
            b.ivTaskDot.visibility = View.VISIBLE
        }
    }
}
