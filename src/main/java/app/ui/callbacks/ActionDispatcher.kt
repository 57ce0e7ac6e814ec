/*
 * Routes one incoming value to one of thirty behaviours, chosen by the integer kind fixed at
 * construction, with target as the screen, dialog or model object that behaviour acts on. Each
 * branch casts target and p1 to the types it expects, so a dispatcher built with a mismatched kind
 * and target throws a ClassCastException on its first call. Most branches return Unit; branches 3
 * and 5 return a computed value, and several dialog branches return whatever
 * dismissAllowingStateLoss returns. Every kind outside 0 to 28, negative ones included, falls into
 * the else branch for the no-ads icon on the world screen.
 */
package app.ui.callbacks

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.text.TextUtils
import android.view.View
import androidx.lifecycle.lifecycleScope
import api.NewsApi
import api.UserCenter
import app.ads2.AdManager
import app.comment.like.CommentLikeHelper
import app.location.CityLocator
import app.model.reaction.OneShotEvent
import app.popup.NewsMenuFactory
import com.gallatra.android.novanews.R.string as StringRes
import app.share2.ShareItemType
import app.util2.EventTracker
import app.util2.ViewUtils
import com.gallatra.android.novanews.core.eventbus.FollowCityEvent
import com.gallatra.android.novanews.core.eventbus.ManageCityTabSwitchEvent
import com.gallatra.android.novanews.core.eventbus.NetworkChangeEvent
import com.gallatra.android.novanews.core.eventbus.RefreshUserEvent
import com.gallatra.android.novanews.model.City
import com.gallatra.android.novanews.model.News
import com.gallatra.android.novanews.model.NewsModel
import com.gallatra.android.novanews.model.RealtimeNewsType
import com.gallatra.android.novanews.model.SmallNews
import com.gallatra.android.novanews.model.election.ElectionCandidateH2h
import com.gallatra.android.novanews.ui.comment.RepliesListActivity
import com.gallatra.android.novanews.ui.dialog.BlockAdsDialogFragment
import com.gallatra.android.novanews.ui.dialog.CommentListBottomDialog
import com.gallatra.android.novanews.ui.dialog.ContactDialogFragment
import com.gallatra.android.novanews.ui.dialog.ElectionScheduleSubscriptionDialog
import com.gallatra.android.novanews.ui.dialog.NewsTagsDialogFragment
import com.gallatra.android.novanews.ui.dialog.PermissionAcceptFsiDialog
import com.gallatra.android.novanews.ui.dialog.PermissionHowNoticeDialog
import com.gallatra.android.novanews.ui.dialog.ReportCommentDialog
import com.gallatra.android.novanews.ui.dialog.ShareDialog
import com.gallatra.android.novanews.ui.dialog.TimeTrendsTypeSelectDialog
import com.gallatra.android.novanews.ui.home.CitySearchFragment
import com.gallatra.android.novanews.ui.home.MainLocalFragment
import com.gallatra.android.novanews.ui.home.MainWorldFragment
import com.gallatra.android.novanews.ui.home.find.FollowFragment
import com.gallatra.android.novanews.ui.home.ko.CardNewsContentFragment
import com.gallatra.android.novanews.ui.home.local.NorLocalFragment
import com.gallatra.android.novanews.ui.home.news.HeadlinesFragment
import com.gallatra.android.novanews.ui.home.notice.CommentNoticeFragment
import com.gallatra.android.novanews.ui.home.weather.WeatherDetailActivity
import com.gallatra.android.novanews.ui.login.LoginActivity
import com.gallatra.android.novanews.ui.me.read.ReadNewsActivity
import com.gallatra.android.novanews.ui.news.detail.NewsDetailActivity
import com.gallatra.android.novanews.ui.news.detail.NewsLinkActivity
import com.gallatra.android.novanews.ui.news.search.SearchContentFragment
import com.gallatra.android.novanews.ui.settings.AppSettingActivity
import com.gallatra.android.novanews.ui.settings.CitySearchActivity
import com.gallatra.android.novanews.ui.settings.LocationSettingFragment
import com.gallatra.android.novanews.ui.task.TaskActivity
import com.gallatra.android.novanews.ui.vip.ProductionActivity
import eventbus.EventBusHolder
import kotlinx.coroutines.launch

