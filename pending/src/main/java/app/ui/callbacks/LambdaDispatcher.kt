package app.ui.callbacks

import android.app.NotificationManager
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import api.UserCenter
import com.gallatra.android.novanews.NewsApplication
import com.gallatra.android.novanews.core.eventbus.AddCommentEvent
import com.gallatra.android.novanews.core.eventbus.BackgroundFavorEvent
import com.gallatra.android.novanews.core.eventbus.BlockUserEvent
import com.gallatra.android.novanews.core.eventbus.LikeShareEvent
import com.gallatra.android.novanews.core.eventbus.LocationChooseEvent
import com.gallatra.android.novanews.core.eventbus.LocationEvent
import com.gallatra.android.novanews.core.eventbus.NoInterestedEvent
import com.gallatra.android.novanews.core.eventbus.RefreshPowerEvent
import com.gallatra.android.novanews.core.eventbus.RefreshUserEvent
import com.gallatra.android.novanews.deskwidget.DeskWidgetHelper
import com.gallatra.android.novanews.deskwidget.MinGoogleTrendsDeskWidget
import com.gallatra.android.novanews.model.News
import com.gallatra.android.novanews.model.election.ElectionCandidateDetail
import com.gallatra.android.novanews.ui.base.BaseOldFeedFragment
import com.gallatra.android.novanews.ui.comment.RepliesListActivity
import com.gallatra.android.novanews.ui.deskwidget.DeskWidgetQuickAddActivity
import com.gallatra.android.novanews.ui.dialog.LocationChooseDialog
import com.gallatra.android.novanews.ui.home.find.FollowFragment
import com.gallatra.android.novanews.ui.home.jp.EarthquakeInfoFragment
import com.gallatra.android.novanews.ui.home.video.BaseVideoFragment
import com.gallatra.android.novanews.ui.maps.EventNewsListActivity
import com.gallatra.android.novanews.ui.maps.SafetyMapActivity
import com.gallatra.android.novanews.ui.me.read.ReadNewsActivity
import com.gallatra.android.novanews.ui.me.read.ReadVideoFragment
import com.gallatra.android.novanews.ui.modifynickname.ModifyNickNameActivity
import com.gallatra.android.novanews.ui.mycontent.MyContentCommentVideoFragment
import com.gallatra.android.novanews.ui.news.detail.BaseNewsContentFragment
import com.gallatra.android.novanews.ui.news.detail.NewsContentFragment
import com.gallatra.android.novanews.ui.news.detail.NewsDetailActivity
import com.gallatra.android.novanews.ui.news.detail.NewsLinkActivity
import com.gallatra.android.novanews.ui.news.search.SearchContentFragment
import com.gallatra.android.novanews.ui.news.search.SearchMediasFragment
import com.gallatra.android.novanews.ui.settings.AppSettingActivity
import com.gallatra.android.novanews.ui.settings.CitySearchActivity
import com.gallatra.android.novanews.ui.settings.LocationActivity
import com.gallatra.android.novanews.ui.settings.NewsNotificationSettingsActivity
import com.gallatra.android.novanews.ui.share.ShareAppActivity
import com.gallatra.android.novanews.ui.task.TaskActivity
import com.gallatra.android.novanews.widget.LikeShareView
import com.gallatra.android.novanews.widget.interaction.InteractionCommentView
import com.facebook.share.model.ShareLinkContent
import com.facebook.share.widget.ShareDialog
import app.ui.binding.ActivityNewsLinkBinding
import app.ui.binding.FavorNewsBinding
import app.ui.binding.ProfileEditBinding
import app.election.holder.ElectionScheduleHolder
import app.model.reaction.ClickAction
import app.model.reaction.OneShotEvent
import eventbus.EventBusCore
import eventbus.EventBusHolder
import kotlinx.coroutines.launch
import location.LocationCallbacks
import app.ui.actions.NoticeViewHolder
import com.gallatra.android.novanews.ui.home.video.NewsCardItem
import com.gallatra.android.novanews.ui.home.video.VideoPlayerType
import reading.ReadMode
import com.gallatra.android.novanews.R.string as StringRes
import result.ActionResult
import result.messageRes
import result.nickname
import result.success
import actions.ListCommitCallback as RunnableDispatcher
import app.analytics.TaskUtils as ShareResultCallback
import app.share2.ShareClientHolder as FacebookShareHelper
import app.util2.CalendarUtils
import app.util2.EventTracker
import app.util2.PreferenceStore
import app.util2.ViewUtils as ToastUtils

