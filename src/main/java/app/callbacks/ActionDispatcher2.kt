/*
 * Routes a one-argument callback to one of 30 behaviours, chosen by the index fixed at
 * construction: cases 0 to 28, plus a fallback for every other index. Each branch casts the stored
 * receiver and the incoming argument to the types that branch expects, and fails at the cast if
 * they do not match. Branches start activities, launch coroutine tasks in a lifecycle scope, post
 * events and LiveData updates, or dismiss dialogs, and then return Unit. The history-list branch
 * instead returns the API call's result. The class holds only the receiver and the index, so one
 * instance can be invoked any number of times.
 */
package app.callbacks

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.net.Uri
import android.view.View
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.sqlite.SQLiteConnection
import app.analytics.TaskUtils
import app.mycontent.detail.MyContentLikeViewModel
import app.news.detail.NewsStatHelper
import app.popup.AddDeskWidgetTipPop
import reading.ReadMode
import com.gallatra.android.novanews.R.drawable as DrawableRes
import com.gallatra.android.novanews.R.string as StringRes
import app.share2.ShareClientHolder
import app.share2.ShareItemType
import app.ui.EmptyStateView
import app.ui.action.HistoryTodayPopup
import app.ui.binding.FragmentReadNewsBinding
import app.ui.binding.MainPagerBinding
import app.ui.binding.PushControlTestBinding
import app.ui.fragmentactions.UiActionFunction
import app.userinfo.UploadPhotoCoroutine
import app.util2.EventTracker
import app.util2.ViewUtils
import api.NewsApi
import com.gallatra.android.novanews.core.eventbus.AddReplyEvent
import com.gallatra.android.novanews.core.eventbus.BlockUserEvent
import com.gallatra.android.novanews.core.eventbus.CommentLikeChangeEvent
import com.gallatra.android.novanews.core.eventbus.FavorNewsEvent
import com.gallatra.android.novanews.core.eventbus.NetworkChangeEvent
import com.gallatra.android.novanews.deskwidget.BigGoogleTrendsDeskWidget
import com.gallatra.android.novanews.deskwidget.DeskWidgetHelper
import com.gallatra.android.novanews.network.event.NewsEvent
import com.gallatra.android.novanews.network.event.NewsInterActiveEnum
import com.gallatra.android.novanews.ui.base.BaseOldFeedFragment
import com.gallatra.android.novanews.ui.base.NewsListFragment
import com.gallatra.android.novanews.ui.comment.RepliesListActivity
import com.gallatra.android.novanews.ui.deskwidget.DeskWidgetQuickAddActivity
import com.gallatra.android.novanews.ui.dialog.AddTrendsWidgetTipDialog
import com.gallatra.android.novanews.ui.dialog.CalendarPermissionDialog
import com.gallatra.android.novanews.ui.dialog.CommentMenuDialog
import com.gallatra.android.novanews.ui.dialog.DeeplinkCrimeMapDialog
import com.gallatra.android.novanews.ui.dialog.LoadingDialogFragment
import com.gallatra.android.novanews.ui.dialog.PermissionAcceptAllDialog
import com.gallatra.android.novanews.ui.dialog.PushControlTestDialog
import com.gallatra.android.novanews.ui.dialog.ReportUserDialog
import com.gallatra.android.novanews.ui.dialog.ShareDialog
import com.gallatra.android.novanews.ui.dialog.TypeFaceFontDialogFragment
import com.gallatra.android.novanews.ui.me.favor.FavorVideoFragment
import com.gallatra.android.novanews.ui.me.read.ReadNewsActivity
import com.gallatra.android.novanews.ui.me.read.ReadNewsFragment
import com.gallatra.android.novanews.ui.modifynickname.ModifyNickNameActivity
import com.gallatra.android.novanews.ui.news.detail.NewsDetailActivity
import com.gallatra.android.novanews.ui.news.detail.NewsLinkActivity
import com.gallatra.android.novanews.ui.news.search.SearchMediasFragment
import com.gallatra.android.novanews.ui.settings.AppSettingActivity
import com.gallatra.android.novanews.ui.settings.CitySearchActivity
import com.gallatra.android.novanews.ui.settings.LocationActivity
import com.gallatra.android.novanews.ui.settings.PrivacySettingActivity
import com.gallatra.android.novanews.ui.settings.discovery.DiscoveryMediaActivity
import com.gallatra.android.novanews.ui.share.ShareAppActivity
import com.gallatra.android.novanews.ui.task.TaskActivity
import com.gallatra.android.novanews.ui.task.reading.exchange.ExchangeReadingActivity
import com.facebook.share.model.SharePhoto
import com.facebook.share.model.SharePhotoContent
import com.facebook.share.widget.ShareDialog as FacebookShareDialog
import eventbus.EventBus
import eventbus.EventBusHolder
import java.util.ArrayList
import kotlinx.coroutines.launch

