/*
 * Routes click-style events through one callable whose action is chosen by a fixed case number:
 * each branch casts owner, payload and the argument to the types it expects, then acts. The
 * actions include forwarding comment, notice and weather clicks, a happy reaction, toggling a
 * notification category group, launching an election coroutine, sharing to one specific app,
 * closing a subscribe page, posting an empty like list, opening a ranking page, building an
 * election search request and opening a video. Every case returns Unit except case 9, which
 * returns the result of the API call. No state is kept between calls.
 */
package app.ui.listeners

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import app.ui.actions.NewsLastParagraphViewHolder
import app.util.ContextUtils as ActivityUtils
import app.election.holder.CandidateClickBlock
import app.election.holder.ElectionCandidateHolder
import api.NewsApi
import com.gallatra.android.novanews.core.eventbus.FinishAcEvent
import com.gallatra.android.novanews.core.eventbus.OpenMainVideoEvent
import com.gallatra.android.novanews.model.DockEmojiEnum
import com.gallatra.android.novanews.model.News
import com.gallatra.android.novanews.model.Notice
import com.gallatra.android.novanews.model.election.ElectionCandidate
import com.gallatra.android.novanews.model.reading.ReadingActivityBean
import com.gallatra.android.novanews.network.event.RecommendModuleActionEvent
import com.gallatra.android.novanews.network.rsp.comment.Comment
import com.gallatra.android.novanews.ui.settings.NewsNotificationCategorySettingsActivity
import com.gallatra.android.novanews.ui.share.ShareAppActivity
import com.gallatra.android.novanews.ui.task.reading.CurrentTaskRankingListActivity
import com.gallatra.android.novanews.ui.vip.ProductionActivity
import com.gallatra.android.novanews.weather.data.WeatherInfo
import app.share.ShareTitleProvider
import app.notice.NoticeViewHolder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import eventbus.EventBusCore
import eventbus.EventBusHolder
import app.share2.ShareItemType
import app.share2.ShareUtils
import com.gallatra.android.novanews.R.string as StringRes
import app.model.reaction.ClickAction
import app.util2.EventTracker
import app.util2.ViewUtils as ToastUtils
import app.comment.like.CommentLikeViewModel
import app.adapter.NoticeOptions
import app.ui.binding.BannerBinding
import app.home.click.ElectionPostViewModel
import app.adapter.holder.ArticleViewHolder
import app.adapter.holder.ClickListenerHolder

/**
 * owner and payload only have meaning together with caseId; a mismatched pair fails at the first
 * cast.
 */
