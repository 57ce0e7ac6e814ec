/*
 * Implements one Kotlin function object that stands in for many unrelated callbacks, such as view
 * click listeners, event-bus subscribers, result handlers and coroutine error handlers. The branch
 * is fixed by caseId when the object is built. Each call casts receiver to the screen, holder or
 * view model that branch works on, and casts p1 to the argument type that branch expects. A wrong
 * pairing throws ClassCastException at the cast. Branches share no state with one another. Most
 * return Unit, while cases 9 and 11 hand back the value of the call they make.
 */
package app.dispatch

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View

import androidx.lifecycle.lifecycleScope

import app.model.reaction.DialogQueueActivity

import app.callbacks.ActionDispatcher
import app.callbacks.GuideSource

import app.comment.ActionResult

import app.data.DatabaseHolder
import app.data.RequestConfig

import app.ui.binding.ActivityNewsLinkBinding
import app.ui.binding.CommentListBinding
import app.ui.binding.HomeVideoBinding

import app.election.holder.ElectionCandidateH2hHolder

import eventbus.EventBusHolder

import json.JsonUtils

import app.mycontent.detail.MyContentCommentViewModel

import api.NewsApi

import com.gallatra.android.novanews.R.string as StringRes

import callbacks.SearchViewModel

import analytics.AnalyticsLogger
import app.util2.AppLocaleUpdater
import analytics.DensityUtil
import app.util2.NewsCoroutineScopes
import app.util2.NewsFilter

import com.gallatra.android.novanews.ui.home.video.FeedItem
import com.gallatra.android.novanews.ui.home.video.NewsCardItem
import com.gallatra.android.novanews.ui.home.video.VideoPlayerType

import app.viewmodel.ErrorHandler

import result.ApiException
import com.gallatra.android.novanews.NewsApplication
import com.gallatra.android.novanews.core.eventbus.BlockMediaEvent
import com.gallatra.android.novanews.core.eventbus.FollowCityEvent
import com.gallatra.android.novanews.core.eventbus.GoogleReviewEvent
import com.gallatra.android.novanews.core.eventbus.NetworkChangeEvent
import com.gallatra.android.novanews.core.eventbus.NoInterestedEvent
import com.gallatra.android.novanews.core.eventbus.RefreshPowerEvent
import com.gallatra.android.novanews.core.eventbus.RestartAppCommand
import com.gallatra.android.novanews.deskwidget.LongNewsDeskWidget
import com.gallatra.android.novanews.deskwidget.DeskWidgetHelper
import com.gallatra.android.novanews.model.City
import com.gallatra.android.novanews.model.NewsModel
import com.gallatra.android.novanews.model.ObjTypeEnum
import com.gallatra.android.novanews.model.TopNewsModel
import com.gallatra.android.novanews.network.event.NewsEvent
import com.gallatra.android.novanews.network.event.NewsInterActiveEnum
import com.gallatra.android.novanews.ui.ad.FullScreenOpenScreenNativeAdActivity
import com.gallatra.android.novanews.ui.comment.CommentListFragment
import com.gallatra.android.novanews.ui.comment.NewsCommentActivity
import com.gallatra.android.novanews.ui.deskwidget.DeskWidgetQuickAddActivity
import com.gallatra.android.novanews.ui.dialog.ContactDialogFragment
import com.gallatra.android.novanews.ui.dialog.FutureWeatherDialog
import com.gallatra.android.novanews.ui.dialog.LoadingDialogFragment
import com.gallatra.android.novanews.ui.dialog.NewsReportDialogFragment
import com.gallatra.android.novanews.ui.dialog.NoticePermissionNewDialog
import com.gallatra.android.novanews.ui.election.ElectionCandidateMoreActivity
import com.gallatra.android.novanews.ui.home.news.LocalFragment
import com.gallatra.android.novanews.ui.home.video.BaseVideoFragment
import com.gallatra.android.novanews.ui.maps.SafetyMapActivity
import com.gallatra.android.novanews.ui.maps.SafetyReportActivity
import com.gallatra.android.novanews.ui.mycontent.MyContentLikeVideoFragment
import com.gallatra.android.novanews.ui.news.detail.NewsDetailActivity
import com.gallatra.android.novanews.ui.news.detail.NewsLinkActivity
import com.gallatra.android.novanews.ui.news.hot.HotNewsActivity
import com.gallatra.android.novanews.ui.news.search.SearchNewsFragment
import com.gallatra.android.novanews.ui.settings.AboutActivity
import com.gallatra.android.novanews.ui.settings.AppSettingActivity
import com.gallatra.android.novanews.ui.settings.LocalFollowCitySettingsActivity
import com.gallatra.android.novanews.ui.settings.LocalSettingActivity
import com.gallatra.android.novanews.ui.settings.LocationSettingFragment
import com.gallatra.android.novanews.ui.settings.PrivacySettingActivity
import com.gallatra.android.novanews.ui.splash.NewGuideCountryActivity
import com.gallatra.android.novanews.ui.video.VideoMediaHomeDetailFragment
import com.gallatra.android.novanews.ui.vip.ProductFragment
import com.gallatra.android.novanews.widget.LikeShareView
import com.gallatra.android.novanews.widget.interaction.InteractionView
import com.tencent.mmkv.MMKV

