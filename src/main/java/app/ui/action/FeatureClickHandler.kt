/*
 * Implements a one-argument callback whose behaviour is fixed at construction by actionId. invoke
 * casts target, and for some ids the argument p1, to the type that id expects, then runs that
 * screen's handler. The casts are unchecked, so a wrong target or argument type throws
 * ClassCastException. Ids 0–11 have their own branches, and any other id falls to the else branch,
 * which expects a ChildDetailActivity. Branch 8 shows or hides the start tip through the private
 * extension at the end.
 */
package app.ui.action

import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.view.View

import androidx.lifecycle.lifecycleScope

import com.gallatra.android.novanews.core.eventbus.FollowCityEvent
import com.gallatra.android.novanews.core.eventbus.RefreshPowerEvent
import com.gallatra.android.novanews.core.eventbus.RewardBlockHintPopEvent
import com.gallatra.android.novanews.ui.dialog.PermissionHowNoticeDialog
import com.gallatra.android.novanews.ui.dialog.ShareDialog
import com.gallatra.android.novanews.ui.dialog.ShareImageToDialog
import com.gallatra.android.novanews.ui.dialog.VideoSubscriptionGuideADialogFragment
import com.gallatra.android.novanews.ui.home.CitySearchFragment
import com.gallatra.android.novanews.ui.home.HomeDailyFragment
import com.gallatra.android.novanews.ui.home.LocationGuideActivity
import com.gallatra.android.novanews.ui.home.MainLocalFragment
import com.gallatra.android.novanews.ui.home.en.ChildDetailActivity
import com.gallatra.android.novanews.ui.news.detail.NewsLinkActivity
import com.gallatra.android.novanews.ui.post.PostFeedFragment
import com.gallatra.android.novanews.ui.push.ForceNewsPushActivity
import com.gallatra.android.novanews.ui.push.WeatherWarningPushActivity
import com.gallatra.android.novanews.ui.vip.ProductionActivity

import kotlinx.coroutines.launch

import app.share2.ShareItemType

import app.util2.EventTracker

import app.ui.binding.NewsBinding

// Click and event callbacks of several screens; actionId selects which one runs on target.
class FeatureClickHandler(val target: Any?, val actionId: Int) : (Any?) -> Unit {
    /**
     * p1 carries a different thing for each id: an event object, a View, a Boolean, or nothing the
     * branch reads.
     */
    override fun invoke(p1: Any?) {
        when (actionId) {
            0 -> {
                (target as PermissionHowNoticeDialog).apply {
                    // The close callback runs before the binding is dropped and the dialog is
                    // dismissed, and it is skipped when null.
                    closeCallback?.invoke()
                    binding = null
                    // dismissAllowingStateLoss does not throw if the host's state has already been
                    // saved.
                    dismissAllowingStateLoss()
                }
            }
            1 -> {
                (target as ShareDialog).handleShareItemClick(ShareItemType.ITEM_TWITTER)
            }
            2 -> {
                (target as ShareImageToDialog).shareHelper?.invoke(ShareItemType.ITEM_IMAGE_MORE)
            }
            // Nothing happens, not even the analytics event, unless the fragment is attached to an
            // activity.
            3 -> {
                (target as VideoSubscriptionGuideADialogFragment).activity?.let { activity ->
                    EventTracker.logAnalyticsEvent("SubscribePageA_Short_SwipeButton_Click")
                    ProductionActivity.start(activity, "SubscribePageA_Short")
                    // target is already smart-cast by the cast above, so no second cast is needed.
                    target.dismissAllowingStateLoss()
                }
            }
            // A null launcher makes this a no-op.
            4 -> {
                (target as CitySearchFragment).locationPermissionLauncher
                    ?.launch("android.permission.ACCESS_COARSE_LOCATION")
            }
            5 -> {
                (p1 as RefreshPowerEvent)
                // p1 is cast only to check the event type; its contents are not read.
                val fragment = target as HomeDailyFragment
                // This uses the fragment's own lifecycleScope, whereas branch 7 uses the view
                // lifecycle owner.
                fragment.lifecycleScope.launch { fragment.homeDailyRefresh() }
            }
            6 -> {
                (p1 as View)
                (target as LocationGuideActivity).apply {
                    settingsLauncher?.launch(
                        Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
                            // Builds a package URI for this app's own package, so the system
                            // settings screen opens this app's details page.
                            data = Uri.fromParts("package", packageName, null)
                        }
                    )
                }
            }
            // viewLifecycleOwner throws IllegalStateException if the fragment has no view when
            // this event arrives.
            7 -> {
                (p1 as FollowCityEvent)
                val fragment = target as MainLocalFragment
                fragment.viewLifecycleOwner.lifecycleScope.launch { fragment.mainLocalRefresh() }
            }
            8 -> {
                val binding =
                    (target as NewsBinding).header
                (p1 as Boolean).takeIf { it }?.run {
                    binding.ivStartTip.visibility = View.VISIBLE
                } ?: run {
                    binding.ivStartTip.visibility = View.GONE
                }
            }
            9 -> {
                (p1 as RewardBlockHintPopEvent).takeIf { it.from == "Post_NoADIcon" }?.run {
                    val fragment = target as PostFeedFragment
                    fragment.lifecycleScope.launch { fragment.postFeedAdCheck() }
                }
            }
            10 -> {
                (p1 as View)
                (target as ForceNewsPushActivity).trackClick("Close")
                // The click is tracked before the push screen is closed.
                target.closePush()
            }
            11 -> {
                (p1 as View)
                WeatherWarningPushActivity.onCloseClicked(target as WeatherWarningPushActivity)
            }
            else -> {
                (p1 as View)
                (target as ChildDetailActivity).childDetail?.let { detail ->
                    // Opens the child's link in the in-app browser (mode 7).
                    val intent = Intent(target, NewsLinkActivity::class.java)
                    intent.putExtra("INTENT_KEY_BROWSER_MODE", 7)
                    intent.putExtra("INTENT_KEY_BROWSER_URL", detail.linkUrl)
                    intent.putExtra("INTENT_KEY_SHOW_BEFORE_AD", false)
                    // The browser activity is started from target itself, and a null childDetail
                    // skips the launch.
                    target.startActivity(intent)
                }
            }
        }
    }
}

/** The countdown's start tip in the news header (layout_news_header), which its binding does not name. */
private val app.ui.binding.HeaderBinding.ivStartTip: View
    get() = root.findViewById<View>(com.gallatra.android.novanews.R.id.iv_start_tip)!!
