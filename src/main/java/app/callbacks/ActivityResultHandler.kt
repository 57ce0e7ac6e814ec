/*
 * Handles an activity result by choosing one of three reactions from the integer type given at
 * construction; the result argument itself is never read. Type 0 follows up on the coarse location
 * permission for a LocationActivity: it opens a guide screen, starts city location, or reports
 * failure. Type 1 does nothing. Any other type refreshes a TaskActivity's tasks, but only while a
 * desk widget is added.
 */
package app.callbacks

import android.content.Intent
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import app.location.CityLocator
import app.task.ActionType
import app.task.updateTaskItem
import analytics.AnalyticsLogger
import com.gallatra.android.novanews.deskwidget.DeskWidgetHelper
import com.gallatra.android.novanews.ui.settings.LocationActivity
import com.gallatra.android.novanews.ui.settings.guide.location.LocationPermissionGuideActivity
import com.gallatra.android.novanews.ui.task.TaskActivity
import kotlinx.coroutines.launch

/**
 * The type decides which activity class target is cast to, so a type paired with the wrong target
 * throws ClassCastException when the result arrives.
 */
class ActivityResultHandler(
    private val target: Any,
    private val type: Int,
) : ActivityResultCallback<Any> {

    override fun onActivityResult(result: Any) {
        when (this.type) {
            0 -> {
                val activity = this.target as LocationActivity
                // 0 is PackageManager.PERMISSION_GRANTED, so this branch runs when the permission
                // is still denied and no rationale should be shown.
                if (ContextCompat.checkSelfPermission(
                        activity,
                        "android.permission.ACCESS_COARSE_LOCATION"
                    ) != 0 &&
                    !ActivityCompat.shouldShowRequestPermissionRationale(
                        activity,
                        "android.permission.ACCESS_COARSE_LOCATION"
                    )
                ) {
                    val intent = Intent(
                        activity.applicationContext,
                        LocationPermissionGuideActivity::class.java
                    )
                    intent.putExtra("from", "CityChoose")
                    val launcher = activity.guideLauncher
                    // If guideLauncher is null, nothing is launched and no other path runs.
                    launcher?.launch(intent)
                } else {
                    val appCtx = activity.applicationContext
                    // The else branch also covers denial where a rationale is due, so the grant is
                    // checked again before locating.
                    if (ContextCompat.checkSelfPermission(
                            appCtx,
                            "android.permission.ACCESS_COARSE_LOCATION"
                        ) == 0
                    ) {
                        AnalyticsLogger.logEventWithTwoParams(
                            "Location_Permission_Opened",
                            "location",
                            "CityChoose"
                        )
                        CityLocator.locateIfNotManual(activity)
                        CityLocator.startLocation(activity)
                    } else {
                        // -1 with an empty string is what gets reported when permission is still
                        // denied.
                        CityLocator.sendLocationEvent(-1, "")
                    }
                }
            }
            1 -> {
                // Facebook login's own result relay (library internals) is left out.
            }
            else -> {
                if (DeskWidgetHelper.isWidgetAdded()) {
                    val activity = this.target as TaskActivity
                    // loadTasks runs in the activity's lifecycle scope, so it is cancelled with
                    // the activity, and the next line does not wait for it.
                    activity.lifecycleScope.launch {
                        activity.loadTasks()
                    }
                    updateTaskItem(ActionType.DESK_WIDGET, 0L)
                }
            }
        }
    }
}
