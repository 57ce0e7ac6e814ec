/*
 * Routes UI clicks, event-bus events and a load failure to one of many actions, chosen by the kind
 * given at construction, so one function type can serve many screens. The target owns the action
 * and is cast to the type that its kind expects. The argument is cast the same way: a View for
 * clicks, an event class for kinds 6 to 10 and a Throwable for kind 11. A mismatched target or
 * argument throws ClassCastException only when invoked. Any kind outside 0 to 12 falls to the last
 * branch, which finishes a SubjectNewsActivity.
 */
package app.ui.action

import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import app.util2.EventTracker
import app.util2.NewsCoroutineScopes
import app.util2.PreferenceStore
import app.util2.ViewUtils
import app.coroutines.CoroutineDispatchers
import app.coroutine.CoroutineLauncher
import app.dialogs.ConfirmAction
import app.fragments.DismissAction
import app.home.NoticeViewModel
import app.home.UserPointUiCoroutine
import app.location.CityLocator
import app.popup.AddDeskWidgetTipPop
import app.popup.PostSuccessTipCoroutine
import app.popup.PostSuccessTipPop
import com.gallatra.android.novanews.R
import app.share2.ShareItemType
import app.ui.binding.HomeDailyBinding
import app.ui.binding.PostBinding
import com.gallatra.android.novanews.core.eventbus.LocationEvent
import com.gallatra.android.novanews.core.eventbus.MoreNewsEvent
import com.gallatra.android.novanews.core.eventbus.RefreshPowerEvent
import com.gallatra.android.novanews.core.eventbus.RewardBlockHintPopEvent
import com.gallatra.android.novanews.core.eventbus.TaskCompleteEvent
import com.gallatra.android.novanews.deskwidget.DeskWidgetHelper
import com.gallatra.android.novanews.deskwidget.LongNewsDeskWidget
import com.gallatra.android.novanews.model.City
import com.gallatra.android.novanews.network.event.CityLocationEvent
import com.gallatra.android.novanews.ui.dialog.PermissionAcceptNotificationDialog
import com.gallatra.android.novanews.ui.dialog.PermissionNoticeRetentionDialog
import com.gallatra.android.novanews.ui.dialog.RateDialogFragment
import com.gallatra.android.novanews.ui.dialog.ShareDialog
import com.gallatra.android.novanews.ui.home.CitySearchFragment
import com.gallatra.android.novanews.ui.home.HomeDailyFragment
import com.gallatra.android.novanews.ui.home.MainWorldFragment
import com.gallatra.android.novanews.ui.home.MeFragment
import com.gallatra.android.novanews.ui.home.NewsFragment
import com.gallatra.android.novanews.ui.post.PostActivity
import com.gallatra.android.novanews.ui.post.SubjectNewsActivity
import com.tencent.mmkv.MMKV

