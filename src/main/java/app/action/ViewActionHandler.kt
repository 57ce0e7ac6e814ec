/*
 * Packs fifteen numbered callbacks and one default callback into a single function object. caseId
 * picks the branch, owner and payload are fixed when the object is built, and p1 is whatever the
 * caller passes at invocation. Each branch casts these values to the types it expects, so a
 * handler built with the wrong objects for its caseId fails with ClassCastException when invoked,
 * not when constructed. The branches cover picker folder choice, news clicks and reactions, the
 * settings badge, sharing, a weather request, subscription choice, DAO inserts, the report and
 * rate dialogs, a header tip and the no-network retry. Every branch returns Unit except case 6,
 * which returns the API call's result.
 */
package app.action

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.ResolveInfo
import android.os.Bundle
import android.view.View
import androidx.lifecycle.lifecycleScope
import app.adapter.DiscoveryMediaAdapter as MediaAdapter
import app.adapter.SubscriptionAdapter
import app.adapter.holder.ClickListenerHolder
import api.NewsApi
import app.db.dao.CommentRecordDaoImpl
import app.db.dao.FavorNewsDao
import app.model.reaction.ClickAction
import app.news.detail.NewsNavigator
import com.gallatra.android.novanews.R.string as StringRes
import app.share.ShareTitleProvider
import app.share2.ShareItemType
import app.share2.ShareUtils
import app.ui.NoNetworkView
import app.ui.actions.NewsLastParagraphViewHolder
import app.ui.actions.NewsReactionViewHolder
import app.ui.binding.AppSettingBinding
import app.ui.binding.CustomReportDialogBinding
import app.ui.binding.CountdownBinding as HeaderBinding
import app.ui.binding.RateDialogBinding
import app.ui.binding.SelectPicBinding
import app.util2.EventTracker
import app.util2.NewsCoroutineScopes
import app.util2.ViewUtils as ToastUtils
import com.gallatra.android.novanews.model.CommentRecord
import com.gallatra.android.novanews.model.CommonMoreModel
import com.gallatra.android.novanews.model.DockEmojiEnum
import com.gallatra.android.novanews.model.FavorNews
import com.gallatra.android.novanews.model.News
import com.gallatra.android.novanews.model.NewsMediaV2
import com.gallatra.android.novanews.network.rsp.pay.SubscriptionProduct
import com.gallatra.android.novanews.ui.dialog.CustomReportDialogFragment
import com.gallatra.android.novanews.ui.dialog.NoticePermissionTipDialogFragment
import com.gallatra.android.novanews.ui.dialog.RateDialogFragment
import com.gallatra.android.novanews.ui.home.HomeDailyFragment
import com.gallatra.android.novanews.ui.post.PostFeedFragment
import com.gallatra.android.novanews.ui.selectpic.SelectPicActivity
import com.gallatra.android.novanews.ui.settings.AppSettingActivity
import com.gallatra.android.novanews.ui.settings.PreferenceSettingsActivity
import com.gallatra.android.novanews.ui.share.ShareAppActivity
import com.gallatra.android.novanews.ui.share.ShareItems
import com.tencent.mmkv.MMKV
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import androidx.sqlite.SQLiteConnection as b_2
import weather.detail.WeatherDetailViewModel

