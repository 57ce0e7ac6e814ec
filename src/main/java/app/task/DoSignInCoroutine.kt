/*
 * Completes the daily sign-in for the task screen and updates the screen with the result. It shows
 * progress, sends completeSignIn through collectAll on the IO dispatcher, then hides progress. On
 * failure it shows a toast. On success it refreshes the sign-in views, saves the new status and
 * points on IO, pushes the points to the activity, logs the check-in and sets the badge count.
 * Both paths end by showing the permission tip dialog with type 4.
 */
package app.task

import request.collectAll

import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import analytics.AnalyticsLogger
import app.util2.NewsCoroutineScopes
import app.util2.ViewUtils
import api.UserServiceHolder
import com.gallatra.android.novanews.R.string as StringRes
import com.gallatra.android.novanews.AppLifecycleTracker
import com.gallatra.android.novanews.ui.dialog.NoticePermissionTipDialogFragment
import com.gallatra.android.novanews.ui.task.TaskActivity
import com.google.android.material.imageview.ShapeableImageView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class DoSignInCoroutine(
    private val activity: TaskActivity,
    private val rewardType: Int,
    private val layout: ConstraintLayout,
    private val textView: AppCompatTextView,
    private val iconView: AppCompatImageView,
    private val anchorView: View,
    private val countView: AppCompatTextView,
    private val avatarView: ShapeableImageView,
    private val pointsCount: Int,
) {

    suspend fun run() {
        TaskActivity.showProgress(activity)

        val result = withContext(Dispatchers.IO) {
            collectAll(UserServiceHolder.instance) { service ->
                service.completeSignIn()
            }
        }

        // Progress is hidden once the request returns and before either branch runs, so both
        // outcomes clear it.
        TaskActivity.hideProgress(activity)

        val ex = result.error
        val data = result.data

        // An error or a missing body counts as failure, so a result that has data but also carries
        // an error still shows the toast.
        if (ex != null || data == null) {
            ViewUtils.showToast(activity.getString(StringRes.App_Common_Action_Fail))
        } else {
            activity.updateSignInViews(
                rewardType,
                layout,
                textView,
                iconView,
                anchorView,
                countView,
                avatarView,
                pointsCount,
                enabled = true,
                clickable = true
            )

            val respData = data.data
            val newUserStatus = respData?.userStatus
            // The status and points writes run one after another off the caller's dispatcher,
            // status first.
            withContext(Dispatchers.IO + NewsCoroutineScopes.exceptionHandler) {
                syncSignInStatus(newUserStatus)
            }

            val newPoints = respData?.userPoints
            withContext(Dispatchers.IO + NewsCoroutineScopes.exceptionHandler) {
                saveUserPoints(newPoints)
            }

            // respData may be null, and then null is passed on here.
            activity.syncPoints(respData?.userPoints)

            AnalyticsLogger.instance.logEventWithTwoParams(
                "Sum_CompletedTask",
                "Task",
                "CheckIn"
            )

            // The badge uses the constructor's pointsCount, not the points in the response.
            val count = pointsCount
            try {
                AppLifecycleTracker.pendingBadgeCount = count
                AppLifecycleTracker.LifecycleHelper.showBadgeCount()
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        }

        // Reached after both the failure toast and the success path.
        val dialog = NoticePermissionTipDialogFragment()
        val args = Bundle()
        args.putInt("arg_type", 4)
        dialog.setArguments(args)
        dialog.show(activity.supportFragmentManager)
    }
}
