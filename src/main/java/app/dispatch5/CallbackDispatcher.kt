/*
 * Maps one integer kind to one of 23 branches, so that a single function type can serve as a click
 * listener, an event handler, a network call or a result callback. The constructor fixes both the
 * object acted on and the kind. Each branch then casts target and its argument to the types that
 * kind expects, so a mismatched pairing throws ClassCastException when invoked. Most branches
 * yield Unit; kind 14 returns the value of an API call instead, and every kind outside 0 to 21
 * falls to the last branch, which handles a news list for the wanted-criminal screen.
 */
package app.dispatch5

import android.content.Context
import android.content.Intent
import android.view.View
import com.gallatra.android.novanews.core.eventbus.BlockUserEvent
import com.gallatra.android.novanews.core.eventbus.RefreshEndEvent
import com.gallatra.android.novanews.deskwidget.DeskWidgetHelper
import com.gallatra.android.novanews.deskwidget.LongWeatherDeskWidget
import com.gallatra.android.novanews.model.News
import com.gallatra.android.novanews.model.NewsMediaV2
import com.gallatra.android.novanews.model.NewsModel
import com.gallatra.android.novanews.model.TopNewsModel
import com.gallatra.android.novanews.network.req.FollowMediaReq
import com.gallatra.android.novanews.ui.deskwidget.DeskWidgetQuickAddActivity
import com.gallatra.android.novanews.ui.dialog.AiSummaryReportDialogFragment
import com.gallatra.android.novanews.ui.dialog.LocationGuideDialog
import com.gallatra.android.novanews.ui.dialog.NewsReportDialogFragment
import com.gallatra.android.novanews.ui.dialog.NoticePermissionNewDialog
import com.gallatra.android.novanews.ui.dialog.PermissionAcceptDialog
import com.gallatra.android.novanews.ui.dialog.PermissionHowFsiDialog
import com.gallatra.android.novanews.ui.dialog.ShareDialog
import com.gallatra.android.novanews.ui.dialog.ShareImageToDialog
import com.gallatra.android.novanews.ui.dialog.VideoHotNewsDialogFragment
import com.gallatra.android.novanews.ui.election.ElectionDiscussFragment
import com.gallatra.android.novanews.ui.home.MeFragment
import com.gallatra.android.novanews.ui.home.NoticeFragment
import com.gallatra.android.novanews.ui.home.NoticeSettingActivity
import com.gallatra.android.novanews.ui.home.en.WantedCriminalFragment
import com.gallatra.android.novanews.ui.news.hot.HotNewsActivity
import com.gallatra.android.novanews.ui.news.media.MediaHomeActivity
import com.gallatra.android.novanews.ui.post.PostActivity
import com.gallatra.android.novanews.ui.push.CrimeReportPushActivity
import com.gallatra.android.novanews.ui.settings.AppSettingActivity
import app.util2.EventTracker
import app.util2.NewsFilter
import api.NewsApi
import app.adapter.holder.EarthquakeViewHolder2
import eventbus.EventBus
import eventbus.EventBusHolder
import app.db.dao.UiClickHandler
import app.home.NoticeViewModel
import app.home.click.PostSourceType
import app.model.reaction.ClickAction
import actions.ListCommitCallback as RefreshCallback
import app.popup.CommonToolbarPop
import app.popup.MenuAction
import app.popup.NewsMenuHandler
import app.popup.ToolbarPopMenu
import app.post.SingleNewsViewModel
import com.gallatra.android.novanews.R.drawable as DrawableRes
import com.gallatra.android.novanews.R.string as StringRes
import app.share2.ShareItemType
import app.ui.action.SheetDialogBase
import app.ui.binding.FavorNewsBinding
import app.ui.binding.VideoTopNewsBinding