import java.util.ArrayList
import java.util.HashMap

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Runs one of several UI callbacks, selected by [caseId], against [receiver].
 */
class UiActionHandler(
    val receiver: Any?,
    val caseId: Int
) : Function1<Any?, Any?> {

    /**
     * The when expression is the return value, so each branch's last expression is what the caller
     * receives. Any caseId outside 0 to 28 falls through to the else branch.
     */
    override fun invoke(p1: Any?): Any? = when (caseId) {
        0 -> {
            // The cast of p1 to View below only checks the argument type; the clicked view itself
            // is not used.
            val panel = receiver as InteractionView
            (p1 as View)
            panel.collapse()
            Unit
        }
        1 -> {
            val activity = receiver as AboutActivity
            (p1 as View)
            AnalyticsLogger.logEventWithTwoParams("ContactUs_Click", "From", "Me_About")
            // The contact dialog is created lazily and cached on the activity, so repeated clicks
            // reuse one ContactDialogFragment instead of building a new one each time.
            val contactDialog = activity.mContactUsDialog ?: ContactDialogFragment().also { activity.mContactUsDialog = it }
            contactDialog.show(activity.supportFragmentManager)
            Unit
        }
        2 -> {
            val activity = receiver as AppSettingActivity
            val ctxActivity = activity
            (p1 as View)
            AnalyticsLogger.logAnalyticsEvent("Setup_Privacy_Click")
            // The intent targets the privacy settings screen and is started from the settings
            // activity itself.
            val intent = Intent(activity, PrivacySettingActivity::class.java)
            if (ctxActivity == null) {
                intent.addFlags(268435456)
            }
            activity.startActivity(intent)
            Unit
        }
        3 -> {
            val activity = receiver as LocalFollowCitySettingsActivity
            (p1 as View)
            val locationSettingActivity = Intent(activity, LocalSettingActivity::class.java)
            // The enum constant's name is passed as the origin extra, so the location settings
            // screen can read it back by name.
            locationSettingActivity.putExtra("EX_KEY_FROM", LocationSettingFragment.LocationSettingFrom.Follow_City.name)
            activity.startActivity(locationSettingActivity)
            Unit
        }
        4 -> {
            (p1 as View)
            val holder = receiver as ElectionCandidateH2hHolder
            AnalyticsLogger.logAnalyticsEvent("Election_Candidates_MoreCandidates_Click")
            // The context comes from the holder's root view, which need not be an Activity, so a
            // launch flag is added in that case before startActivity.
            val ctx = (holder.binding.root.context)
            val intent = Intent(ctx, ElectionCandidateMoreActivity::class.java)
            if (ctx !is Activity) {
                intent.addFlags(268435456)
            }
            ctx.startActivity(intent)
            Unit
        }
        5 -> {
            val fragment = receiver as LocalFragment
            (p1 as FollowCityEvent)
            // The reset flag is set before requestData(0) runs, and country and state are blanked,
            // so the reload starts without the previous location filter.
            fragment.isNeedResetNewsData = true
            val viewModel = fragment.recommendViewModel
            viewModel.country = ""
            viewModel.state = ""
            fragment.requestData(0)
            Unit
        }
        6 -> {
            val fragment = receiver as BaseVideoFragment
            // Rebuilds the video pager list without the item the user marked as not interesting.
            // Only NewsCardItem entries whose newsId differs from the event's are copied, so items
            // of any other FeedItem type are dropped as well.
            val tempList = ArrayList<FeedItem>()
            val evt = p1 as NoInterestedEvent
            fragment.pagerAdapter.videoItems
                .mapIndexed { index, item ->
                    if (item is NewsCardItem) {
                        if (evt.newsId != item.news.newsId) {
                            tempList.add(item)
                        }
                    }
                }
            try {
                // currentPage is kept while the list shrinks, so the item now at that index
                // becomes current. Example: items A, B, C with currentPage 1 and B removed give A,
                // C; lastNewsId becomes C and C is prefetched.
                if (tempList.size > fragment.currentPage) {
                    fragment.pagerAdapter.lastNewsId = (tempList.get(fragment.currentPage) as NewsCardItem).news.newsId
                    val news = (tempList.get(fragment.currentPage) as NewsCardItem).news
                    // Prefetching runs on the IO dispatcher inside the fragment's lifecycle scope,
                    // so it does not block the main thread and is cancelled with the fragment.
                    fragment.lifecycleScope.launch(Dispatchers.IO) {
                        fragment.prefetchVideo(news)
                    }
                }
            } catch (e: Throwable) {
                e.printStackTrace()
            }
            // The new list is handed to the adapter even when the index check failed or threw.
            fragment.pagerAdapter.setItems(tempList)
            Unit
        }
        7 -> {
            val activity = receiver as NewGuideCountryActivity
            val isSuccess = p1 as Boolean?

            try {
                // Skipped entirely once the activity is destroyed or finishing, since dismissing
                // dialogs or finishing it would act on a dead screen.
                if (!activity.isDestroyed && !activity.isFinishing) {
                    if (activity.loadingDialog != null) {
                        activity.loadingDialog?.dismissAllowingStateLoss()
                    }
                    // Guide config sync is launched on the app-wide scope, so it outlives this
                    // activity, and it runs whether or not the country update succeeded.
                    NewsCoroutineScopes.appScope.launch {
                        NewGuideCountryActivity.syncGuideConfig()
                    }
                    // A null result throws here; the catch below swallows it, so the dialog is
                    // already gone and the sync started, but neither the toast nor navigation
                    // happens.
                    if (isSuccess!!) {
                        activity.selectedCountry.toString()
                        // From the main guide flow the activity moves to its next step. Every
                        // other source applies the new locale and finishes the activity.
                        if (activity.guideSource === GuideSource.GUIDE) {
                            activity.goNextStep()
                        } else {
                            AppLocaleUpdater.applyLocale(NewsApplication.appContext)
                            // These three sources get an OK result with the restart flag set, so
                            // the caller decides how to restart. Any other source posts a
                            // RestartAppCommand on the event bus instead.
                            if (activity.guideSource === GuideSource.LOCATION_GUIDE
                                || activity.guideSource === GuideSource.SETTING || activity.guideSource === GuideSource.CITY_CHOOSE
                            ) {
                                val intent = Intent()
                                intent.putExtra("key_is_need_restart", true)
                                activity.setResult(Activity.RESULT_OK, intent)
                            } else {
                                val command = RestartAppCommand()
                                EventBusHolder.get()?.post(false, RestartAppCommand::class.java.name, command)
                            }
                            activity.finish()
                        }
                    } else {
                        DensityUtil.showToast(activity.getString(StringRes.App_Update_City_Fail))
                    }
                }
            } catch (e: Throwable) {
                e.printStackTrace()
            }
            Unit
        }
        8 -> {
            val holder = receiver as ErrorHandler
            (p1 as Throwable?)

            // Whatever Throwable arrives, the holder republishes its own stored value; the error
            // itself is ignored.
            holder.liveData.postValue(holder.value)
            Unit
        }
        9 -> {
            (receiver as DatabaseHolder).query(p1 as RequestConfig)
        }
        10 -> {
            val activity = receiver as SafetyMapActivity
            (p1 as View)
            // Packs the current city as JSON plus its coordinates, report type and city flag into
            // a Bundle, then passes that Bundle to the activity's report launcher.
            val launcher = activity.reportLauncher
            val comName = activity.city
            val latitude = comName.lat
            val longitude = activity.city.lng
            val reportType = activity.reportType
            val reportStage = activity.forCity

            val intent = Bundle()
            intent.putString("KEY_CITY", JsonUtils.toJson(comName))
            intent.putDouble("KEY_LAT", latitude)
            intent.putDouble("KEY_LON", longitude)
            intent.putInt("KEY_REPORT_TYPE", reportType)
            intent.putInt("KEY_FOR_CITY", reportStage)
            // A fixed origin tag travels with the request alongside the city data.
            intent.putString("KEY_FROM_EVENT", "FullRepost_Click")
            launcher.launch(intent)
            Unit
        }
        11 -> {
            val service = p1 as NewsApi
            val activity = receiver as SafetyReportActivity
            // Builds the query parameters from the activity's current city and report settings,
            // then returns whatever queryCityReport gives back.
            val map = HashMap<String, Any>()
            map.put("city_id", activity.city.serviceCityId)
            map.put("lat", activity.city.lat)
            map.put("lon", activity.city.lng)
            map.put("country", activity.city.iso)
            map.put("admin_name", activity.city.stateNameAscii)
            map.put("city_name", activity.city.cityNameAscii)
            map.put("report_type", activity.reportType)
            map.put("for_city", activity.forCity)
            service.queryCityReport(map)
        }
        12 -> {
            // The receiver is itself a city callback. It runs only for a non-null city, so a null
            // result is silently dropped.
            val city = p1 as City?
            if (city != null) {
                @Suppress("UNCHECKED_CAST")
                (receiver as (City) -> Unit).invoke(city)
            }
            Unit
        }
        13 -> {
            val viewModel = receiver as MyContentCommentViewModel
            (p1 as Throwable?)

            // Loading is cleared first. An ApiException then publishes its code paired with a null
            // result, while any other error or a null Throwable publishes null.
            viewModel.isLoading.postValue(false)
            if (p1 is ApiException) {
                viewModel.newsResult.postValue(Pair(p1.code, null))
            } else {
                viewModel.newsResult.postValue(null)
            }
            Unit
        }
        14 -> {
            // True shows the loading dialog and false dismisses it. Both paths first check
            // isShowing, so repeated calls with the same value do nothing.
            val isShow = p1 as Boolean
            val fragment = receiver as MyContentLikeVideoFragment

            if (isShow) {
                if (!(fragment.loadingDialog.value as LoadingDialogFragment).isShowing()) {
                    (fragment.loadingDialog.value as LoadingDialogFragment).show(fragment.parentFragmentManager)
                }
            } else if ((fragment.loadingDialog.value as LoadingDialogFragment).isShowing()) {
                (fragment.loadingDialog.value as LoadingDialogFragment).dismissAllowingStateLoss()
            }
            Unit
        }
        15 -> {
            @Suppress("UNCHECKED_CAST")
            val newsList = p1 as List<NewsModel>?
            run {
                // Converts only CommonNewsItem entries into video cards, so other NewsModel types
                // are skipped. A null list yields an empty list, which still replaces the
                // fragment's items.
                val databaseList = ArrayList<NewsCardItem>()
                newsList?.forEach { listItem ->
                    if (listItem is NewsModel.CommonNewsItem) {
                        val news = listItem.news
                        if (news.videoId.contains("www.youtube", false)) {
                            databaseList.add(NewsCardItem(news, VideoPlayerType.WEBVIEW))
                        } else {
                            databaseList.add(NewsCardItem(news, VideoPlayerType.EXOPLAYER))
                        }
                    }
                }
                val result = databaseList
                val fragment = receiver as VideoMediaHomeDetailFragment
                // Pull-to-refresh stops after the list is set. The binding is read as nullable, so
                // a fragment without a view skips it.
                fragment.setNewsList(result)
                (fragment.binding as HomeVideoBinding?)?.refreshLayout?.isRefreshing = false
            }
            Unit
        }
        16 -> {
            val activity = receiver as FullScreenOpenScreenNativeAdActivity
            (p1 as View)
            activity.finish()
            Unit
        }
        17 -> {
            val activity = receiver as NewsDetailActivity
            (p1 as RefreshPowerEvent)
            // refreshPowerState is called from a coroutine on the activity's lifecycle scope, so
            // the work stops when the activity is destroyed.
            activity.lifecycleScope.launch {
                activity.refreshPowerState()
            }
            Unit
        }
        18 -> {
            val activity = receiver as NewsLinkActivity
            (p1 as View)
            val binding = activity.getBinding() as ActivityNewsLinkBinding
            // Reveals the article chrome and hides the ad layout if one was inflated. The banner
            // loads only when the activity says it has one.
            binding.actionMoreNews.visibility = View.VISIBLE
            binding.bottomLayout.root.visibility = View.VISIBLE
            binding.interactionView.visibility = View.VISIBLE
            if (activity.adBinding != null) {
                activity.adBinding?.root?.visibility = View.GONE
            }
            if (activity.hasBannerAd) {
                (activity.getBinding() as ActivityNewsLinkBinding).bannerContainer.loadBanner()
            }
            if (!TextUtils.isEmpty(activity.linkUrl)) {
                // The WebView is blanked before the link URL is loaded again. An empty linkUrl
                // leaves the WebView untouched.
                activity.webView?.loadData("", "text/html", "UTF-8")
                activity.webView?.loadUrl(activity.linkUrl)
            }
            Unit
        }
        19 -> {
            val fragment = receiver as ProductFragment
            (p1 as View)
            AnalyticsLogger.logAnalyticsEvent("SubscribePage_VIPLoadingFailed_Refresh_Click")
            fragment.retryLoad()
            Unit
        }
        20 -> {
            (p1 as GoogleReviewEvent)
            // The stored flag defaults to false, and a storage exception also leaves it false.
            // Either way the review prompt is treated as not yet shown.
            var isShow: Boolean? = false
            try {
                isShow = MMKV.defaultMMKV()!!.decodeBool("grade_review_has_show_google", false)
            } catch (e: Exception) {
                e.toString()
            }
            if (!isShow!!) {
                val activity = receiver as DialogQueueActivity<*>
                // The follow-up action is posted through DensityUtil with the activity, and
                // nothing is shown immediately here.
                DensityUtil.post(activity, ActionDispatcher(activity, 14))
            }
            Unit
        }
        21 -> {
            val result = p1 as ActionResult?
            val fragment = receiver as CommentListFragment

            (fragment.binding as CommentListBinding?)?.refreshLayout?.isRefreshing = false
            fragment.lifecycleScope.launch {
                fragment.showComments(result)
            }
            Unit
        }
        22 -> {
            val activity = receiver as NewsCommentActivity
            (p1 as View?)
            // Toggles whether the location is shown, saves the new value for later comment drafts,
            // then reloads the comments. A storage failure is swallowed, and the reload still
            // happens.
            activity.showLocation = !activity.showLocation
            val isShowLocation = activity.showLocation
            try {
                MMKV.defaultMMKV()!!.encode("last_add_comment_is_show_location", isShowLocation)
            } catch (e: Exception) {
                e.toString()
            }
            NewsCommentActivity.reloadComments(activity)
            Unit
        }
        23 -> {
            (p1 as BlockMediaEvent)
            val newList = ArrayList<TopNewsModel>()
            val activity = receiver as HotNewsActivity
            run {
                // Keeps every row except TopNews and SearchTopNews items whose news is blocked by
                // NewsFilter.isVideoBlock. All other row types are copied unchanged and in order.
                activity.newsAdapter?.currentList
                    ?.mapIndexed { index, item ->
                        when (item) {
                            is TopNewsModel.TopNews -> {
                                if (!NewsFilter.isVideoBlock(item.news)) {
                                    newList.add(item)
                                }
                            }
                            is TopNewsModel.SearchTopNews -> {
                                if (!NewsFilter.isVideoBlock(item.news)) {
                                    newList.add(item)
                                }
                            }
                            else -> {
                                newList.add(item)
                            }
                        }
                    }
            }
            // With no adapter, nothing is filtered and nothing is submitted.
            activity.newsAdapter?.submitList(newList)
            Unit
        }
        24 -> {
            (p1 as View)
            AnalyticsLogger.logEventWithTwoParams("Widget_Add_Click", "From", "Me")
            val activity = receiver as DeskWidgetQuickAddActivity
            DeskWidgetHelper.addWidget(activity, LongNewsDeskWidget::class.java, DeskWidgetHelper.DeskWidgetSource.Me)
            // widgetShown is set as soon as addWidget returns, whatever the outcome of the
            // request.
            activity.widgetShown = true
            Unit
        }
        25 -> {
            val networkChangeEvent = p1 as NetworkChangeEvent
            val fragment = receiver as SearchNewsFragment
            // Acts only while a search is waiting for the network. The flag is cleared on the
            // first change event even if the network is still unavailable, so later events do not
            // trigger a reload.
            if (fragment.isWaitingNetwork) {
                fragment.isWaitingNetwork = false
                if (networkChangeEvent.isAvailable) {
                    fragment.reloadSearch()
                }
            }
            Unit
        }
        26 -> {
            val viewModel = receiver as SearchViewModel
            (p1 as Throwable?)

            // Any search error, including a null Throwable, publishes an empty result list.
            viewModel.resultLiveData.postValue(emptyList())
            Unit
        }
        27 -> {
            (p1 as View)
            val dialog = receiver as FutureWeatherDialog
            dialog.dismissAllowingStateLoss()
            Unit
        }
        28 -> {
            (p1 as View)
            val fragment = receiver as NewsReportDialogFragment
            // The report event is recorded before the null check, so it also fires when news is
            // null.
            NewsEvent.onNewsEvent(fragment.news, NewsInterActiveEnum.ActionReport)
            val news = fragment.news
            if (news != null) {
                if (news.objType == ObjTypeEnum.Video.type) {
                    AnalyticsLogger.logEventWithTwoParams("Sum_NoneInterested_FailNews_Click", "From", fragment.from)
                } else {
                    AnalyticsLogger.logEventWithTwoParams("Sum_NoneInterested_FailNews_Click", "From", fragment.from)
                }
                // The fake-news report runs on a new IO coroutine with the shared exception
                // handler, so a failure does not reach the caller. It is not tied to the dialog's
                // lifecycle.
                CoroutineScope(Dispatchers.IO + NewsCoroutineScopes.exceptionHandler).launch {
                    LikeShareView.reportFakeNews(news)
                }
            }
            // The success toast and dismissal happen right away, without waiting for the report to
            // finish, and also when news is null.
            DensityUtil.showSuccessToast(StringRes.App_Ratting_Success)
            fragment.dismissAllowingStateLoss()
            Unit
        }
        else -> {
            (p1 as View)
            // Every caseId not matched above closes the permission dialog.
            val dialog = receiver as NoticePermissionNewDialog
            dialog.dismissPermissionDialog()
            Unit
        }
    }
}
