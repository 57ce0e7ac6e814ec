/*
 * Implements one function-typed callback that switches on caseIndex to run one of seventeen UI
 * actions against target, casting target and value to the types each branch expects. The branches
 * cover permission, report, share and type-selection dialogs, subscription entry points, city
 * search and selection, weather-detail navigation, red-dot visibility, and loader launches. Two
 * list screens pick between content, no-network and empty states after a load. Every branch
 * returns Unit. A cast that meets the wrong type throws ClassCastException.
 */
package app.ui.action

import android.content.Intent
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.gallatra.android.novanews.core.eventbus.RefreshEndEvent
import com.gallatra.android.novanews.model.City
import com.gallatra.android.novanews.model.RealtimeNewsType
import com.gallatra.android.novanews.network.rsp.FollowCityListItem
import com.gallatra.android.novanews.ui.dialog.PermissionAcceptAllDialog
import com.gallatra.android.novanews.ui.dialog.PermissionNoticeRetentionDialog
import com.gallatra.android.novanews.ui.dialog.PreferenceFollowDialog
import com.gallatra.android.novanews.ui.dialog.ReportCommentDialog
import com.gallatra.android.novanews.ui.dialog.ShareDialog
import com.gallatra.android.novanews.ui.dialog.TimeTrendsTypeSelectDialog
import com.gallatra.android.novanews.ui.dialog.VideoSubscriptionGuideBDialogFragment
import com.gallatra.android.novanews.ui.election.ElectionScheduleFragment
import com.gallatra.android.novanews.ui.home.CitySearchFragment
import com.gallatra.android.novanews.ui.home.CitySearchLoader
import com.gallatra.android.novanews.ui.home.LocationGuideActivity
import com.gallatra.android.novanews.ui.home.MainLocalFragment
import com.gallatra.android.novanews.ui.home.MeFragment
import com.gallatra.android.novanews.ui.home.MeFragmentLoader
import com.gallatra.android.novanews.ui.home.NewsFragment
import com.gallatra.android.novanews.ui.home.NewsFragmentLoader
import com.gallatra.android.novanews.ui.home.en.MissingPersonFragment
import com.gallatra.android.novanews.ui.home.weather.WeatherDetailActivity
import com.gallatra.android.novanews.ui.push.HistoryTodayNewsPushActivity
import com.gallatra.android.novanews.ui.vip.ProductionActivity
import com.gallatra.android.novanews.widget.NoticePermissionFloatingView
import app.ui.fragmentactions.FragmentActionHandler
import ui.callbacks.ScrollToTopTask
import kotlinx.coroutines.launch
import app.location.CityLocator
import eventbus.EventBus
import eventbus.EventBusHolder
import app.share2.ShareItemType
import app.util2.EventTracker
import app.ui.binding.FavorNewsBinding
import app.ui.binding.HeaderBinding
import app.ui.binding.LocalFragmentBinding
import app.adapter.holder.MightInterestBannerHolder

/**
 * Shared callback: [caseIndex] selects the action, [target] is the object it acts on.
 */