/**
 * Shared callback for several screens; [caseIndex] selects which behaviour runs
 * against [receiver].
 */
class ActionDispatcher2(private val receiver: Any?, private val caseIndex: Int) : Function1<Any?, Any?> {

    /**
     * Callers must pair each index with the argument type its branch casts to, because the
     * expected parameter type differs from branch to branch.
     */
    override operator fun invoke(param: Any?): Any? {
        return when (caseIndex) {
            0 -> {
                // The cast result is unused here and in the other click branches; it only checks
                // that the argument is a View and throws otherwise.
                param as View
                EventTracker.logAnalyticsEvent("Me_FollowingMedia_Click")
                // The nullable cast lets a null receiver skip navigation without throwing, but a
                // non-null receiver of another type still fails.
                val activity: Activity? = receiver as AppSettingActivity?
                if (activity != null) {
                    activity.startActivity(Intent(activity, DiscoveryMediaActivity::class.java))
                }
                Unit
            }
            1 -> {
                val cities: ArrayList<*> =
                    param as ArrayList<*>
                val citySearchActivity = receiver as CitySearchActivity
                // The task is launched in the activity's lifecycle scope, so it is cancelled if
                // the activity is destroyed before it finishes.
                citySearchActivity.lifecycleScope.launch(
                    block = CitySearchActivity.UpdateCitiesTask(citySearchActivity, cities, null)
                )
                Unit
            }
            2 -> {
                val arrayListParam: ArrayList<*> =
                    param as ArrayList<*>
                val locationActivity = receiver as LocationActivity
                // Same pattern as case 1, handing the received list to the location update task.
                locationActivity.lifecycleScope.launch(
                    block = LocationActivity.UpdateLocationsTask(locationActivity, arrayListParam, null)
                )
                Unit
            }
            3 -> {
                param as View
                val privacySettingActivity = receiver as PrivacySettingActivity
                // Nothing happens when no current user is loaded. Otherwise the interact setting
                // is set to 0 on the user object before the change handler receives it, so the
                // handler sees the new value.
                privacySettingActivity.currentUser?.let {
                    it.setInteractInfoForSelf(0)
                    privacySettingActivity.handleUserInfoChange(it)
                }
                Unit
            }
            4 -> {
                val uri =
                    param as Uri
                val callbackManager = ShareClientHolder.callbackManager
                val shareActivity = receiver as ShareAppActivity
                // A new share dialog is built on each call, while the callback manager comes from
                // the shared ShareClientHolder, so the dialog is registered with that shared
                // manager.
                val shareDialog = FacebookShareDialog(shareActivity)
                shareDialog.registerCallback(callbackManager, TaskUtils())

                // The Uri becomes the image URL of the only photo in the shared content.
                val sharePhoto = SharePhoto.Builder().setImageUrl(uri).build()
                val sharePhotoContent = SharePhotoContent.Builder().addPhoto(sharePhoto).build()

                shareDialog.show(sharePhotoContent)
                Unit
            }
            5 -> {
                val drawableParam =
                    param as Drawable
                @Suppress("UNCHECKED_CAST")
                val drawableCallback = receiver as (Drawable) -> Any?
                drawableCallback.invoke(drawableParam)
                Unit
            }
            6 -> {
                param as View
                val event = "RewardsCenter_MyRewards_Click"

                EventTracker.logAnalyticsEvent(event)
                // TaskActivity is used only as the Context that builds and starts the intent.
                val context: Context = receiver as TaskActivity
                val intent = Intent(context, ExchangeReadingActivity::class.java)
                context.startActivity(intent)
                Unit
            }
            7 -> {
                val emptyStateView = param as EmptyStateView
                val titleResId = StringRes.App_Video_NoneData
                val iconLineAdd = DrawableRes.icon_line_add
                val noVideo = DrawableRes.no_video
                val fragment = receiver as FavorVideoFragment
                // Case 5 of UiActionFunction, built once here, runs each time the empty state's
                // action is tapped.
                val actionFunction = UiActionFunction(fragment, 5)
                emptyStateView.showAction(titleResId, iconLineAdd, noVideo) { actionFunction() }
                Unit
            }
            8 -> {
                // The argument is only type-checked, and a null Boolean passes as well.
                param as Boolean?
                val newsFragment = receiver as ReadNewsFragment
                // When the binding is null, hiding the edit bar is skipped, but the mode reset
                // below still runs.
                val readNewsBinding = newsFragment.binding as FragmentReadNewsBinding?
                if (readNewsBinding != null) {
                    readNewsBinding.editBar?.let { editBar ->
                        editBar.setVisibility(View.GONE)
                    }
                }
                // NORMAL_MODE is applied to the fragment and, only when the host is a
                // ReadNewsActivity, to the activity as well, so both agree; the selection is
                // cleared last.
                val normalMode = ReadMode.NORMAL_MODE
                newsFragment.setMode(normalMode)
                val activity =
                    newsFragment.activity
                if (activity != null && activity is ReadNewsActivity) {
                    activity.updateMode(normalMode)
                }
                newsFragment.viewModel.resetSelection()
                Unit
            }
            9 -> {
                param as View
                val modifyNickNameActivity = receiver as ModifyNickNameActivity
                // The loading dialog is shown only if it is not already showing, but the upload
                // coroutine is launched on every click.
                if (!(modifyNickNameActivity.loadingDialog.value as LoadingDialogFragment).isShowing()) {
                    val loadingDialogFragment = modifyNickNameActivity.loadingDialog.value as LoadingDialogFragment
                    val supportFragmentManager = modifyNickNameActivity.supportFragmentManager
                    loadingDialogFragment.showDialog(supportFragmentManager)
                }
                modifyNickNameActivity.lifecycleScope.launch(
                    block = { UploadPhotoCoroutine(modifyNickNameActivity).run() }
                )
                Unit
            }
            10 -> {
                // Error callback; the throwable itself is not read.
                param as Throwable?
                val myContentLikeViewModel = receiver as MyContentLikeViewModel
                // postValue delivers both updates on the main thread even when this runs on
                // another thread: loading ends and the detail is cleared.
                myContentLikeViewModel.loading.postValue(false)
                myContentLikeViewModel.newsDetail.postValue(null)
                Unit
            }
            11 -> {
                // A null result does nothing at all: no event, no state change, no toast.
                val isLike =
                    param as Int?
                if (isLike != null) {
                    // FavorNewsEvent(1) is posted whenever a result arrives, liked or not, and
                    // only if a bus exists.
                    val favorNewsEvent = FavorNewsEvent(1)
                    val eventBus = EventBusHolder.getEventBus() as EventBus?
                    if (eventBus != null) {
                        eventBus.post(false, FavorNewsEvent::class.java.name, favorNewsEvent)
                    }
                    // Only 1 counts as liked, so 0 or 2, for example, both set favorState to
                    // false.
                    val isLiked = isLike == 1
                    val newsDetailActivity = receiver as NewsDetailActivity
                    newsDetailActivity.favorState = isLiked
                    // The analytics event and the toast follow isFavored(), which is read after
                    // favorState is assigned, not the raw result.
                    if (newsDetailActivity.isFavored()) {
                        NewsEvent.onNewsEvent(newsDetailActivity.newsItem, NewsInterActiveEnum.ActionFavorites)
                        ViewUtils.showToast(newsDetailActivity.getString(StringRes.App_Favor_Success))
                    } else {
                        NewsEvent.onNewsEvent(newsDetailActivity.newsItem, NewsInterActiveEnum.ActionNotFavorites)
                        ViewUtils.showToast(newsDetailActivity.getString(StringRes.App_CancelCollected))
                    }
                }
                Unit
            }
            12 -> {
                // This is the only branch whose value is not Unit: the result of
                // getHistoryNewsList is returned to the caller.
                val apiService = param as NewsApi
                val newsStatHelper = receiver as NewsStatHelper
                val paramName = "token"
                val token = newsStatHelper.token
                // The query map holds a single "token" entry, read from the helper at call time.
                val queryParams = hashMapOf<String, Any>(Pair(paramName, token))
                apiService.getHistoryNewsList(queryParams)
            }
            13 -> {
                val view =
                    param as View
                val textView = view as TextView?
                if (textView != null) {
                    val context: Context? = receiver as NewsLinkActivity?
                    if (context != null) {
                        // Clipboard errors are caught and printed rather than propagated, and the
                        // toast is then skipped.
                        try {
                            // "clipboard" is the value of Context.CLIPBOARD_SERVICE.
                            val clipboardManager = context.getSystemService("clipboard") as ClipboardManager
                            val text = textView.text.toString()
                            clipboardManager.setPrimaryClip(ClipData.newPlainText(context.toString(), text))
                            ViewUtils.showToast(context.getString(StringRes.App_Copyed))
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }
                Unit
            }
            14 -> {
                val addReplyEvent =
                    param as AddReplyEvent
                val feedFragment = receiver as BaseOldFeedFragment
                // viewLifecycleOwner ties the task to the fragment's view, so the task is
                // cancelled when the view is destroyed; reading it before the view exists throws.
                val lifecycleOwner = feedFragment.viewLifecycleOwner
                lifecycleOwner.lifecycleScope.launch(
                    block = BaseOldFeedFragment.AddReplyTask(feedFragment, addReplyEvent, null)
                )
                Unit
            }
            15 -> {
                val blockUserEvent =
                    param as BlockUserEvent
                val baseNewsListFragment = receiver as NewsListFragment
                // Same view-scoped launch as case 14, here for a block-user event.
                val lifecycleOwner = baseNewsListFragment.viewLifecycleOwner
                lifecycleOwner.lifecycleScope.launch(
                    block = NewsListFragment.BlockUserTask(baseNewsListFragment, blockUserEvent, null)
                )
                Unit
            }
            16 -> {
                val commentLikeChangeEvent =
                    param as CommentLikeChangeEvent
                val repliesListActivity = receiver as RepliesListActivity
                // The task is scoped to the activity's lifecycle, unlike the fragment cases above.
                repliesListActivity.lifecycleScope.launch(
                    block = RepliesListActivity.CommentLikeChangeTask(commentLikeChangeEvent, repliesListActivity, null)
                )
                Unit
            }
            17 -> {
                param as View
                // Analytics is logged before the add attempt, and widgetShown is set after
                // addWidget without checking its outcome.
                EventTracker.logAnalyticsEventWithParam("Widget_Add_Click", "From", "Me")
                val widgetSource = DeskWidgetHelper.DeskWidgetSource.Me
                val deskWidgetQuickAddActivity = receiver as DeskWidgetQuickAddActivity
                val googleTrendsWidget = BigGoogleTrendsDeskWidget::class.java
                DeskWidgetHelper.addWidget(deskWidgetQuickAddActivity, googleTrendsWidget, widgetSource)
                deskWidgetQuickAddActivity.widgetShown = true
                Unit
            }
            18 -> {
                val networkChangeEvent =
                    param as NetworkChangeEvent
                val searchMediasFragment = receiver as SearchMediasFragment
                // The refresh happens at most once per pending flag. The flag is kept while the
                // network is unavailable, so a later available event still refreshes.
                if (searchMediasFragment.pendingRefresh) {
                    if (networkChangeEvent.isAvailable) {
                        searchMediasFragment.pendingRefresh = false
                        searchMediasFragment.refresh()
                    }
                }
                Unit
            }
            19 -> {
                val pushId = receiver as String
                val connection = param as SQLiteConnection
                // The placeholder is bound by its 1-based index to the receiver string, so every
                // fcm_push row with that push_id is deleted.
                val statement = connection.prepare("DELETE FROM fcm_push where push_id = ?")
                // The finally block closes the statement even if binding or stepping throws.
                try {
                    statement.bindText(1, pushId)
                    statement.step()
                } finally {
                    statement.close()
                }
                Unit
            }
            20 -> {
                param as View
                EventTracker.logAnalyticsEventWithParam("Widget_Add_Click", "From", "GoogleTrend")
                val addTrendsWidgetTipDialog = receiver as AddTrendsWidgetTipDialog
                val lifecycle = addTrendsWidgetTipDialog.requireActivity().lifecycle
                val state = lifecycle.currentState
                // The widget is added only while the host activity is at least STARTED; otherwise
                // the click just closes the dialog.
                val isAtLeastStarted = state.isAtLeast(Lifecycle.State.STARTED)
                if (isAtLeastStarted) {
                    val requireActivity = addTrendsWidgetTipDialog.requireActivity()
                    val widgetSource = DeskWidgetHelper.DeskWidgetSource.GoogleTrend
                    val googleTrendsWidget = BigGoogleTrendsDeskWidget::class.java
                    DeskWidgetHelper.addWidget(requireActivity, googleTrendsWidget, widgetSource)
                }
                // dismissAllowingStateLoss avoids the exception that a plain dismiss throws once
                // the host has saved its state.
                addTrendsWidgetTipDialog.dismissAllowingStateLoss()
                Unit
            }
            21 -> {
                param as View
                val calendarPermissionDialog = receiver as CalendarPermissionDialog
                calendarPermissionDialog.openAppSettings()
                Unit
            }
            22 -> {
                param as View
                val commentMenuDialog = receiver as CommentMenuDialog
                // The "report" result is sent before dismissing, so the listener receives it even
                // though the dialog then closes.
                commentMenuDialog.sendActionResult("report")
                commentMenuDialog.dismissAllowingStateLoss()
                Unit
            }
            23 -> {
                param as View
                val dialogFragment = receiver as DeeplinkCrimeMapDialog
                dialogFragment.dismissAllowingStateLoss()
                Unit
            }
            24 -> {
                param as View
                val historyTodayPopup = receiver as HistoryTodayPopup
                val presenter = historyTodayPopup.presenter
                // The optional presenter callback runs first, and the popup is dismissed whether
                // or not one is set.
                if (presenter != null) {
                    presenter.invoke()
                }
                historyTodayPopup.dismiss()
                Unit
            }
            25 -> {
                param as View
                val tipDialog = receiver as PermissionAcceptAllDialog
                // The pager is moved back to page 0, and the dialog itself stays open. Nothing
                // happens if the binding or its view pager is null.
                val mainPagerBinding = tipDialog.binding as MainPagerBinding?
                if (mainPagerBinding != null) {
                    mainPagerBinding.viewPager?.let { viewPager ->
                        viewPager.setCurrentItem(0)
                    }
                }
                Unit
            }
            26 -> {
                param as View
                val pushControlTestDialog = receiver as PushControlTestDialog
                val activity = pushControlTestDialog.requireActivity()
                val pushControlTestBinding = pushControlTestDialog.binding as PushControlTestBinding?
                val anchor = pushControlTestBinding?.let { binding -> binding.container }
                AddDeskWidgetTipPop(activity).showAsDropDown(anchor)
                Unit
            }
            27 -> {
                param as View
                val reportUserDialog = receiver as ReportUserDialog
                reportUserDialog.dismissAllowingStateLoss()
                Unit
            }
            28 -> {
                param as View
                // The click is routed through the share dialog's own handler as the ITEM_INSTAGRAM
                // item.
                val shareItemType = ShareItemType.ITEM_INSTAGRAM
                val shareDialog = receiver as ShareDialog
                shareDialog.handleShareItemClick(shareItemType)
                Unit
            }
            else -> {
                // This fallback catches every index outside 0..28, including negative ones, and
                // closes the font dialog.
                param as View
                val typeFaceFontDialogFragment = receiver as TypeFaceFontDialogFragment
                typeFaceFontDialogFragment.dismissAllowingStateLoss()
                Unit
            }
        }
    }
}
