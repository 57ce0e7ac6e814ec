/*
 * Runs one deferred action on the captured target, with kind choosing among sixteen numbered
 * branches and a fallback. Each branch first casts target to the type it needs, so a mismatched
 * kind and target throws ClassCastException. Some branches act and return Unit. Others build and
 * return a value: a string or number from an intent or arguments, a NoNetworkView, a fragment, a
 * started task, a dialog, a listener or a resource string.
 */
package app.ui.fragmentactions

import analytics.AnalyticsLogger
import android.content.Context
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.adapter.AsyncTask2
import com.gallatra.android.novanews.R.string as StringRes
import app.ui.NoNetworkView
import app.ui.binding.ContentBinding
import app.ui.binding.HistoryRankingBinding
import app.ui.citysearch.CitySearchAction
import app.ui.listeners.ViewClickAction
import com.gallatra.android.novanews.core.eventbus.MoreNewsEvent
import com.gallatra.android.novanews.core.eventbus.SwitchNavBottomEvent
import com.gallatra.android.novanews.ui.dialog.CommonDialog
import com.gallatra.android.novanews.ui.dialog.PermissionAcceptNotificationDialog
import com.gallatra.android.novanews.ui.dialog.SearchCityNoFindDialog
import com.gallatra.android.novanews.ui.home.CitySearchFragment
import com.gallatra.android.novanews.ui.home.news.LocalFragment
import com.gallatra.android.novanews.ui.maps.EventNewsListActivity
import com.gallatra.android.novanews.ui.maps.EventNewsListFragment
import com.gallatra.android.novanews.ui.me.favor.FavorVideoFragment
import com.gallatra.android.novanews.ui.mycontent.MyContentCommentFragment
import com.gallatra.android.novanews.ui.mycontent.MyContentCommentNorFragment
import com.gallatra.android.novanews.ui.mycontent.MyContentCommentVideoFragment
import com.gallatra.android.novanews.ui.mycontent.MyContentLikeNorFragment
import com.gallatra.android.novanews.ui.mycontent.MyContentPostFragment
import com.gallatra.android.novanews.ui.mycontent.UserReactionAndPostFragment
import com.gallatra.android.novanews.ui.post.PostActivity
import com.gallatra.android.novanews.ui.post.SubjectNewsFragment
import com.gallatra.android.novanews.ui.settings.LocalSettingActivity
import com.gallatra.android.novanews.ui.settings.LocationSettingFragment
import com.gallatra.android.novanews.ui.task.reading.HistoryTaskRankingListActivity
import eventbus.EventBus
import eventbus.EventBusHolder

/**
 * Action on the captured [target], selected by [kind].
 */
class UiActionFunction(val target: Any?, val kind: Int) : Function0<Any> {

    override fun invoke(): Any {
        return when (kind) {
            0 -> {
                LocalSettingActivity.Companion.start(
                    (target as LocalFragment).requireActivity(),
                    LocationSettingFragment.LocationSettingFrom.Located_City
                )
                Unit
            }
            1 -> {
                // Only requires the captured object to be non-null
                target!!
                // A null target throws NullPointerException at the line above; any non-null target
                // just yields Unit.
                Unit
            }
            // Falls back to an empty string when there is no intent or no KEY_CITY_ID extra.
            2 -> (target as EventNewsListActivity).intent?.getStringExtra("KEY_CITY_ID") ?: ""
            // The default 1 applies only when arguments are null; a bundle lacking the key gives
            // getInt's own default, 0.
            3 -> (target as EventNewsListFragment).arguments?.getInt("KEY_REPORT_TYPE") ?: 1
            4 -> {
                val activity = target as HistoryTaskRankingListActivity
                val noNetworkView = NoNetworkView(activity)
                // The retry view is attached to the ranking layout's content area, and its retry
                // click is wired with the same activity. The view itself is returned.
                noNetworkView.attachTo((activity.getBinding() as HistoryRankingBinding).contentLayout)
                noNetworkView.setOnRetryClickListener(ViewClickAction(1, noNetworkView, activity))
                noNetworkView
            }
            5 -> {
                AnalyticsLogger.logEvent("Me_Collection_Empty_OthersNews_Click")
                val event = SwitchNavBottomEvent(2)
                // Each event is posted only if a bus is found. The activity is finished between
                // the two posts, so the nav switch goes out before finish and MoreNewsEvent after
                // it.
                val bus = EventBusHolder.getBus() as EventBus?
                if (bus != null) {
                    bus.postEvent(false, SwitchNavBottomEvent::class.java.name, event)
                }
                (target as FavorVideoFragment).requireActivity().finish()
                val moreNewsEvent = MoreNewsEvent()
                val moreNewsBus = EventBusHolder.getBus() as EventBus?
                moreNewsBus?.postEvent(false, MoreNewsEvent::class.java.name, moreNewsEvent)
                Unit
            }
            6 -> {
                // The lazy value is read as any Number and widened to Long, so an Int id works as
                // well.
                val userId = ((target as MyContentCommentFragment).userIdLazy.value as Number).toLong()
                val fragment: Fragment = MyContentCommentNorFragment()
                val bundle = Bundle()
                bundle.putLong("EX_KEY_USER_ID", userId)
                fragment.arguments = bundle
                fragment
            }
            7 -> {
                val fragment = target as MyContentCommentVideoFragment
                val binding = fragment.binding as ContentBinding?
                if (binding != null) {
                    val refreshLayout: SwipeRefreshLayout? = binding.swipeRefresh
                    // More data is loaded only when a binding and refresh layout exist, no refresh
                    // is running and canLoadMore is set; otherwise nothing happens.
                    if (refreshLayout != null && !refreshLayout.isRefreshing && fragment.canLoadMore) {
                        fragment.loadData(false)
                    }
                }
                Unit
            }
            8 -> {
                val task = AsyncTask2(
                    "MyContentLikeFragment",
                    FragmentInitAction(target as MyContentLikeNorFragment, 5),
                    null
                )
                // The task is started before it is returned, so callers receive one already
                // executing.
                task.execute()
                task
            }
            // Yields 0 when arguments are null or lack the key.
            9 -> (target as MyContentPostFragment).arguments?.getLong("EX_KEY_USER_ID") ?: 0L
            10 -> {
                val fragment = target as UserReactionAndPostFragment
                val binding = fragment.binding as ContentBinding?
                if (binding != null && !binding.swipeRefresh.isRefreshing && fragment.canLoadMore) {
                    fragment.loadData(false, true)
                }
                Unit
            }
            // getString gives null for a missing key, which the elvis turns into an empty string,
            // as it does for null arguments.
            11 -> (target as CommonDialog).arguments?.getString("arg_title") ?: ""
            12 -> {
                AnalyticsLogger.logEventParam("OnlyNotification_Open_Click", "From", "HowToOpen_Pop")
                (target as PermissionAcceptNotificationDialog).openNotificationSettings()
                Unit
            }
            13 -> {
                val dialog = SearchCityNoFindDialog()
                // The report-submit callback is bound to the search fragment before the dialog is
                // returned.
                dialog.onClickSubmitReport = CitySearchAction(target as CitySearchFragment, 1)
                dialog
            }
            14 -> (target as PostActivity).PublishListener(true)
            // A missing key gives the explicit default 0, and null arguments also give 0.
            15 -> (target as SubjectNewsFragment).arguments?.getLong("key_subject_id", 0L) ?: 0L
            else -> (target as Context).getString(StringRes.App_News_Search)
        }
    }
}
