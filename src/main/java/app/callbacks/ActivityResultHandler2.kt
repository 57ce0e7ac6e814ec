/*
 * Handles one activity result, with kind deciding what o holds and which screen target is. Kinds
 * 0, 2 and 5 ignore o and re-read permission or notification state after the user returns. Kinds 1
 * and 6 read an ActivityResult. Kind 3 takes a City, kind 4 only refreshes, and every other kind
 * treats o as a SubjectResp for PostActivity.
 */
package app.callbacks

import android.Manifest
import android.app.Activity
import android.app.NotificationManager
import android.content.Context
import android.content.pm.PackageManager
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.core.content.ContextCompat
import analytics.AnalyticsLogger
import app.location.CityLocator
import app.location.PermissionCallbackWrapper
import app.notification.NotificationHelper
import app.ui.binding.SafetyReportBinding
import com.gallatra.android.novanews.NewsApplication
import com.gallatra.android.novanews.model.City
import com.gallatra.android.novanews.network.rsp.SubjectResp
import com.gallatra.android.novanews.service.FCMService
import com.gallatra.android.novanews.ui.home.LocationGuideActivity
import com.gallatra.android.novanews.ui.home.notice.CommentNoticeFragment
import com.gallatra.android.novanews.ui.maps.SafetyReportActivity
import com.gallatra.android.novanews.ui.news.detail.BaseNewsContentFragment
import com.gallatra.android.novanews.ui.post.PostActivity
import com.gallatra.android.novanews.ui.settings.LocationSettingFragment
import com.gallatra.android.novanews.ui.task.TaskActivity
import eventbus.EventBus
import eventbus.EventBusHolder
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch

class ActivityResultHandler2(private val target: Any, private val kind: Int) : ActivityResultCallback<Any?> {
    override fun onActivityResult(o: Any?) {
        when (kind) {
            0 -> {
                val application = NewsApplication.appContext
                // The grant is read again from the system, so the result payload plays no part in
                // this branch.
                val register = ContextCompat.checkSelfPermission(
                    application,
                    Manifest.permission.ACCESS_COARSE_LOCATION
                ) == PackageManager.PERMISSION_GRANTED
                if (register) {
                    AnalyticsLogger.instance.logEventWithTwoParams("Location_Permission_Opened", "location", "CityChoose")
                    val fragment = target as LocationSettingFragment
                    // The two CityLocator calls run only while the fragment still has an activity.
                    fragment.activity?.let { activity ->
                        CityLocator.locateIfNotManual(activity)
                        CityLocator.startLocation(activity)
                    }
                    // Position updates report back through LocationChooseListener, which updates
                    // the same fragment or shows a city choice dialog.
                    CityLocator().startPositionUpdates(
                        fragment.requireActivity(),
                        false,
                        PermissionCallbackWrapper(LocationChooseListener(fragment))
                    )
                }
            }
            1 -> {
                val result = o as ActivityResult
                if (result.resultCode == Activity.RESULT_OK) {
                    val data = result.data
                    // Removal happens only on RESULT_OK with the empty flag set and a news id that
                    // is not the -1 default.
                    if (data != null && data.getBooleanExtra("result_key_is_empty", false)) {
                        val newsId = data.getLongExtra("result_key_news_id", -1L)
                        if (newsId != -1L) {
                            val fragment = target as CommentNoticeFragment
                            val adapter = fragment.adapter
                            if (adapter == null) {
                                return
                            }
                            val newList =
                                adapter.currentList.toMutableList()
                            // Every notice whose newsId equals the returned id is dropped, and
                            // null items or null ids never match. For example, id 42 against
                            // notices 42, 7 and 42 removes two, leaves 7, and sets removed to
                            // true.
                            val removed = newList.removeIf {
                                val notifyObj = it?.notifyObj
                                val notifyNewsObj = notifyObj
                                val id = notifyNewsObj?.newsId
                                if (newsId == id?.toLong()) {
                                    return@removeIf true
                                }
                                false
                            }
                            // Nothing changes unless a notice was removed. Then the shared list is
                            // refreshed, the adapter gets the new copy, and the empty state is
                            // re-evaluated after that.
                            if (removed) {
                                CommentNoticeFragment.refreshList(newList)
                                adapter.submit(newList)
                                fragment.refreshEmptyState()
                            }
                        }
                    }
                }
            }
            2 -> {
                val activity = target as TaskActivity
                val isGranted = ContextCompat.checkSelfPermission(
                    activity,
                    Manifest.permission.ACCESS_COARSE_LOCATION
                ) == PackageManager.PERMISSION_GRANTED
                // loadTasks runs in the activity's lifecycle scope, so it is cancelled if the
                // activity is destroyed.
                if (isGranted) {
                    activity.lifecycleScope.launch { activity.loadTasks() }
                }
            }
            3 -> {
                // A null city leaves the screen untouched.
                val city = o as City?
                city?.let { nonNullCity ->
                    val activity = target as SafetyReportActivity
                    // The city is stored before loadReports so that the reports load for the newly
                    // picked city.
                    activity.city = nonNullCity
                    val binding = activity.binding as SafetyReportBinding
                    binding.layoutTop.tvCityName.text = nonNullCity.displayCityName
                    activity.loadReports()
                }
            }
            // Kind 4 ignores the result and simply refreshes the news content.
            4 -> (target as BaseNewsContentFragment<*>).refresh()
            5 -> {
                val manager =
                    NewsApplication.appContext
                        .getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                // The check is read after the user returns from the settings screen, so it
                // reflects the choice just made.
                val enable =
                        manager.areNotificationsEnabled()
                if (enable) {
                    AnalyticsLogger.instance.logEventWithTwoParams("AllowNotice_Permission_Opened", "location", "OnlyNotification")
                    // FCM registration, channel creation and the active report all happen only
                    // when notifications are enabled.
                    FCMService.registerFCM()
                    NotificationHelper.createNotificationChannels(
                        NewsApplication.appContext
                    )
                    AnalyticsLogger.instance.reportNotificationActive()
                }
            }
            6 -> {
                val result = o as ActivityResult
                val data = result.data
                val activity = target as LocationGuideActivity
                // A restart request wins over RESULT_OK. The Helper event is posted before
                // recreate so that listeners hear it first.
                if (data != null && data.getBooleanExtra("key_is_need_restart", false)) {
                    activity.needsRestart = true
                    val event = LocationGuideActivity.Helper()
                    (EventBusHolder.getBus() as EventBus?)?.post(false,
                        LocationGuideActivity.Helper::class.java.name, event)
                    activity.recreate()
                } else if (result.resultCode == Activity.RESULT_OK) {
                    // Setup finishes only when no restart was asked for and the result is
                    // RESULT_OK.
                    activity.finishSetup()
                }
            }
            else -> {
                // Any kind above 6 lands here, and a null SubjectResp is ignored.
                val result = o as SubjectResp?
                if (result != null) {
                    (target as PostActivity).showSubject(
                        result
                    )
                }
            }
        }
    }

}
