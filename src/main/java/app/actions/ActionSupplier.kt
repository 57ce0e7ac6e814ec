/*
 * Maps an integer kind and a target object to one action or value, returned from invoke() as Any.
 * Kinds that compute something return it directly, for example an intent extra, an argument string
 * or an adapter task that is already started. Kinds that only have side effects fall through to
 * the final Unit. Each result is typed Any and each target is cast unchecked, so callers must pair
 * kind, target type and expected result type correctly.
 */
package app.actions

import app.adapter.AsyncTask2
import android.widget.FrameLayout
import androidx.lifecycle.lifecycleScope
import eventbus.EventBusHolder
import com.gallatra.android.novanews.core.eventbus.MoreNewsEvent
import com.gallatra.android.novanews.core.eventbus.SwitchNavBottomEvent
import com.gallatra.android.novanews.ui.base.NewsListFragment
import com.gallatra.android.novanews.ui.comment.RepliesListActivity
import com.gallatra.android.novanews.ui.dialog.AddSafetyMapWidgetTipDialog
import com.gallatra.android.novanews.ui.dialog.CommentMenuDialog
import com.gallatra.android.novanews.ui.home.HomeDailyFragment
import com.gallatra.android.novanews.ui.home.jp.EarthquakeFragment
import com.gallatra.android.novanews.ui.home.local.NorLocalFragment
import com.gallatra.android.novanews.ui.me.favor.FavorNewsFragment
import com.gallatra.android.novanews.ui.post.PostActivity
import com.gallatra.android.novanews.ui.settings.BlackListActivity
import com.gallatra.android.novanews.ui.settings.LocalSettingActivity
import com.gallatra.android.novanews.ui.settings.LocationSettingFragment
import com.gallatra.android.novanews.widget.scrollbar.StandaloneScrollBar
import kotlinx.coroutines.launch
import app.location.CityLocator
import app.news.detail.NewsNavigator
import analytics.AnalyticsLogger
import analytics.DensityUtil

/** Produces a value or runs an action for [target]; [kind] selects which one. */
class ActionSupplier(val target: Any, val kind: Int) : () -> Any {

    override fun invoke(): Any {
        when (kind) {
            0 -> {
                // Taps in quick succession are dropped; otherwise the earthquake request runs in
                // the fragment's lifecycle scope and is cancelled if that lifecycle is destroyed.
                if (!DensityUtil.isFastDoubleClick()) {
                    val fragment = target as EarthquakeFragment
                    fragment.lifecycleScope.launch { fragment.requestEarthquakes(false) }
                }
            }
            1 -> return (target as BlackListActivity).AdapterHolder()
            2 -> {
                val f1 = (target as LocalSettingActivity).intent?.getStringExtra("EX_KEY_FROM")
                val from = f1?.let {
                    // valueOf throws IllegalArgumentException if the extra is not the exact name
                    // of a constant; a missing intent or extra yields null instead.
                    LocationSettingFragment.LocationSettingFrom.valueOf(
                        it
                    )
                }
                val f = from
                // Located_City is the result when no source was passed.
                return f ?: LocationSettingFragment.LocationSettingFrom.Located_City
            }
            3 -> {
                val arguments = (target as NorLocalFragment).arguments
                val string = arguments?.getString("ex_data_key_city_id")
                // Missing arguments or a missing key give an empty string, never null.
                return string ?: ""
            }
            4 -> return FrameLayout((target as StandaloneScrollBar).context)
            5 -> {
                AnalyticsLogger.logEvent("Me_Collection_Empty_OthersNews_Click")
                val event = SwitchNavBottomEvent(0)
                val bus = EventBusHolder.instance()
                // Each post is skipped when the holder returns no bus. The switch to bottom tab 0
                // is posted before the activity finishes, and MoreNewsEvent is posted after it.
                if (bus != null) {
                    bus.post(false, SwitchNavBottomEvent::class.java.name, event)
                }
                (target as FavorNewsFragment).requireActivity().finish()
                val event1 = MoreNewsEvent()
                val bus1 = EventBusHolder.instance()
                if (bus1 != null) {
                    bus1.post(false, MoreNewsEvent::class.java.name, event1)
                }
            }
            6 -> {
                val asyncTask = AsyncTask2(
                    (target as NewsListFragment).recyclerView,
                    target.newsAdapter,
                )
                // The task is started before it is returned, so the caller receives a task that is
                // already running.
                asyncTask.start()
                return asyncTask

            }
            // The result is 0 when the extra is absent.
            7 -> return (target as RepliesListActivity).intent.getIntExtra(
                "extra_key_show_type", 0
            )

            8 -> {
                val b = (target as AddSafetyMapWidgetTipDialog).arguments != null
                if (b) {
                    val string =
                        target.arguments!!.getString("EX_KEY_LOCATION_NAME")
                    if (string != null) return string
                }
                // Reached when there are no arguments and also when the location name is missing
                // or null.
                return CityLocator.getCurrentCity().displayCityName
            }
            9 -> {
                // A missing argument bundle or key yields 0L.
                return (target as CommentMenuDialog).arguments?.getLong("user_id") ?: 0L
            }
            10 -> {
                AnalyticsLogger.logEvent("TodayInHistory_DateClick")
                val fragment = target as HomeDailyFragment
                val a = fragment.activity
                // The detail screen opens, and the date tip is hidden, only while the host
                // activity is alive and a history item is set.
                if (a != null && !a.isDestroyed && !a.isFinishing) {
                    val news = HomeDailyFragment.historyNews
                    if (news != null) {
                        fragment.viewModel.dateTipVisible.value = false
                        NewsNavigator.openNewsDetail(a, news)
                    }
                }
                val popupWindow = fragment.popupWindow
                // The popup is dismissed whether or not the detail screen was opened.
                if (popupWindow != null && popupWindow.isShowing) {
                    val popupWindow2 = fragment.popupWindow
                    popupWindow2?.dismiss()
                }
            }
            else -> (target as PostActivity).onActionClick()
        }
        // Shared result for every branch that does not return earlier.
        return Unit
    }
}
