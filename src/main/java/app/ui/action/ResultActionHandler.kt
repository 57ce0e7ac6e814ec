/*
 * Routes permission, load, refresh and click results to one of several actions chosen by the kind
 * passed at construction, casting the target and the argument to the types that kind expects.
 * Booleans drive kinds 3 and 5, a Throwable drives kind 8, and event objects drive kinds 6 and 7.
 * A Pair drives kind 9, a List drives kind 10, and Views drive the click kinds. A mismatched
 * target or argument throws ClassCastException only when invoked. Kinds outside 0 to 11 go to the
 * notification-permission branch.
 */
package app.ui.action

import android.app.NotificationManager
import android.view.View
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import app.util2.NetworkUtil
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import app.util2.EventTracker
import app.util2.ViewUtils
import app.action.SwitchFunction0
import app.adapter.holder.EarthquakeTableHolder
import app.coroutine.CoroutineLauncher
import app.guide.ActivityResultHelper
import app.home.NoticeViewModel
import app.permission.PermissionRequester as PermissionHandler
import app.post.RefreshEndNotifier
import com.gallatra.android.novanews.R
import app.share2.ShareItemType
import app.ui.NoticePermissionCallback
import app.ui.binding.CountdownBinding
import app.ui.binding.NewsBinding
import app.ui.binding.PostFeedBinding
import com.gallatra.android.novanews.core.eventbus.MoreNewsEvent
import com.gallatra.android.novanews.core.eventbus.RefreshPowerEvent
import com.gallatra.android.novanews.model.RealtimeNewsType
import com.gallatra.android.novanews.ui.dialog.LocationPermissionDialog
import com.gallatra.android.novanews.ui.dialog.ShareDialog
import com.gallatra.android.novanews.ui.dialog.TimeTrendsTypeSelectDialog
import com.gallatra.android.novanews.ui.dialog.VideoSubscriptionGuideBDialogFragment
import com.gallatra.android.novanews.ui.home.CitySearchFragment
import com.gallatra.android.novanews.ui.home.LocationGuideActivity
import com.gallatra.android.novanews.ui.home.MeFragment
import com.gallatra.android.novanews.ui.home.NewsFragment
import com.gallatra.android.novanews.ui.post.PostActivity
import com.gallatra.android.novanews.ui.post.PostFeedFragment
import com.gallatra.android.novanews.ui.vip.ProductionActivity
import com.gallatra.android.novanews.widget.NoticePermissionFloatingView
import com.tencent.mmkv.MMKV