class ClickHandler(
    val caseId: Int,
    val owner: Any?,
    val payload: Any?
) : (Any?) -> Any? {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?): Any? {
        when (caseId) {
            0 -> {
                val view = p1 as View
                val holder = owner as CommentViewHolder
                holder.clickListener.invoke(view, payload as Comment, ClickAction.CLICK_USER)
                return Unit
            }
            1 -> {
                val news = owner as News
                val emoji = DockEmojiEnum.HAPPY
                val holder = payload as NewsLastParagraphViewHolder
                // Bounce plays only when the news is not already reacted with HAPPY;
                // onReactionClick is called every time.
                if (news.isLiked != emoji.type || !news.isReAction) {
                    NewsLastParagraphViewHolder.playBounceAnimation(
                        holder.binding.ivHappy,
                        holder.binding.labelInterest
                    )
                }
                holder.onReactionClick(emoji, news)
                return Unit
            }
            2 -> {
                val topCategory = (owner as NewsNotificationCategorySettingsActivity.TopCategoryViewHolder).topCategory
                if (topCategory != null) {
                    val activity = payload as NewsNotificationCategorySettingsActivity
                    // Collects the ids of all sub categories under the tapped top category. A top
                    // category with no sub categories yields an empty set, which takes the close
                    // branch and changes nothing.
                    val categoryIds = NewsNotificationCategorySettingsActivity
                        .getSubCategories(activity, topCategory.categoryTopId)
                        .map { it.id }
                        .toSet()
                    val closedIds = activity.closedCategoryIds
                    // Any closed sub category means the whole top category gets opened again
                    if (categoryIds.any { closedIds.contains(it) }) {
                        EventTracker.logEventWithParams(
                            "NotificaionSetting_Interest_Open", "type", topCategory.getShowNameByLang("en"),
                            "Level", "1"
                        )
                        // Example: the sub ids are {3, 4} and the closed set is {4}. The any-check
                        // is true, so both ids are removed and the closed set becomes empty.
                        // Tapping again adds {3, 4} back.
                        closedIds.removeAll(categoryIds)
                    } else {
                        EventTracker.logEventWithParams(
                            "NotificaionSetting_Interest_Close", "type", topCategory.getShowNameByLang("en"),
                            "Level", "1"
                        )
                        closedIds.addAll(categoryIds)
                    }
                    // The whole adapter is refreshed because every sub category row of this group
                    // may have changed state.
                    activity.categoryAdapter.value.notifyDataSetChanged()
                }
                return Unit
            }
            3 -> {
                val holder = owner as ElectionCandidateHolder
                if (holder.binding.rootView.context is FragmentActivity) {
                    val context = holder.binding.rootView.context
                    (context as FragmentActivity).lifecycleScope.launch(
                        block = CandidateClickBlock(
                            holder, payload as ElectionCandidate, null
                        ) as suspend CoroutineScope.() -> Unit
                    )
                }
                return Unit
            }
            4 -> {
                val shareUrl = p1 as String
                // The share text combines the title for ITEM_NEXT_DOOR with the URL received in
                // p1.
                val title = (payload as ShareTitleProvider).getShareTitle(ShareItemType.ITEM_NEXT_DOOR)
                val context: Context = owner as ShareAppActivity
                val sendIntent = Intent("android.intent.action.SEND")
                sendIntent.type = "text/plain"
                sendIntent.putExtra("android.intent.extra.TEXT", ShareUtils.buildShareText(context, title, shareUrl))
                var shared = false
                try {
                    val resolveList = context.packageManager.queryIntentActivities(
                        sendIntent,
                        PackageManager.MATCH_DEFAULT_ONLY
                    )
                    var canIntent = false
                    // The first resolved activity that ShareUtils matches to this share item is
                    // targeted directly. If none matches, the lookup falls back to an exact
                    // package-name match.
                    val shareTarget = resolveList.firstOrNull {
                        ShareUtils.matchesShareItem(it, ShareItemType.ITEM_NEXT_DOOR)
                    }
                    if (shareTarget != null) {
                        sendIntent.setClassName(
                            shareTarget.activityInfo.packageName,
                            shareTarget.activityInfo.name
                        )
                        canIntent = true
                    }
                    if (!canIntent) {
                        val packageTarget = resolveList.firstOrNull {
                            it.activityInfo.packageName == "com.nextdoor"
                        }
                        if (packageTarget != null) {
                            sendIntent.setClassName(
                                packageTarget.activityInfo.packageName,
                                packageTarget.activityInfo.name
                            )
                            canIntent = true
                        }
                    }
                    // shared becomes true only after startActivity returns. So when no target is
                    // found, or any throwable occurs, the install toast is shown.
                    if (canIntent) {
                        context.startActivity(sendIntent)
                        shared = true
                    }
                } catch (e: Throwable) {
                    e.printStackTrace()
                }
                if (!shared) {
                    ToastUtils.showToast(StringRes.App_Share_install)
                }
                return Unit
            }
            5 -> {
                val view = p1 as View
                val holder = owner as NoticeViewHolder
                holder.onItemClick.invoke(view, payload as Notice, NoticeOptions.Action.MORE)
                return Unit
            }
            6 -> {
                // owner carries the page the subscribe screen was opened from, and it is logged as
                // the From value before the activity closes.
                EventTracker.logEventWithParam("SubscribePage_Close_Click", "From", owner as String)
                (payload as ProductionActivity).finish()
                return Unit
            }
            7 -> {
                val pageNoText = (owner as HashMap<String, Any?>)["page_no"] as String?
                val pageNo = if (pageNoText != null) pageNoText.toInt() else 1
                val viewModel = payload as CommentLikeViewModel
                // Posts an empty result list tagged with the view model's request tag and page,
                // then clears the loading flag so another request can start.
                viewModel.resultData.postValue(
                    Triple(viewModel.requestTag, emptyList<Any>().toMutableList(), pageNo)
                )
                viewModel.isLoading = false
                return Unit
            }
            8 -> {
                EventTracker.logEvent("EventBanner_Living_Click")
                val context = (owner as BannerBinding).bannerLayout.context
                val activity = ActivityUtils.findActivity(context)
                // Only a FragmentActivity reached from the banner's context can open the ranking
                // list; otherwise only the event is logged.
                if (activity != null && activity is FragmentActivity) {
                    CurrentTaskRankingListActivity.start(activity, (payload as ReadingActivityBean).activityId)
                }
                return Unit
            }
            9 -> {
                val newsApi = p1 as NewsApi
                val params = HashMap<String, Any>()
                // The request continues from the view model's nextToken; support_part is added
                // only when payload holds a value, and refresh_mode is always 1.
                params["token"] = (owner as ElectionPostViewModel).nextToken
                val supportPart = payload as String?
                if (supportPart != null) {
                    params["support_part"] = supportPart
                }
                params["refresh_mode"] = 1
                // This is the only case whose return value is the work itself: the caller gets
                // whatever searchElectionNews returns.
                return newsApi.searchElectionNews(params)
            }
            10 -> {
                val view = p1 as View
                val holder = owner as ClickListenerHolder
                holder.onClickListener.invoke(view, payload as WeatherInfo, ClickAction.CLICK_HEADER_WEATHER)
                return Unit
            }
            else -> {
                val source = (owner as ArticleViewHolder).source
                // An unrecognised source logs no click event and keeps the default origin of
                // foryou.
                var from = "foryou"
                when (source) {
                    "ForYou" -> EventTracker.logEvent("Foryou_Video_Click")
                    "NewsDetail" -> {
                        EventTracker.logEvent("NewsDetail_Video_Click")
                        from = "Detail"
                    }
                    "Local" -> {
                        EventTracker.logEvent("Local_Video_Click")
                        from = "local"
                    }
                }
                val news = payload as News
                RecommendModuleActionEvent.onEvent(from, "video", "click", news)
                // The finish event is posted as a normal event before the video event is posted as
                // sticky, so a receiver that registers later still receives the news id to open.
                val finishEvent = FinishAcEvent()
                val bus = EventBusHolder.getBus() as EventBusCore?
                if (bus != null) {
                    bus.postEvent(false, FinishAcEvent::class.java.name, finishEvent)
                }
                val openEvent = OpenMainVideoEvent(news.newsId)
                val stickyBus = EventBusHolder.getBus() as EventBusCore?
                if (stickyBus != null) {
                    stickyBus.postSticky(true, OpenMainVideoEvent::class.java.name, openEvent)
                }
                return Unit
            }
        }
    }
}