// Handles one callback per kind, each bound to its own host object.
class ActionDispatcher(
    private val target: Any,
    private val kind: Int
) : (Any?) -> Any {

    /**
     * The expected type of p1 depends on kind: an Int height, a NewsApi, a OneShotEvent, a bus
     * event, a Boolean, a View, a String or a City, and in some branches it is only type-checked
     * and never read.
     */
    override fun invoke(
        p1: Any?
    ): Any {
        when (kind) {
            0 -> {
                // p1 is a height copied onto the empty-state root's layout params; if the binding
                // or its params are null the call does nothing.
                val height = p1 as Int
                (target as FollowFragment).emptyBinding?.root?.let { view ->
                    view.layoutParams?.height = height
                }

                return Unit
            }
            1 -> {
                val host = target as AppSettingActivity
                // The settings activity itself is the context for the navigator, and the 2 is
                // passed through unchanged.
                host.startActivity(CitySearchActivity.Navigator.open(host, 2))
                return Unit
            }
            2 -> {
                val f = target as LocationSettingFragment

                // Without a registered launcher the click is ignored; otherwise the system
                // app-details page for this app's own package is opened through the launcher, so
                // its result returns to that launcher's callback.
                f.restoreToMainLauncher?.let { launcher ->
                    val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
                        data = Uri.fromParts(
                            "package",
                            f.requireActivity().packageName,
                            null
                        )
                    }
                    launcher.launch(intent)
                }
                return Unit
            }
            3 -> {
                // The request body carries only the candidate id under people_id, and the call's
                // result is returned as is, so the caller decides how to run or await it.
                val api = p1 as NewsApi
                val home = target as ElectionCandidateH2h
                val body = HashMap<String, Any>()
                body["people_id"] = home.id
                return api.followCandidate(body)
            }
            4 -> {
                // A null event or a null result of consume() leaves the fragment untouched; only a
                // non-null news replaces host.news before refreshContent runs, so the refresh sees
                // the new item.
                val card = p1 as OneShotEvent<News>?
                val next = card?.consume()

                if (next != null) {
                    val host = target as CardNewsContentFragment
                    host.news = next

                    host.refreshContent()
                    return Unit
                }
                return Unit
            }
            // Returning a marker for the collection itself keeps a collection that contains itself
            // from recursing without end when it is printed.
            5 -> {
                // Element rendering for the collection's toString
                return if (p1 === target as AbstractCollection<*>) "(this Collection)" else p1.toString()
            }
            6 -> {
                // A followed city needs no action here
                p1 as FollowCityEvent
                // The two casts only check types and throw on a wrong event or host; with the
                // right types nothing else happens.
                target as NorLocalFragment
                return Unit
            }
            7 -> {
                val event = p1 as NetworkChangeEvent
                val host = target as HeadlinesFragment
                // shouldRefresh is cleared on the first network change after it was set, even when
                // the network is unavailable, so a later reconnect reloads only if the flag has
                // been set again.
                if (host.shouldRefresh) {
                    host.shouldRefresh = false
                    if (event.isAvailable) {
                        host.reload()
                    }
                }
                return Unit
            }
            8 -> {
                val host = target as CommentNoticeFragment
                // Reading loadingDialogLazy.value creates the dialog even for a hide call. True
                // shows it only when not already showing and only while the fragment has an
                // activity, so it is not added twice; false dismisses it allowing state loss, so
                // it does not throw after the state has been saved.
                host.loadingDialogLazy.value.apply {
                    if (p1 as Boolean) {
                        if (!isShowing)
                            host.activity?.let {
                                show(it.supportFragmentManager)
                            }
                    } else {
                        if (isShowing)
                            dismissAllowingStateLoss()
                    }
                }
                return Unit
            }
            9 -> {
                // The clicked view is only type-checked; going through the dispatcher lets any
                // registered back callbacks run before the default finish.
                p1 as View
                (target as WeatherDetailActivity).onBackPressedDispatcher.onBackPressed()
                return Unit
            }
            10 -> {
                p1 as RefreshUserEvent
                val host = target as TaskActivity
                // loadData runs in a coroutine bound to the activity's lifecycle, so it is
                // cancelled when the activity is destroyed; each RefreshUserEvent starts a new
                // one.
                host.lifecycleScope.launch { host.loadData() }
                return Unit
            }
            11 -> {
                p1 as View
                (target as LoginActivity).onBackPressedDispatcher.onBackPressed()
                return Unit
            }
            12 -> {
                // Only true posts the tab switch, keyed by the event class name and carrying the
                // city's serviceCityId; when the bus holder returns null nothing is posted.
                if (p1 as Boolean) {
                    val event = ManageCityTabSwitchEvent(
                        (target as City).serviceCityId
                    )
                    EventBusHolder.get()?.post(
                        false,
                        ManageCityTabSwitchEvent::class.java.name,
                        event
                    )
                }
                return Unit
            }
            // On pager page 0 every SmallNews.Item in the news adapter's current list is marked
            // selected; on any other page the same is done for CommonNewsItem rows of the video
            // adapter. The copied list holds the same item objects, so the displayed rows change
            // and a full notifyDataSetChanged redraws them; rows of other types are left as they
            // are.
            13 -> {
                (target as ReadNewsActivity).let { activity ->
                    if (activity.binding.viewPager.currentItem == 0) {
                        activity.newsFragment.adapter?.let { adapter ->

                            adapter.differ.currentList.toMutableList().forEachIndexed { index, item ->
                                (item as? SmallNews.Item)?.select = true

                            }
                            adapter.notifyDataSetChanged()
                        }
                    } else {
                        // Without a video adapter the branch returns before touching any rows.
                        val rows = activity.videoFragment.adapter ?: return Unit
                        rows.items.toMutableList().forEachIndexed { index, item ->
                            (item as? NewsModel.CommonNewsItem)?.select = true

                        }
                        rows.notifyDataSetChanged()
                    }
                }
                return Unit
            }
            14 -> {
                p1 as View
                // The click is logged before the back navigation.
                EventTracker.getInstance().logEvent("Back_Home_Click")
                (target as NewsDetailActivity).onBackPressedDispatcher.onBackPressed()
                return Unit
            }
            15 -> {
                val activity = target as NewsLinkActivity
                val news = activity.news
                // The first click builds the popup through NewsMenuFactory and caches it in
                // menuPopup, routing item clicks to onMenuItemClick; later clicks reuse it,
                // showing it on the menu button only while the activity is neither finishing nor
                // destroyed. If the factory returns null, the next click builds it again.
                activity.menuPopup?.let {
                    if (!activity.isFinishing && !activity.isDestroyed) {
                        it.show(activity.toolbarBinding.menuButton)
                    }
                } ?: run {

                    activity.menuPopup = NewsMenuFactory.showNewsMenu(
                        news,
                        activity,
                        false,
                        activity.toolbarBinding.menuButton
                    ) {
                        activity.onMenuItemClick(it)
                    }
                }
                return Unit
            }
            16 -> {
                val host = target as RepliesListActivity
                // Nothing happens without a comment. The like animation plays and the button is
                // disabled only when going from unliked to liked, while the helper is called for
                // both directions with the inverted isLike.
                host.comment?.let { comment ->
                    host.binding.apply {
                        if (!comment.isLike) {
                            animLike.visibility = View.VISIBLE
                            animLike.playAnimation()
                            likeButton.isEnabled = false
                        }

                    }
                    CommentLikeHelper.updateCommentLikeStatus(
                        host.source,
                        comment,
                        !comment.isLike
                    )
                }
                return Unit
            }
            17 -> {
                val query = p1 as String?

                (target as SearchContentFragment).let { fragment ->
                    if (!(TextUtils.isEmpty(fragment.query) && TextUtils.isEmpty(query))) {
                        fragment.query = query.orEmpty()

                        fragment.binding?.swipeRefresh?.isRefreshing = true
                        val f = fragment.viewModelLazy.value
                        f.search(fragment.query)
                    }
                }
                return Unit
            }
            18 -> {
                // p1 becomes the dialog title; nothing is set when the binding or its title view
                // is null.
                val notice = p1 as String
                (target as CommentListBottomDialog).binding?.titleView?.setText(notice)
                return Unit
            }
            19 -> {
                p1 as View
                // Builds a feedback email to the address in App_EmailName, with a body from
                // App_Email_Content filled with one line of user id, device brand and model,
                // Android release, current city full name and the user's last country.
                val activity = (target as ContactDialogFragment).requireContext()

                val user2 = UserCenter.getCurrentUser()
                val emails = arrayOf(
                    activity.getString(StringRes.App_EmailName)
                )

                val device = Build.BRAND
                val buildModel = Build.MODEL
                // With no signed-in user, both user fields appear in this line as the text null.
                var display =
                    "User:${user2?.id} ${device}_$buildModel Android ${Build.VERSION.RELEASE} ${CityLocator.getCurrentCityFullName()} ${
                        UserCenter.getCurrentUser()?.lastCountry
                    }"
                var body = activity.getString(
                    StringRes.App_Email_Content,
                    display
                )

                //1.需要邮件发送
                val intent = Intent(Intent.ACTION_SENDTO)//它的action必须是Intent.ACTION_SENDTO
                intent.setData(Uri.parse("mailto:"))//用于过滤Email，如果没有此过滤，过滤出的结果有可能是短信和Email，通过过滤限定结果必定是Email
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)

                //2.需要发送的内容
                intent.putExtra(Intent.EXTRA_EMAIL, emails) // 可选的 "要发送给谁"
                intent.putExtra(Intent.EXTRA_TEXT, body)// 邮件内容
                intent.putExtra(
                    Intent.EXTRA_SUBJECT,
                    activity.getString(
                        StringRes.App_Email_Subject,
                        activity.getString(StringRes.App_Name)
                    )
                )

                //3.打开邮箱的页面
                if (intent.resolveActivity(activity.packageManager) != null) {
                    activity.startActivity(intent)
                } else {
                    ViewUtils.showToast(StringRes.App_NoUseEmail)
                }

                // The dialog is dismissed whether or not an email app was found, and the result of
                // dismissAllowingStateLoss is returned.
                return (target as ContactDialogFragment).dismissAllowingStateLoss()
            }
            20 -> {
                p1 as View
                // This and the next few close buttons just dismiss their dialog, allowing state
                // loss so the dismiss does not throw after the state has been saved.
                return (target as ElectionScheduleSubscriptionDialog).dismissAllowingStateLoss()
            }
            21 -> {
                p1 as View
                return (target as NewsTagsDialogFragment).dismissAllowingStateLoss()
            }
            22 -> {
                p1 as View
                EventTracker.getInstance()
                    .logEventWithTwoParams("OnlyFullScreen_Open_Click", "From", "Open")
                (target as PermissionAcceptFsiDialog).openFullScreenSettings()
                return Unit
            }
            23 -> {
                p1 as View
                return (target as PermissionHowNoticeDialog).dismissAllowingStateLoss()
            }
            24 -> {
                p1 as View
                return (target as ReportCommentDialog).dismissAllowingStateLoss()
            }
            25 -> {
                p1 as View
                (target as ShareDialog).handleShareItemClick(ShareItemType.ITEM_NEXT_DOOR)
                return Unit
            }
            26 -> {
                p1 as View
                val dialog = (target as TimeTrendsTypeSelectDialog)
                // ALL is reported through the dialog's itemSpacing callback before the dialog is
                // dismissed, so the choice is delivered even though the dialog then closes.
                dialog.itemSpacing.invoke(RealtimeNewsType.ALL)
                return dialog.dismissAllowingStateLoss()

            }
            27 -> {
                // A null city is ignored; otherwise the city is applied with fromManual true and
                // forceUpdate false, and the search history is cleared only after that.
                p1?.let {
                    CityLocator.updateCityIfNeeded(
                        it as City,
                        fromManual = true,
                        forceUpdate = false
                    )
                    (target as CitySearchFragment).clearHistory()

                }
                return Unit
            }
            28 -> {
                p1 as RefreshUserEvent
                (target as MainLocalFragment).let {
                    // On each RefreshUserEvent the city is refreshed first and the news reload
                    // follows.
                    it.refreshCity()
                    it.reloadNews()
                }
                return Unit
            }
            else -> {
                // When the fragment has no activity, or its activity is finishing or destroyed,
                // nothing happens and no click is logged.
                p1 as View
                val dest = (target as MainWorldFragment).activity
                if (dest != null && !dest.isFinishing && !dest.isDestroyed) {
                    EventTracker.getInstance().logEventWithTwoParams("NoAD_Icon_Click", "From", "Local")
                    dest.run {
                        // VIP users go to the product page tagged Local_VIPIcon; others get the
                        // block-ads dialog when the reward block has expired, and otherwise a
                        // toast with the App_NoADpop_Working text.
                        if (UserCenter.isVip) {
                            ProductionActivity.start(
                                dest,
                                "Local_VIPIcon"
                            )
                        } else {
                            if (AdManager.isRewardBlockExpired()) {
                                BlockAdsDialogFragment.Launcher.showIfNeeded(
                                    supportFragmentManager,
                                    from = "Local_NoADIcon"
                                )
                            } else {
                                val text = dest.getString(StringRes.App_NoADpop_Working)
                                ViewUtils.showToastText(text)
                            }
                        }
                    }
                }
                return Unit
            }
        }

    }
}