class ResultActionHandler(
    val target: Any,
    val kind: Int,
) : (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        when (kind) {
            3 -> {
                p1 as Boolean
                val fragment = target as CitySearchFragment
                if (p1) {
                    // On success, the loading dialog finishes with a completion callback on the
                    // fragment; on failure, it is dismissed allowing state loss and a failure
                    // toast appears.
                    fragment.loadingDialog.cleanDone(SwitchFunction0(fragment, 17))
                } else {
                    fragment.loadingDialog.dismissAllowingStateLoss()
                    ViewUtils.showToastRes(R.string.App_Report_Submit_Fail)
                }
            }
            8 -> {
                p1 as Throwable?
                val viewModel = target as NoticeViewModel
                // postValue lets the failure arrive on any thread; loading stops and news is
                // cleared to null.
                viewModel.loading.postValue(false)
                viewModel.news.postValue(null)
            }
            6 -> {
                p1 as RefreshPowerEvent
                val me = target as MeFragment
                // Load runs in the fragment's lifecycleScope, tied to the fragment's lifecycle.
                CoroutineLauncher.launch(me.lifecycleScope, null, null, MeFragment.Load(me, null), 3)
            }
            5 -> {
                p1 as Boolean
                val binding = target as CountdownBinding
                // true shows the start tip; false removes it from the layout with GONE rather than
                // only hiding it.
                if (p1) {
                    binding.ivStartTip.visibility = View.VISIBLE
                } else {
                    binding.ivStartTip.visibility = View.GONE
                }
            }
            7 -> {
                p1 as MoreNewsEvent
                val news = target as NewsFragment
                val binding = news.binding as NewsBinding?
                if (binding != null) {
                    val tabLayout = binding.tabLayout
                    // When a binding is present, the first tab is selected; a null binding makes
                    // the event a no-op.
                    tabLayout.selectTab(tabLayout.getTabAt(0), true)
                }
            }
            9 -> {
                val pair = p1 as Pair<*, *>?
                val post = target as PostActivity
                // A null pair is passed to the update coroutine unchanged.
                CoroutineLauncher.launch(post.lifecycleScope, null, null, PostActivity.Update(post, pair, null), 3)
            }
            10 -> {
                val list = p1 as List<*>?
                if (list != null) {
                    val fragment = target as PostFeedFragment
                    val binding = fragment.binding as PostFeedBinding?
                    val wasRefreshing = if (binding != null) binding.refreshLayout.isRefreshing else false
                    if (binding != null) {
                        binding.refreshLayout.setRefreshing(false)
                    }
                    if (list.isEmpty()) {
                        // With an empty list, the network check decides between the error view and the empty
                        // view.
                        if (!NetworkUtil.isNetworkAvailable(fragment.requireContext())) {
                            fragment.showErrorView()
                        } else {
                            fragment.showEmptyView()
                        }
                    } else {
                        fragment.showContentView()
                        val adapter = fragment.listAdapter
                        // With no adapter, the content view still shows but nothing is submitted.
                        if (adapter != null) {
                            // The list is submitted with a RefreshEndNotifier that carries the
                            // earlier refresh state and the fragment.
                            adapter.submitList(list, RefreshEndNotifier(wasRefreshing, fragment))
                        }
                    }
                }
            }
            2 -> {
                p1 as View
                EventTracker.logAnalyticsEvent("SubscribePageB_Short_NotInterested_Click")
                (target as VideoSubscriptionGuideBDialogFragment).dismissAllowingStateLoss()
            }
            4 -> {
                p1 as View
                val activity = target as LocationGuideActivity
                val permission = "android.permission.ACCESS_COARSE_LOCATION"
                // 0 is PackageManager.PERMISSION_GRANTED; even when the permission is already
                // granted, the request goes through the handler so that ActivityResultHelper
                // receives the result.
                if (ContextCompat.checkSelfPermission(activity, permission) == 0) {
                    val handler = PermissionHandler(activity)
                    handler.request(permission)
                    handler.callback(ActivityResultHelper(activity))
                } else {
                    // A true rationale means the user denied before without blocking further
                    // prompts, so the system prompt is tried again.
                    val shouldShow = ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)
                    if (shouldShow) {
                        val handler = PermissionHandler(activity)
                        handler.request(permission)
                        handler.callback(ActivityResultHelper(activity))
                    } else {
                        // Denied without a rationale to show: explain it in a dialog instead
                        val dialog = LocationPermissionDialog()
                        // The dialog is offset 43 dp from the top, converted to pixels, and tagged
                        // with its source before showing; its callback is a FeatureClickHandler on
                        // the activity.
                        dialog.topOffset = ViewUtils.dpToPx(43).toInt()
                        val fragmentManager = activity.supportFragmentManager
                        dialog.from = "First_CityChoose_Search"
                        dialog.callback = FeatureClickHandler(activity, 6)
                        dialog.show(fragmentManager)
                    }
                }
            }
            11 -> {
                p1 as View
                val holder = target as EarthquakeTableHolder
                // The holder's from value is logged as the source before the product page opens
                // from the root view's context.
                EventTracker.logEventWithTwoParams("SubscribeBanner_MightInterest_Get_Click", "From", holder.from)
                val context = holder.binding.root.context
                ProductionActivity.start(context, "MightInterest")
            }
            0 -> {
                p1 as View
                val popup = target as ShareDialog
                val item = ShareItemType.ITEM_WHATSAPP
                popup.handleShareItemClick(item)
            }
            1 -> {
                p1 as View
                val dialog = target as TimeTrendsTypeSelectDialog
                // The sports type is reported to the listener before the dialog is dismissed.
                dialog.onTypeSelected.invoke(RealtimeNewsType.SPORTS)
                dialog.dismissAllowingStateLoss()
            }
            else -> {
                p1 as View
                val floatingView = target as NoticePermissionFloatingView
                EventTracker.logEventWithTwoParams("AllowNotice_Permission_Click", "location", floatingView.from)
                val viewContext = floatingView.context
                var activity: FragmentActivity? = null
                // Only a FragmentActivity context can host the permission request; with any other
                // context, the click does nothing beyond logging.
                if (viewContext is FragmentActivity) {
                    activity = viewContext
                }
                if (activity != null) {
                    val systemService = activity.getSystemService("notification")
                    (systemService as NotificationManager).areNotificationsEnabled()
                    try {
                        // The accepted flag is stored before the request is made, whatever the
                        // user then answers; a storage failure is swallowed and the request still
                        // goes ahead.
                        MMKV.defaultMMKV().encode("KEY_HAS_ACCEPT_PERMISSION", true)
                    } catch (e: Exception) {
                        e.toString()
                    }
                    val handler = PermissionHandler(activity)
                    handler.request("android.permission.POST_NOTIFICATIONS")
                    // The result of the notification permission request goes to
                    // NoticePermissionCallback for the floating view.
                    handler.callback(NoticePermissionCallback(floatingView))
                }
            }
        }
    }
}

/** A feed page handed on untyped (the post feed's list) goes to the adapter as its rows. */
internal fun app.adapter.NewsFeedAdapter.submitList(list: List<*>, commitCallback: Runnable) =
    submitList(list.filterIsInstance<com.gallatra.android.novanews.model.NewsModel>(), commitCallback)