class UiEventDispatcher(val target: Any?, val caseIndex: Int) : (Any?) -> Any? {
    /**
     * Only cases 6, 7, 10 and 15 read value. The other branches ignore it.
     */
    override fun invoke(value: Any?): Any? {
        when (caseIndex) {
            0 -> {
                EventTracker.logEvent("AllNotification_Reject_Click")
                val dialog = PermissionNoticeRetentionDialog()
                val fragment = target as PermissionAcceptAllDialog
                // The confirm and cancel actions of the retention dialog both call back into the
                // same permission dialog fragment, through handler indexes 12 and 10.
                dialog.onConfirm = FragmentActionHandler(fragment, 12)
                dialog.onCancel = app.fragments.DismissAction(fragment, 10)
                dialog.showDialog(fragment.parentFragmentManager)
            }
            1 -> (target as PreferenceFollowDialog).dismissAllowingStateLoss()
            2 -> {
                val dialog = target as ReportCommentDialog
                // The event name and the report argument 4 are fixed for this branch. Only ObjType
                // varies, taken from the dialog before the report is made.
                EventTracker.logEventWithParam("Comment_Report_FraudSpam_Click", "ObjType", dialog.getObjType())
                dialog.report(4)
            }
            3 -> (target as ShareDialog).share(ShareItemType.ITEM_TEXT_MESSAGE)
            4 -> {
                val dialog = target as TimeTrendsTypeSelectDialog
                // The callback receives BUSINESS while the dialog is still shown, and only then is
                // the dialog dismissed.
                dialog.onTypeSelected.invoke(RealtimeNewsType.BUSINESS)
                dialog.dismissAllowingStateLoss()
            }
            5 -> {
                val fragment = target as VideoSubscriptionGuideBDialogFragment
                val activity = fragment.activity
                // With no attached activity nothing happens: no event is logged, nothing opens,
                // and the dialog stays up.
                if (activity != null) {
                    EventTracker.logEvent("SubscribePageB_Short_SwipeButton_Click")
                    ProductionActivity.start(activity, "SubscribePageB_Short")
                    fragment.dismissAllowingStateLoss()
                }
            }
            6 -> {
                // List<Nothing> is accepted by any submitList(List<T>)
                val list = value as List<Nothing>?
                val fragment = target as ElectionScheduleFragment
                val binding = fragment.binding as FavorNewsBinding?
                val wasRefreshing = binding?.refreshLayout?.isRefreshing ?: false
                // isRefreshing is read before it is cleared, so wasRefreshing records whether the
                // refresh indicator was showing when this result arrived.
                binding?.refreshLayout?.isRefreshing = false
                // Null and empty lists both land in the no-network or empty state. Which one
                // depends on the network check for the fragment's context.
                if (!list.isNullOrEmpty()) {
                    fragment.showContent()
                    // The adapter state is reset before the new list is submitted. A null adapter
                    // skips both calls.
                    fragment.adapter?.resetState()
                    // ScrollToTopTask is built from wasRefreshing, the fragment and index 1, and
                    // is handed to submitList along with the list.
                    fragment.adapter?.submitList(list, ScrollToTopTask(wasRefreshing, fragment, 1))
                } else if (!app.util2.NetworkUtil.isNetworkAvailable(fragment.requireContext())) {
                    fragment.showNoNetwork()
                } else {
                    fragment.showEmpty()
                }
            }
            7 -> {
                val list = value as ArrayList<City>
                val fragment = target as CitySearchFragment
                // The search result list is passed to CitySearchLoader, which runs in the
                // fragment's lifecycleScope and is cancelled with it.
                fragment.lifecycleScope.launch(block = CitySearchLoader(fragment, list))
            }
            8 -> {
                val activity = target as LocationGuideActivity
                val city = activity.selectedCity
                // With no selected city, nothing is saved and the activity stays open.
                if (city != null) {
                    // The static localFrom is set to the search tag before the city is saved and
                    // the activity finishes.
                    MainLocalFragment.localFrom = "First_CityChoose_Search"
                    CityLocator.saveSelectedCity(city)
                    activity.finish()
                }
            }
            9 -> {
                val fragment = target as MainLocalFragment
                val binding = fragment.binding as LocalFragmentBinding?
                var position = 0
                if (binding != null) {
                    position = binding.viewPager.currentItem
                }
                // Worked example: currentItem 3 reads followCities[2], since page 0 is the current
                // location.
                if (position > 0) {
                    // followed cities start after the current location page
                    val item: FollowCityListItem = MainLocalFragment.followCities[position - 1]
                    val activity = fragment.requireActivity()
                    val cityId = item.id
                    val cityName = item.showName
                    // Followed cities open the detail screen with from, city_id and city_name
                    // extras. The page-0 branch instead passes a City object to
                    // WeatherDetailActivity.start.
                    val intent = Intent(activity, WeatherDetailActivity::class.java)
                    intent.putExtra("from", "Local")
                    intent.putExtra("city_id", cityId)
                    intent.putExtra("city_name", cityName)
                    activity.startActivity(intent)
                } else {
                    val city = CityLocator.getCurrentCity()
                    WeatherDetailActivity.start(fragment.requireActivity(), city, "Local")
                }
            }
            10 -> {
                val isVisible = value as Boolean
                val binding = target as HeaderBinding
                // The target here is the header binding itself, so no null checks are needed
                // before toggling the dot.
                if (isVisible) {
                    binding.vRedDot.visibility = View.VISIBLE
                } else {
                    binding.vRedDot.visibility = View.GONE
                }
            }
            11 -> {
                val fragment = target as MeFragment
                // The loader runs in the fragment's lifecycleScope and is cancelled when that
                // lifecycle ends.
                fragment.lifecycleScope.launch(block = MeFragmentLoader(fragment))
            }
            12 -> {
                val fragment = target as NewsFragment
                // A null context means the fragment is not attached, and then no loader is
                // launched.
                if (fragment.context != null) {
                    fragment.lifecycleScope.launch(block = NewsFragmentLoader(fragment))
                }
            }
            13 -> HistoryTodayNewsPushActivity.openNews(target as HistoryTodayNewsPushActivity)
            14 -> {
                val holder = target as MightInterestBannerHolder
                EventTracker.logEventWithParam("SubscribeBanner_MightInterest_Get_Click", "From", holder.from)
                // The context comes from the holder's root view, because the holder supplies no
                // context of its own.
                val context = holder.binding.root.context
                ProductionActivity.start(context, "MightInterest")
            }
            15 -> {
                val list = value as List<Nothing>?
                if (list != null) {
                    val fragment = target as MissingPersonFragment
                    val binding = fragment.binding as FavorNewsBinding?
                    val wasRefreshing = binding?.refreshLayout?.isRefreshing ?: false
                    binding?.refreshLayout?.isRefreshing = false
                    // RefreshEndEvent is posted only when the indicator was showing and
                    // EventBusHolder returns a bus. post receives false, the event's class name
                    // and the event.
                    if (wasRefreshing) {
                        val event = RefreshEndEvent()
                        val bus = EventBusHolder.getBus() as EventBus?
                        if (bus != null) {
                            val name = RefreshEndEvent::class.java.name
                            bus.post(false, name, event)
                        }
                    }
                    if (list.isEmpty()) {
                        // An empty list shows no-network when the network check for the fragment's
                        // context fails, and the empty state otherwise.
                        if (!app.util2.NetworkUtil.isNetworkAvailable(fragment.requireContext())) {
                            fragment.showNoNetwork()
                        } else {
                            fragment.showEmpty()
                        }
                    } else {
                        fragment.showContent()
                        // Unlike case 6, the adapter state is not reset before submitting, and
                        // ScrollToTopTask is built with index 2.
                        fragment.adapter?.submitList(list, ScrollToTopTask(wasRefreshing, fragment, 2))
                    }
                }
            }
            else -> (target as NoticePermissionFloatingView).onNoticeAccepted()
        }
        // Every branch ends here, including else, which takes any caseIndex outside 0 to 15 and
        // calls onNoticeAccepted on the floating view target.
        return Unit
    }
}