class ViewActionHandler(
    val caseId: Int,
    val owner: Any,
    val payload: Any?
) : (Any?) -> Any? {
    /**
     * p1 changes meaning per case: it is a clicked View, a link string, a NewsApi or a database
     * connection. Cases 0, 2, 3, 8, 11, 12 and 13 ignore it.
     */
    override fun invoke(p1: Any?): Any? {
        return when (caseId) {
            0 -> {
                // Case 0, picking a folder in the picker: the holder's folderPath becomes the
                // current folder before the adapter is redrawn and the photos are reloaded.
                val path = (payload as SelectPicActivity.FolderViewHolder).folderPath
                val self = owner as SelectPicActivity
                self.currentFolder = path
                self.folderAdapter.notifyDataSetChanged()
                // A zero-length path is the all-images entry that loadImage adds with an empty
                // name, so a fixed string is shown instead of a folder name.
                if (path.length == 0) {
                    (self.binding as SelectPicBinding).tvFolder.setText(StringRes.App_Post_27)
                } else {
                    val binding = self.binding as SelectPicBinding
                    // File.name keeps only the last segment, so a relative path like
                    // "DCIM/Camera/" is labelled "Camera".
                    val name = File(path).name
                    binding.tvFolder.text = name
                }
                // The folder list is closed before updatePhotoList runs.
                self.showFolderList(false)
                self.updatePhotoList()
                Unit
            }
            1 -> {
                // Case 1: the click is reported first, then passed on with the clicked view as a
                // detail click.
                val view = p1 as View
                val holder = owner as NewsLastParagraphViewHolder
                val news = payload as News
                holder.reportClick(news)
                holder.onItemClick.invoke(view, news, ClickAction.DETAIL_CLICK_NEWS)
                Unit
            }
            2 -> {
                val news = owner as News
                val liked = news.isLiked
                val emoji = DockEmojiEnum.SURPRISED
                val type = emoji.type
                val holder = payload as NewsReactionViewHolder
                // Case 2: the surprise animation plays unless the news already carries a reaction
                // of the same type. For example, isLiked equal to SURPRISED's type with isReAction
                // true skips it. onReactionClick runs either way.
                if (liked != type || !news.isReAction) {
                    NewsReactionViewHolder.playReactionAnim(
                        holder.binding.ivSurprise,
                        holder.binding.labelSurprise
                    )
                }
                holder.onReactionClick(emoji, news)
                Unit
            }
            3 -> {
                var clicked: Boolean
                try {
                    // Case 3: a missing key and an MMKV failure both count as not yet clicked.
                    clicked = MMKV.defaultMMKV().decodeBool("preference_red_brade_click", false)
                } catch (e: Exception) {
                    e.toString()
                    clicked = false
                }
                val activity: Activity? = payload as AppSettingActivity
                // Only an unclicked state stores the flag, hides this item's badge and refreshes
                // the badge state. A failed write is ignored and the badge is hidden anyway.
                if (!clicked) {
                    try {
                        MMKV.defaultMMKV().encode("preference_red_brade_click", true)
                    } catch (e: Exception) {
                        e.toString()
                    }
                    (owner as AppSettingBinding).itemPreference.setBadgeVisible(false)
                    AppSettingActivity.updateRedBadge()
                }
                if (activity != null) {
                    // The preference screen opens on every click, marked as coming from "Me".
                    val intent = Intent(activity, PreferenceSettingsActivity::class.java)
                    intent.putExtra("KEY_FROM", "Me")
                    activity.startActivity(intent)
                }
                Unit
            }
            4 -> {
                // Case 4: p1 is the link to share; when shareToTwitter reports false, a toast asks
                // the user to install the app.
                val uri = p1 as String
                val title = (payload as ShareTitleProvider).getShareTitle(ShareItemType.ITEM_TWITTER)
                if (!ShareUtils.shareToTwitter(owner as ShareAppActivity, title, uri, null)) {
                    ToastUtils.show(StringRes.App_Share_install)
                }
                Unit
            }
            5 -> {
                val uri = p1 as String
                val result = payload as ShareItems.ShareResult
                val title = result.provider.getShareTitle(ShareItemType.ITEM_REDDIT)
                val context: Context = owner as ShareAppActivity
                var shared = false
                try {
                    // Case 5 builds a plain-text send intent by hand and targets the first
                    // resolved activity whose package name starts with the Reddit package prefix.
                    val intent = Intent("android.intent.action.SEND")
                    intent.type = "text/plain"
                    intent.putExtra(
                        "android.intent.extra.TEXT",
                        ShareUtils.buildShareText(context, title, uri)
                    )
                    intent.addFlags(1)
                    val list = context.packageManager.queryIntentActivities(intent, 0)
                    var info: ResolveInfo? = null
                    for (item in list) {
                        val packageName = item.activityInfo.packageName
                        if (packageName.startsWith("com.reddit.frontpage", false)) {
                            info = item
                            break
                        }
                    }
                    // With a match, the intent is pinned to that package and wrapped in a chooser
                    // titled with the app name. shared is set only after startActivity returns.
                    if (info != null) {
                        intent.setPackage(info.activityInfo.packageName)
                        context.startActivity(
                            Intent.createChooser(
                                intent,
                                context.getString(
                                    StringRes.App_Share,
                                    context.getString(StringRes.App_Name)
                                )
                            )
                        )
                        shared = true
                    }
                } catch (e: Throwable) {
                    e.printStackTrace()
                }
                // No Reddit activity, or any exception while resolving or starting it, leaves
                // shared false and shows the install toast.
                if (!shared) {
                    ToastUtils.show(StringRes.App_Share_install)
                }
                Unit
            }
            6 -> {
                // Case 6: payload is the city id and p1 the API. The request is built from the
                // view model's token and returned to the caller instead of Unit.
                val cityId = payload as String
                val api = p1 as NewsApi
                val viewModel = owner as WeatherDetailViewModel
                val params = HashMap<String, Any?>()
                params["token"] = viewModel.token
                params["city_id"] = cityId
                // getWeather replaces null values with empty strings, so a null token is sent as
                // "".
                api.getWeather(params)
            }
            7 -> {
                // Case 7 forwards the clicked view and its media item to the holder's click
                // callback.
                val v = p1 as View
                val media = payload as NewsMediaV2
                val viewHolder = owner as MediaAdapter.MediaViewHolder
                viewHolder.onItemClick.invoke(v, media)
                Unit
            }
            8 -> {
                val self = owner as SubscriptionAdapter
                val currentItem = self.selectedProduct
                val product = payload as SubscriptionProduct
                // Case 8: tapping the product that is already selected (same itemId) returns at
                // once, without the callback or a redraw.
                if (currentItem != null) {
                    currentItem.itemId
                    product.itemId
                    if (currentItem.itemId == product.itemId) {
                        return Unit
                    }
                }
                // Otherwise the selection changes, the optional listener is told, and every row is
                // rebound so that both the old and the new selection redraw.
                self.selectedProduct = product
                product.itemId
                self.onSelectedChanged?.invoke()
                self.notifyDataSetChanged()
                Unit
            }
            9 -> {
                // Cases 9 and 10 run an insert on the connection given as p1: one comment record,
                // or a whole list of favorite news.
                val connection = p1 as b_2
                val record = payload as CommentRecord
                val dao = owner as CommentRecordDaoImpl
                dao.insertionAdapter.insert(connection, record)
                Unit
            }
            10 -> {
                val connection = p1 as b_2
                val items = payload as ArrayList<*>
                val dao = owner as FavorNewsDao
                dao.insertAdapter.insert(connection, items as ArrayList<FavorNews>)
                Unit
            }
            11 -> {
                val fragment = owner as CustomReportDialogFragment
                val binding = payload as CustomReportDialogBinding
                // Case 11: a source of "ai" logs its own event and submits through submitAiReport.
                // Every other source logs with its from value and uses submitReport. The rest of
                // both branches is identical.
                if ("ai" == fragment.from) {
                    EventTracker.logEvent("AI_Summary_Report_Custom_Confirm_Click")
                    // The submit runs on IO in a new scope with the shared exception handler, so
                    // it is not tied to the dialog and continues after the dismissal below.
                    CoroutineScope(Dispatchers.IO + NewsCoroutineScopes.exceptionHandler).launch {
                        fragment.submitAiReport(binding)
                    }
                    // A failure to hide the keyboard is printed and ignored, so the dismissal and
                    // the tip still happen.
                    try {
                        fragment.hideKeyboard()
                    } catch (e: Throwable) {
                        e.printStackTrace()
                        e.message
                    }
                    // dismissAllowingStateLoss lets this run even after the host state is saved;
                    // the report tip then opens on the parent fragment manager.
                    fragment.dismissAllowingStateLoss()
                    // 6 对应 NoticeTipEnum.REPORT
                    val tipFragment = NoticePermissionTipDialogFragment()
                    val bundle = Bundle()
                    bundle.putInt("arg_type", 6)
                    tipFragment.arguments = bundle
                    tipFragment.showSafely(fragment.parentFragmentManager)
                } else {
                    EventTracker.logEventWithParam("Sum_NoneInterested_OthersInputDialog_Confirm_Click", "From", fragment.from)
                    CoroutineScope(Dispatchers.IO + NewsCoroutineScopes.exceptionHandler).launch {
                        fragment.submitReport(binding)
                    }
                    try {
                        fragment.hideKeyboard()
                    } catch (e: Throwable) {
                        e.printStackTrace()
                        e.message
                    }
                    fragment.dismissAllowingStateLoss()
                    // 6 对应 NoticeTipEnum.REPORT
                    val tipFragment = NoticePermissionTipDialogFragment()
                    val bundle = Bundle()
                    bundle.putInt("arg_type", 6)
                    tipFragment.arguments = bundle
                    tipFragment.showSafely(fragment.parentFragmentManager)
                }
                Unit
            }
            12 -> {
                val fragment = owner as RateDialogFragment
                val it = fragment.activity
                // Case 12 does nothing once the dialog is detached from its activity.
                if (it != null) {
                    EventTracker.logEventWithParam("ScoreDialog_FeedBack_Submit_Click", "From", fragment.from)
                    try {
                        // The rating is marked done before submission starts, so it stays marked
                        // even if the submit fails.
                        MMKV.defaultMMKV().encode("grade_done", true)
                    } catch (e: Exception) {
                        e.toString()
                    }
                    val binding = payload as RateDialogBinding
                    // The submit uses the activity's lifecycleScope, so it outlives the dialog but
                    // is cancelled when the activity is destroyed.
                    it.lifecycleScope.launch {
                        fragment.submitFeedback(binding)
                    }
                }
                Unit
            }
            13 -> {
                val binding = owner as HeaderBinding
                // Case 13 reacts only while the start tip icon is visible, and only for an
                // activity that is neither destroyed nor finishing.
                if (binding.ivStartTip.visibility == View.VISIBLE) {
                    EventTracker.logEvent("TodayInHistory_DateClick")
                    val fragment = payload as PostFeedFragment
                    val it = fragment.activity
                    if (it != null && !it.isDestroyed && !it.isFinishing) {
                        val item = HomeDailyFragment.todayNews
                        // With no today item, nothing happens and the tip stays. Otherwise the tip
                        // flag is cleared before the detail page opens.
                        if (item != null) {
                            fragment.headerViewModel.showStartTip.value = false
                            NewsNavigator.openNewsDetail(it, item)
                        }
                    }
                }
                Unit
            }
            // Case 14 passes the view and the more-item to onItemClick, which the extension at the
            // end of this file maps to onClickListener.
            14 -> {
                (owner as ClickListenerHolder).onItemClick.invoke(
                    p1 as View,
                    payload as CommonMoreModel,
                    ClickAction.CLICK_LOCAL_SERVICE_MORE
                )
                Unit
            }
            else -> {
                // Any other caseId is the no-network retry: the clicked view gets refreshTag as
                // its tag before payload's listener receives it.
                val view = p1 as View
                val self = owner as NoNetworkView
                view.tag = self.refreshTag
                EventTracker.logEvent("NotNetWork_Refresh_Click")
                (payload as View.OnClickListener).onClick(view)
                Unit
            }
        }
    }

}

/** A city's weather news page as case 6 asks for it (token and city_id): the weather recommend feed. */
private fun NewsApi.getWeather(params: HashMap<String, Any?>) =
    getWeatherRecommendFeed(HashMap(params.mapValues { it.value ?: "" }))

/** The holder's click handler, under the name case 14 (the local-service "more" click) calls it by. */
private val ClickListenerHolder.onItemClick get() = onClickListener