class ClickActionHandler(
    val target: Any,
    val kind: Int,
) : (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        when (kind) {
            0 -> {
                p1 as View
                val popup = target as HistoryTodayPopup
                popup.dismiss()
            }
            1 -> {
                p1 as View
                EventTracker.logAnalyticsEvent("OnlyNotification_Reject_Click")
                // Rejecting the notification permission opens a retention dialog on top through
                // the parent fragment manager, and that dialog's confirm and dismiss actions are
                // routed back to the permission dialog.
                val dialog = PermissionNoticeRetentionDialog()
                val fragment = target as PermissionAcceptNotificationDialog
                dialog.onConfirm = ConfirmAction(fragment, 9)
                dialog.onDismiss = DismissAction(fragment, 15)
                val fm = fragment.parentFragmentManager
                dialog.show(fm)
            }
            2 -> {
                p1 as View
                val rdf = target as RateDialogFragment
                rdf.setMode(1)
            }
            3 -> {
                p1 as View
                val popup = target as ShareDialog
                val item = ShareItemType.ITEM_FACEBOOK_MESSENGER
                popup.handleShareItemClick(item)
            }
            4 -> {
                p1 as View
                // A failure to store the flag is swallowed, so the widget request and the closing
                // still happen.
                try {
                    MMKV.defaultMMKV().encode("key_has_do_action_news_widget_tip", true)
                } catch (e: Exception) {
                    e.toString()
                }
                EventTracker.logEventWithTwoParams("WidgetPop_Add_Click", "From", "NewsDetail")
                val pop = target as AddDeskWidgetTipPop
                // Pinning is requested only while the activity is at least STARTED; the popup is
                // closed in either case.
                if (pop.activity.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
                    val widgetType = DeskWidgetHelper.DeskWidgetSource.WidgetPopNews
                    DeskWidgetHelper.requestPinWidget(pop.activity, LongNewsDeskWidget::class.java, widgetType)
                }
                pop.close()
            }
            5 -> {
                p1 as View
                // The static flag is set first, and then two coroutines are launched: one on a
                // fresh scope with the popup, and one on the main scope to finish the activity.
                PostSuccessTipPop.hasClicked = true
                val popup = target as PostSuccessTipPop
                val coroutine = PostSuccessTipCoroutine(popup, null)
                CoroutineLauncher.launch(CoroutineDispatchers.newScope(), null, null, coroutine, 3)
                val k = PostSuccessTipPop.FinishActivityContinuation(popup, null)
                CoroutineLauncher.launch(NewsCoroutineScopes.mainScope, null, null, k, 3)
            }
            6 -> {
                p1 as LocationEvent
                val code = p1.code
                val fragment = target as CitySearchFragment
                // changed tracks whether the city list must be reloaded; it stays true only when
                // locating succeeded and the stored country differs from the fragment's.
                var changed = true
                // Example: code 0, fragment country 'A' and stored country 'B' means the country
                // becomes 'B', the city event fires and the view model refreshes; with a stored
                // 'A', the city event still fires but nothing refreshes.
                if (code == 0) {
                    PreferenceStore.getString("key_location_country")
                    if (fragment.country != PreferenceStore.getString("key_location_country")) {
                        fragment.country = PreferenceStore.getString("key_location_country")
                    } else {
                        changed = false
                    }
                    val city: City = CityLocator.getCurrentCity()
                    CityLocationEvent.onEvent(city.lng, city.lat, city.cityName, city.adminCode, city.stateName)
                } else {
                    // Any non-zero code counts as a failure: a toast is shown and nothing is
                    // refreshed.
                    val message = fragment.getString(R.string.App_Location_Failed)
                    ViewUtils.showToast(message)
                    changed = false
                }
                // Row 0 is notified with the 'location' payload on every outcome, before any
                // refresh.
                fragment.getAdapter().notifyItemChanged(0, "location")
                if (changed) {
                    fragment.getViewModel().refresh()
                }
            }
            7 -> {
                p1 as MoreNewsEvent
                val binding = (target as HomeDailyFragment).binding as HomeDailyBinding?
                if (binding != null) {
                    binding.viewPager.setCurrentItem(0)
                }
            }
            8 -> {
                p1 as RefreshPowerEvent
                val fragment = target as MainWorldFragment
                // Refresh runs in the fragment's lifecycleScope, so it is cancelled along with the
                // fragment's lifecycle.
                CoroutineLauncher.launch(fragment.lifecycleScope, null, null, MainWorldFragment.Refresh(fragment, null), 3)
            }
            9 -> {
                p1 as TaskCompleteEvent
                val fragment = target as MeFragment
                // The point update is wrapped in a suspend lambda so that it can be launched in
                // the fragment's lifecycleScope.
                val coroutine: suspend kotlinx.coroutines.CoroutineScope.() -> Unit = { UserPointUiCoroutine(fragment).run() }
                CoroutineLauncher.launch(fragment.lifecycleScope, null, null, coroutine, 3)
            }
            10 -> {
                p1 as RewardBlockHintPopEvent
                // The tip is launched only for events flagged for the main screen; all other
                // events are ignored.
                if (p1.showAtMain()) {
                    val fragment = target as NewsFragment
                    CoroutineLauncher.launch(fragment.lifecycleScope, null, null, NewsFragment.Tip(fragment, null), 3)
                }
            }
            11 -> {
                p1 as Throwable?
                val viewModel = target as NoticeViewModel
                // postValue lets the failure arrive on any thread; loading stops and the news
                // value is cleared to null.
                viewModel.loading.postValue(false)
                viewModel.news.postValue(null)
            }
            12 -> {
                p1 as View
                val activity = target as PostActivity
                val etContent = (activity.binding as PostBinding).etContent
                // The keyboard is hidden before the media launcher opens, and the current items
                // are passed as a copied list.
                val systemService = activity.getSystemService("input_method")
                (systemService as InputMethodManager).hideSoftInputFromWindow(etContent.windowToken, 0)
                val list = activity.getViewModel().items.toList()
                activity.mediaLauncher.launch(list)
            }
            else -> {
                p1 as View
                val activity = target as SubjectNewsActivity
                activity.finish()
            }
        }
    }
}