/**
 * Shared callback whose behaviour is chosen by [callbackId]; [target] is the object the callback acts on.
 */
class LambdaDispatcher(val target: Any?, val callbackId: Int) : Function1<Any?, Any?> {
    /**
     * Each callbackId fixes the types of target and p1; a mismatch throws ClassCastException at
     * the cast. Any id outside 0 to 28 takes the else branch and treats target as a
     * SearchMediasFragment.
     */
    override fun invoke(p1: Any?): Any? {
        return when (callbackId) {
            0 -> {
                p1 as View
                ((target as FollowFragment).activity)?.run {
                    EventTracker.logEventWithTwoParams("RewardsCenter_Icon_Click", "From", "Follow")
                    TaskActivity.start(this, "Home_PointsIcon")
                }
                Unit
            }
            1 -> {
                p1 as View
                (target as InteractionCommentView).onCommentClick()
                Unit
            }
            2 -> {
                val v = p1 as View
                val viewHolder = target as NoticeViewHolder
                viewHolder.onClick.invoke(v, "noticeHide", ClickAction.CLICK_NOTICE_OPEN)
                val notificationManager = v.context.getSystemService(
                    "notification"
                ) as NotificationManager
                if (notificationManager.areNotificationsEnabled()) NewsApplication.appContext
                EventTracker.logEventWithTwoParams("AllowNotice_Permission_Click", "location", viewHolder.location)
                Unit
            }
            3 -> {
                val news = p1 as List<News>?
                val eq = target as EarthquakeInfoFragment
                val binding = eq.viewBinding as FavorNewsBinding?
                val mRefresh = binding?.swipeRefresh?.isRefreshing ?: false
                binding?.swipeRefresh?.setRefreshing(false)
                eq.scrollTracker.isLoading = false
                eq.newsAdapter?.stopLoading()
                if (!news.isNullOrEmpty()) {
                    // An empty or null list never reaches submitList, so the adapter keeps its
                    // previous items and the empty state is shown.
                    eq.newsAdapter?.submitList(news, RunnableDispatcher(mRefresh, eq, 0))
                } else {
                    eq.updateEmptyState()
                }
                Unit
            }
            4 -> {
                p1 as View
                EventTracker.logAnalyticsEvent("Me_NotificaionSetting_Click")
                val targetActivity = target as AppSettingActivity
                targetActivity.startActivity(Intent(targetActivity, NewsNotificationSettingsActivity::class.java).apply { putExtra("from", "Me") })
                Unit
            }
            5 -> {
                val locationEvent = p1 as LocationChooseEvent
                // The stored GPS city is cleared before the chooser opens.
                PreferenceStore.putValue(null, "key_gps_location_city")
                val weatherManager = LocationChooseDialog().apply {
                    setCities(locationEvent.city1, locationEvent.city2)
                    onCitySelected = LocationCallbacks(0)
                }
                weatherManager.show((target as CitySearchActivity).supportFragmentManager, null)
                Unit
            }
            6 -> {
                val locationEvent = p1 as LocationEvent
                val context = target as LocationActivity
                var shouldRefresh = false
                // Code 0 is the success path. The country is re-read from preferences, and a
                // refresh is requested only when it differs from the previous value.
                if (locationEvent.code == 0) {
                    val prev = (context.countryCode)
                    context.countryCode = PreferenceStore.getString("key_location_country")
                    if (context.countryCode != prev) shouldRefresh = true
                } else {
                    ToastUtils.showToast(context.getString(StringRes.App_Location_Failed))
                }
                // Row 0 is redrawn with the "location" payload on success and on failure alike.
                context.locationAdapter.notifyItemChanged(0, "location")
                if (shouldRefresh) context.locationRepository.refresh()
                Unit
            }
            7 -> {
                p1 as View
                val context = p1.context
                val candidate = target as ElectionCandidateDetail
                // Parse or launch failures, such as no app handling the URI, are printed and
                // swallowed, so the click does nothing.
                try {
                    val uri = Uri.parse(candidate.sourceUrl)
                    val intent = Intent(Intent.ACTION_VIEW, uri)
                    // NEW_TASK lets the launch work when the view's context is not an Activity.
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    context.startActivity(intent)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                Unit
            }
            8 -> {
                p1 as View
                val vh = target as ElectionScheduleHolder
                vh.scheduleItem?.let { elec ->
                    val context = vh.binding.root.context
                    // Only a FragmentActivity context inserts the schedule; other contexts, or a
                    // null scheduleItem, make the click a no-op.
                    when (context) {
                        is FragmentActivity -> {
                            val scheduleInfo = elec.scheduleInfo
                            // The insert runs in the activity's lifecycle scope and is cancelled
                            // if the activity is destroyed first.
                            context.lifecycleScope.launch {
                                CalendarUtils.insertSchedule(context, scheduleInfo)
                            }
                        }
                    }
                }
                Unit
            }
            9 -> {
                val url = p1 as String
                val activity = target as ShareAppActivity
                ShareDialog(activity).apply {
                    // The callback is registered before show so the share result is delivered
                    // through FacebookShareHelper.callbackManager.
                    registerCallback(FacebookShareHelper.callbackManager, ShareResultCallback())
                    val linkContent = ShareLinkContent.Builder().setContentUrl(Uri.parse(url)).build()
                    show(linkContent)
                }
                Unit
            }
            10 -> {
                val videoQuickEvent = p1 as AddCommentEvent
                (target as BaseVideoFragment).let { fragment ->
                    fragment.pagerAdapter.onCommentAdded(videoQuickEvent.commentInfo.newId, true)
                }
                Unit
            }
            11 -> {
                val success = p1 as Boolean
                // A false result does nothing; only success reloads the task list.
                if (success) (target as TaskActivity).let {
                    it.lifecycleScope.launch { it.loadTasks() }
                }
                Unit
            }
            12 -> {
                p1 as RefreshPowerEvent
                (target as EventNewsListActivity).let {
                    it.lifecycleScope.launch { it.refreshPower() }
                }
                Unit
            }
            13 -> {
                p1 as View
                (target as SafetyMapActivity).mapClickHandler.handle("CrimeMap")
                Unit
            }
            15 -> {
                val image = p1 as Bitmap
                (target as Function1<Any?, Any?>).invoke(image)
                Unit
            }
            16 -> {
                // The argument is ignored; the screen is always reset to NORMAL_MODE, and the
                // activity is updated only when it is a ReadNewsActivity.
                p1 as Boolean?
                val readMode = ReadMode.NORMAL_MODE
                (target as ReadVideoFragment).let {
                    it.changeMode(readMode)
                    it.activity?.run {
                        if (this is ReadNewsActivity) {
                            updateMode(readMode)
                        }
                    }
                    it.readViewModel.refresh()
                }
                Unit
            }
            17 -> {
                val result = p1 as ActionResult<*, *, *>
                (target as ModifyNickNameActivity).run {
                    // Loading is dismissed before either outcome is handled.
                    dismissLoading()
                    if (result.success as Boolean) {
                        val newNickname = result.nickname as String
                        // On success the cached user is renamed and saved before RefreshUserEvent
                        // is posted, so listeners read the new name. The screen then closes.
                        UserCenter.getCurrentUser()?.apply {
                            name = newNickname
                            UserCenter.saveUser(this)
                        }
                        val event = RefreshUserEvent()
                        (EventBusHolder.getCore() as EventBusCore?)?.postEvent(false, RefreshUserEvent::class.java.name, event)
                        finish()
                    } else {
                        // On failure the screen stays open and the returned message resource is
                        // shown in tipText.
                        val msgId = (result.messageRes as Number).toInt()
                        (getBinding() as ProfileEditBinding).tipText.setText(msgId)
                    }
                }
                Unit
            }
            18 -> {
                val originComment = p1 as View
                (target as MyContentCommentVideoFragment.CommentViewHolder).let { holder ->
                    holder.content?.let { content -> holder.onItemClick.invoke(originComment, content) }
                }
                Unit
            }
            19 -> {
                val newsCardItem = p1 as News?
                newsCardItem?.let {
                    if (newsCardItem.videoId.startsWith("www.youtube", false)) {
                        (target as ArrayList<Any>).add(0, NewsCardItem(newsCardItem, VideoPlayerType.WEBVIEW))
                    } else {
                        (target as ArrayList<Any>).add(0, NewsCardItem(newsCardItem, VideoPlayerType.EXOPLAYER))
                    }
                }
                Unit
            }
            20 -> {
                val isShowLine = p1 as Boolean
                (target as BaseNewsContentFragment<*>).detailAdapter?.updateHideLine(isShowLine)
                Unit
            }
            21 -> {
                val oneShotEvent = p1 as OneShotEvent<*>?
                val latestNewsContent = oneShotEvent?.consume() as News?
                (target as NewsContentFragment).let { fragment ->
                    if (latestNewsContent != null) {
                        // A result with newsId 0 ends this branch early, so refreshContent is not
                        // called for it.
                        if (latestNewsContent.newsId == 0L) return@let Unit
                        // The first news to arrive becomes detailNews; later results are copied
                        // into it by copyDetailInfo instead of replacing it.
                        if (fragment.detailNews == null) {
                            fragment.detailNews = latestNewsContent
                        }
                        val readPercent = try {
                            // Math.rint rounds to the nearest integer, with halves going to the
                            // even neighbour, so 1500 of 2000 characters gives 75 and 2.5 gives 2.
                            // Any failure here leaves the percentage at 0.
                            Math.rint(latestNewsContent.content.length * 100.0 / latestNewsContent.contentLength).toInt()
                        } catch (t: Throwable) {
                            0
                        }
                        // maxReadProgress only ever grows, so a shorter update never lowers the
                        // recorded progress.
                        if (fragment.maxReadProgress < readPercent) fragment.maxReadProgress = readPercent
                        fragment.detailNews?.run {
                            latestNewsContent.copyDetailInfo(this)
                            fragment.noCover = !this.noPicModeHasCover()
                        }
                        fragment.refreshContent()
                    } else {
                        fragment.refreshContent()
                    }
                }
                Unit
            }
            22 -> {
                val favorEvent = p1 as BackgroundFavorEvent
                (target as NewsDetailActivity).let { activity ->
                    activity.news?.run {
                        if (favorEvent.newsId == newsId) {
                            // Only an event for the news shown here updates favorState. postValue
                            // may be called from any thread.
                            activity.detailViewModel.favorState.postValue(if (favorEvent.favor) 1 else 0)
                        }
                    }
                }
                Unit
            }
            23 -> {
                val event = p1 as LikeShareEvent
                (target as NewsLinkActivity).let { activity ->
                    activity.news?.run {
                        // Counts are copied only when the event's newsId matches, and the
                        // like/share view is rebound afterwards.
                        if (event.news.newsId == newsId) {
                            this.showShareCount = event.news.shareCount
                            this.showLikeCount = event.news.likeCount
                            this.readCount = event.news.readCount
                            this.isLiked = event.news.isLiked
                            activity.news?.run {
                                (activity.getBinding() as ActivityNewsLinkBinding).likeShareView.setContentData(this)
                            }
                        }
                    }
                }
                Unit
            }
            24 -> {
                val event = p1 as NoInterestedEvent
                (target as BaseOldFeedFragment).let { fragment ->
                    fragment.viewLifecycleOwner.lifecycleScope.launch { fragment.removeNoInterestedNews(event) }
                }
                Unit
            }
            25 -> {
                p1 as View
                (target as RepliesListActivity).let { activity ->
                    activity.parentComment?.run {
                        // Nothing opens when parentComment is null.
                        activity.commentInputHelper?.showInput(activity.newsId, activity.commentId, activity.fromPage, content, userName, userId)
                    }
                }
                Unit
            }
            26 -> {
                val clickView = p1 as View
                LikeShareView.showMoreDialog(clickView.context, target as News, "Video")
                Unit
            }
            27 -> {
                p1 as View
                EventTracker.logEventWithTwoParams("Widget_Add_Click", "From", "Me")
                val activity = target as DeskWidgetQuickAddActivity
                DeskWidgetHelper.addWidget(activity, MinGoogleTrendsDeskWidget::class.java, DeskWidgetHelper.DeskWidgetSource.Me)
                // widgetShown is set right after the add request, whatever the request's outcome.
                activity.widgetShown = true
                Unit
            }
            28 -> {
                val filterBlockEvent = p1 as BlockUserEvent
                (target as SearchContentFragment).let { fragment ->
                    fragment.viewLifecycleOwner.lifecycleScope.launch { fragment.removeBlockedUser(filterBlockEvent) }
                }
                Unit
            }
            else -> {
                // A null result shows no toast. Success also resets the search input to an empty
                // default.
                val success = p1 as Boolean?
                success?.run {
                    (target as SearchMediasFragment).run {
                        if (success) {
                            ToastUtils.showToast(getString(StringRes.App_Common_Action_Success))
                            searchInput?.setDefaultInput("")
                        } else {
                            ToastUtils.showToast(getString(StringRes.App_Common_Action_Fail))
                        }
                    }
                }
                Unit
            }
        }
    }
}