/** Shared callback whose behaviour is selected by [kind] and applied to [target]. */
class CallbackDispatcher(
    val target: Any,
    val kind: Int,
) : (Any?) -> Any? {
    /**
     * The value of the when block is discarded, so every branch except 14 and the early return in
     * the last branch reaches the final return of Unit.
     */
    override fun invoke(arg0: Any?): Any? {
        when (kind) {
            0 -> {
                // Rebuilds the hot-news list without blocked items; the event's contents are not
                // read, because NewsFilter.isBlocked decides for each item.
                val event = arg0 as BlockUserEvent
                val filterNews = ArrayList<TopNewsModel>()
                val h = target as HotNewsActivity
                val data = h.topNewsAdapter?.currentList
                // map is used only for its side effect of appending kept items to filterNews; the
                // list it returns is dropped.
                data?.map {
                    // Only the two top-news variants carry a news to check; any other variant
                    // counts as not blocked and is kept.
                    val isBlockUser = when (it) {
                        is TopNewsModel.TopNews -> {
                            NewsFilter.isBlocked(it.news)
                        }

                        is TopNewsModel.SearchTopNews -> {
                            NewsFilter.isBlocked(it.news)
                        }

                        else -> false
                    }
                    if (!isBlockUser) {
                        filterNews.add(it)
                    }
                }
                h.topNewsAdapter?.submitList(filterNews)
                Unit
            }

            1 -> {
                val view = arg0 as View
                // Closes the media home screen; the clicked view is not used.
                val h = target as MediaHomeActivity
                h.finish()
                Unit
            }

            2 -> {
                val view = arg0 as View
                // Logs the click with the Me source, requests a long weather widget tagged with
                // that same source, then sets widgetShown on the activity.
                EventTracker.instance.logEventWithTwoParams("Widget_Add_Click", "From", "Me")
                val activity = target as DeskWidgetQuickAddActivity
                DeskWidgetHelper.addWidget(
                    activity,
                    LongWeatherDeskWidget::class.java,
                    DeskWidgetHelper.DeskWidgetSource.Me
                )
                activity.widgetShown = true
            }

            3 -> {
                EventTracker.instance.logAnalyticsEvent("AI_Summary_Report_NoBad")
                val f = target as AiSummaryReportDialogFragment
                // Logs the no-bad choice and submits the report with the value 1.
                f.submitReport(1)
            }

            4 -> {
                val f = target as SheetDialogBase
                // Accepts any SheetDialogBase subclass and only dismisses it.
                f.dismiss()
            }

            5 -> {
                val f = target as LocationGuideDialog
                // The dialog is dismissed before dismissCallback runs; a null callback is skipped.
                f.dismissAllowingStateLoss()
                f.dismissCallback?.invoke()
            }

            6 -> {
                val f = target as NewsReportDialogFragment
                val news = f.news
                // With no news set, nothing is reported or toggled, but the dialog is still
                // dismissed below.
                if (news != null) {
                    val listener = f.reportListener
                    // A caller-supplied reportListener takes over completely: it gets 1, the
                    // dialog and the news, and the default analytics and block toggle are skipped.
                    if (listener != null) {
                        listener.invoke(1, f, news)
                    } else {
                        // The event names the action about to happen: news that is blocked now
                        // will be unblocked by the toggle, so an UnBlock event is logged.
                        if (NewsFilter.isBlocked(news)) {
                            if (f.from.equals("Video")) {
                                EventTracker.instance.logAnalyticsEvent("Video_Menu_UnBlock_Click")
                            } else {
                                EventTracker.instance.logAnalyticsEvent("NewsList_Menu_UnBlock_Click")
                            }
                        } else {
                            if (f.from.equals("Video")) {
                                EventTracker.instance.logAnalyticsEvent("Video_Menu_Block_Click")
                            } else {
                                // Only the non-video block event carries the from value as an
                                // extra parameter.
                                EventTracker.instance.logEventWithTwoParams(
                                    "NewsList_Menu_Block_Click",
                                    "From",
                                    f.from
                                )
                            }
                        }
                        // When the fragment is detached, activity is null and the toggle is
                        // skipped; the source is Video only for an exact Video from value, and any
                        // other value becomes NewsList.
                        f.activity?.apply {
                            NewsFilter.toggleBlock(
                                this.supportFragmentManager,
                                this,
                                news,
                                if (f.from.equals("Video")) "Video" else "NewsList"
                            )
                        }
                    }
                }
                // Runs on every path through this kind, including a null news or a listener that
                // handled the report.
                f.dismissAllowingStateLoss()
            }

            7 -> {
                val h = target as NoticePermissionNewDialog
                h.requestPermission()
            }

            8 -> {
                EventTracker.instance.logEventWithTwoParams("AutoPop_Open_Show", "From", "Open")
                val f = target as PermissionAcceptDialog
                // Records acceptance through the dialog class; the dialog itself is not dismissed
                // here.
                PermissionAcceptDialog.saveAcceptPermission()
                Unit
            }

            9 -> {
                val f = target as PermissionHowFsiDialog
                // closeCallback runs first, and dismissListener is cleared before dismissal so it
                // is no longer set when the dialog closes.
                f.closeCallback?.invoke()
                f.dismissListener = null
                f.dismissAllowingStateLoss()
            }

            10 -> {
                val h = target as ShareDialog
                // Treats the click as choosing the post item.
                h.handleShareItemClick(ShareItemType.ITEM_POST)
            }

            11 -> {
                val view = arg0 as View
                val h = target as ShareImageToDialog
                // Nothing happens when shareHelper is null.
                h.shareHelper?.invoke(ShareItemType.ITEM_IMAGE_FACEBOOK)
            }

            12 -> {
                val f = target as VideoHotNewsDialogFragment
                // The argument is the hot-news list; a null or empty list closes the dialog, while
                // a missing binding does nothing at all.
                val binding = arg0 as List<News>?
                val bind = f.binding as VideoTopNewsBinding?
                if (bind != null) {
                    if (binding != null && binding.isNotEmpty()) {
                        // Slots beyond the list size are hidden with INVISIBLE rather than GONE,
                        // so they keep their space; a list longer than three matches no case and
                        // leaves the visibilities unchanged.
                        when (binding.size) {
                            1 -> {
                                bind.top1.setVisibility(View.VISIBLE)
                                bind.top2.setVisibility(View.INVISIBLE)
                                bind.top3.setVisibility(View.INVISIBLE)
                            }

                            2 -> {
                                bind.top1.setVisibility(View.VISIBLE)
                                bind.top2.setVisibility(View.VISIBLE)
                                bind.top3.setVisibility(View.INVISIBLE)
                            }

                            3 -> {
                                bind.top1.setVisibility(View.VISIBLE)
                                bind.top2.setVisibility(View.VISIBLE)
                                bind.top3.setVisibility(View.VISIBLE)
                            }

                        }
                        // Only the first three items are bound; with five news, for example,
                        // indexes 3 and 4 match no case and are ignored.
                        binding.forEachIndexed { index, news ->
                            when (index) {
                                0 -> bind.top1.bindNews(news, index)
                                1 -> bind.top2.bindNews(news, index)
                                2 -> bind.top3.bindNews(news, index)
                            }
                        }
                    } else f.dismissAllowingStateLoss()
                }
            }

            13 -> {
                val event = arg0 as BlockUserEvent
                val f = target as ElectionDiscussFragment
                val adapter = f.discussAdapter
                // A mutable copy is edited and submitted, so the adapter's current list is not
                // changed in place; a null adapter leaves nothing to do.
                val newList = adapter?.currentList?.toMutableList()
                newList?.let { list ->
                    // Only discussion items written by the blocked user are removed.
                    list.removeAll {
                        // Any entry that is not an ElectionDiscussItem returns false here, so
                        // it is kept.
                        if (it is NewsModel.ElectionDiscussItem) {
                            // An item with no realElectionContent compares null with the user id,
                            // so it is removed only if event.userId is null as well.
                            it.news.realElectionContent?.userId == event.userId
                        } else {
                            false
                        }
                    }
                    adapter?.submitList(list)
                }
            }

            14 -> {
                val h = target as NewsMediaV2
                // The only branch whose result is returned: the argument is the API, target
                // supplies the media id, and the caller receives whatever unFollowMedia returns.
                return (arg0 as NewsApi).unFollowMedia(FollowMediaReq(h.mediaId))
            }

            15 -> {
                val view = arg0 as View
                val h = target as MeFragment
                // requireActivity throws if the fragment is not attached, so this click must
                // arrive while it is.
                val context: Context = h.requireActivity()
                val intent = Intent(context, AppSettingActivity::class.java)
                if (context == null) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                context.startActivity(intent)
                Unit
            }

            16 -> {
                val it = arg0 as View
                val fragment = target as NoticeFragment
                // Tabs 0 and 1 open a popup menu anchored to the clicked view; any other tab opens
                // the notice settings screen directly.
                val page = fragment.selectedTabIndex
                when (page) {
                    0, 1 -> {
                        // The handler built with 3, the activity and the fragment is passed to
                        // NewsMenuHandler as the callback for menu selections.
                        fragment.activity?.let { act ->
                            val callback = UiClickHandler(3, act, fragment)
                            it?.let {
                                if (!act.isFinishing) {
                                    // Two entries, notification settings and clearing
                                    // notifications, each with its string, icon and menu action.
                                    val v =
                                        arrayListOf(
                                            ToolbarPopMenu(
                                                act.getString(StringRes.App_NotificaionSetting),
                                                DrawableRes.authority_notify,
                                                MenuAction.MENU_NEWS_NOTIFICATION,
                                            ), ToolbarPopMenu(
                                                act.getString(StringRes.App_Favor_Delete),
                                                DrawableRes.icon_rubbish_wire,
                                                MenuAction.MENU_NEWS_NOTIFICATION_CLEAN,
                                            )
                                        )
                                    val o = NewsMenuHandler(act, callback)
                                    val p = CommonToolbarPop(act, v, o)

                                    // The activity is checked again, this time also for
                                    // destruction, so the popup is not shown on a destroyed
                                    // activity.
                                    if (!act.isFinishing && !act.isDestroyed) {
                                        p.show(it)
                                    }
                                }
                            }
                        }
                    }

                    else -> {
                        // A null context means the fragment is detached, and nothing is opened.
                        fragment.context?.let {
                            it.startActivity(Intent(it, NoticeSettingActivity::class.java))
                        }
                    }
                }
                Unit
            }

            17 -> {
                // On a failed load the error is ignored and observers get an empty list, so old
                // notices are cleared rather than left on screen; postValue lets this run off the
                // main thread.
                val it = arg0 as Throwable
                (target as NoticeViewModel).notices.postValue(ArrayList())
            }

            18 -> {
                val view = arg0 as View
                val h = target as PostActivity
                // Toggles between THIRD_PARTY and NULL, so any other current source also becomes
                // THIRD_PARTY; the source view is refreshed after the change.
                h.sourceType = if (h.sourceType == PostSourceType.THIRD_PARTY) PostSourceType.NULL else PostSourceType.THIRD_PARTY
                h.updateSourceView()

            }

            19 -> {
                // postValue lets the loaded news be published from a background thread.
                val news = arg0 as News
                (target as SingleNewsViewModel).newsLiveData.postValue(news)
            }

            20 -> {
                val view = arg0 as View
                EventTracker.instance.logAnalyticsEvent("Sum_CrimeMap_ActivityClick")
                val h = target as CrimeReportPushActivity
                // Logs the click, then opens the crime map.
                h.openCrimeMap()
            }

            21 -> {
                val view = arg0 as View
                val holder = target as EarthquakeViewHolder2
                val detail = holder.earthquakeDetail
                // A click before earthquakeDetail is set does nothing.
                if (detail != null) {
                    val action = ClickAction.CLICK_EARTHQUAKE_INFO
                    holder.onClickListener.invoke(view, detail, action)
                }
            }

            else -> {
                // A null result stops here, leaving the refresh state and the views unchanged.
                val result = arg0 as List<News>?
                if (result == null) {
                    return Unit
                }
                val f = target as WantedCriminalFragment
                val binding = f.binding as FavorNewsBinding?
                val refresh = binding?.refreshLayout?.isRefreshing ?: false
                // isRefreshing was read into refresh just before this reset, so refresh tells
                // whether this result ended a pull-to-refresh; a missing binding counts as not
                // refreshing.
                binding?.refreshLayout?.isRefreshing = false
                if (refresh) {
                    // RefreshEndEvent is posted only when a refresh was in progress and a bus is
                    // available, and false and the event's class name are passed along with it.
                    val event = RefreshEndEvent()
                    val bus = EventBusHolder.getBus() as EventBus?
                    if (bus != null) {
                        bus.post(false, RefreshEndEvent::class.java.name, event)
                    }
                }
                // An empty result shows the no-network state when the network is down and the
                // empty state otherwise; the adapter keeps its old list in both cases.
                if (result.isEmpty()) {
                    if (!app.util2.NetworkUtil.isNetworkAvailable(f.requireContext())) {
                        f.showNoNetwork()
                    } else {
                        f.showEmpty()
                    }
                } else {
                    f.showContent()
                    // The commit callback receives whether this was a refresh, along with the
                    // fragment and 2.
                    f.criminalAdapter?.submitList(result, RefreshCallback(refresh, f, 2))
                }
            }

        }
        return Unit
    }
}
