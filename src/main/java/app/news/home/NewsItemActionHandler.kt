/*
 * Turns click actions from news rows into navigation, analytics events and list edits. Any caller
 * expecting a (View, Any, ClickAction) callback can use the handler; kind 0 sends the action to
 * localFragmentAction for the local tab, and any other kind sends it to fragmentAction for a news
 * detail page. Many branches test the runtime type of data first and silently skip a payload of
 * the wrong type, and any unlisted action falls to an empty else. The helper methods forward to
 * invoke with a fixed action and requireView, so they throw when the fragment has no view.
 */
package app.news.home

import android.os.Bundle
import android.view.View
import app.ads2.AdManager
import app.location.CityLocator
import app.model.reaction.ClickAction
import app.news.detail.NewsNavigator
import app.news.detail.ReadOriginalCallback
import app.news.detail.RecommendCallback
import analytics.AnalyticsLogger
import com.gallatra.android.novanews.core.eventbus.SwitchNewTabEvent
import com.gallatra.android.novanews.deskwidget.DeskWidgetHelper
import com.gallatra.android.novanews.deskwidget.LongNewsDeskWidget
import com.gallatra.android.novanews.model.News
import com.gallatra.android.novanews.model.NewsModel
import com.gallatra.android.novanews.model.ObjTypeEnum
import com.gallatra.android.novanews.model.ParagraphModel
import com.gallatra.android.novanews.network.event.RecommendModuleActionEvent
import com.gallatra.android.novanews.network.req.LoadParamBean
import com.gallatra.android.novanews.network.rsp.LocalService
import com.gallatra.android.novanews.network.rsp.SubjectResp
import com.gallatra.android.novanews.ui.BaseBindingFragment
import com.gallatra.android.novanews.ui.MainActivity
import com.gallatra.android.novanews.ui.comment.CommentListActivity
import com.gallatra.android.novanews.ui.dialog.NoticePermissionTipDialogFragment
import com.gallatra.android.novanews.ui.home.local.NorLocalFragment
import com.gallatra.android.novanews.ui.home.weather.WeatherDetailActivity
import com.gallatra.android.novanews.ui.news.detail.BaseNewsContentFragment
import com.gallatra.android.novanews.ui.news.detail.NewsLinkActivity
import com.gallatra.android.novanews.ui.news.detail.image.ImageViewerActivity
import com.gallatra.android.novanews.ui.news.hot.HotNewsActivity
import com.gallatra.android.novanews.ui.news.media.MediaHomeActivity
import com.gallatra.android.novanews.ui.news.search.SearchActivity
import com.gallatra.android.novanews.ui.post.SubjectNewsActivity
import com.gallatra.android.novanews.ui.settings.LocalSettingActivity
import com.gallatra.android.novanews.ui.settings.LocationSettingFragment
import com.gallatra.android.novanews.ui.user.UserHomePageActivity
import com.tencent.mmkv.MMKV
import eventbus.EventBusHolder
import kotlin.jvm.internal.Ref

/**
 * Precondition: with kind 0 the fragment must be a NorLocalFragment and with any other kind a
 * BaseNewsContentFragment, because invoke casts it without checking and a mismatch throws
 * ClassCastException.
 */
class NewsItemActionHandler(private val fragment: BaseBindingFragment<*>, private val kind: Int) : (View, Any, ClickAction) -> Unit {

    /** A related news was clicked: it opens as a news of the feed does. */
    fun onClick(news: News) = invoke(fragment.requireView(), news, ClickAction.CLICK_RELATE_NEWS)

    override fun invoke(view: View, data: Any, action: ClickAction) {
        when (kind) {
            0 -> localFragmentAction(fragment as NorLocalFragment, data, action)
            else -> fragmentAction(fragment as BaseNewsContentFragment<*>, data, action)
        }
    }

    /**
     * Local tab actions; most branches call requireActivity, which throws when the fragment is
     * detached, while the service link branch uses the nullable context and simply does nothing
     * then.
     */
    private fun localFragmentAction(localFragment: NorLocalFragment, data: Any, action: ClickAction) {
        when (action) {
            ClickAction.CLICK_GO_TO_SELECT_CITY -> {
                val activity = localFragment.requireActivity()
                LocalSettingActivity.start(activity, LocationSettingFragment.LocationSettingFrom.Follow_City)
            }

            ClickAction.CLICK_WEATHER -> {
                AnalyticsLogger.logAnalyticsEvent("Home_Local_Weather_Click")
                WeatherDetailActivity.start(localFragment.requireActivity(), CityLocator.getCurrentCity(), "Local")
            }

            ClickAction.CLICK_NEWS_MODULE,
            ClickAction.CLICK_LATER_REPLY -> {
                // The news opens only inside MainActivity and only if resultLauncher is set;
                // otherwise the tap is dropped without feedback.
                if (data is News && localFragment.activity is MainActivity) {
                    LoadParamBean(localFragment.viewModel.tabName, 0, 0L).setCityId(localFragment.getCityId())
                    localFragment.resultLauncher?.launch(NewsNavigator.DeepLinkParams().apply {
                        // A type string that is not a number, such as "abc", becomes 0 instead of
                        // throwing.
                        type = data.type.toIntOrNull() ?: 0
                        id = data.id
                        newsId = data.newsId
                        mode = 1
                    })
                }
            }

            ClickAction.LOCAL_TO_FOLLOW_MEDIA -> {
                if (data is News) {
                    val activity = localFragment.requireActivity()
                    MediaHomeActivity.start(activity, data.mediaId, false)
                }
            }

            ClickAction.LOCAL_TO_SUBJECT -> {
                if (data is SubjectResp) {
                    val activity = localFragment.requireActivity()
                    SubjectNewsActivity.start(data.subjectId, activity, data.subjectName)
                }
            }

            ClickAction.LOCAL_TO_NEWS_CONTENT_DETAIL -> {
                if (data is LocalService) {
                    localFragment.context?.let { context ->
                        NewsLinkActivity.start(context, data)
                    }
                }
            }

            ClickAction.CLICK_COMMENT -> {
                if (data is News) {
                    CommentListActivity.start(localFragment.requireActivity(), data.objType, data.newsId)
                }
            }

            ClickAction.LOCAL_TOP_CLICK -> {
                val notify = SwitchNewTabEvent()
                // The tab-switch event is posted before the isAdded check, so it goes out even
                // when the fragment is detached; the return then ends the whole method.
                EventBusHolder.get()?.postEvent(false, SwitchNewTabEvent::class.java.name, notify)
                if (!localFragment.isAdded) return
                try {
                    localFragment.adapter?.let { adapter ->
                        val list = adapter.currentList.toMutableList()
                        // On an empty list this index throws, and the catch below swallows it,
                        // leaving the adapter unchanged.
                        if (list[0] is NewsModel.HintHeadItem) {
                            list.removeAt(0)
                            adapter.submitList(list)
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            else -> {}
        }
    }

    /**
     * Detail page actions. The payload's type depends on the action: an Int image index, a News, a
     * topic String or a SubjectResp; unlisted actions reach the empty else.
     */
    private fun fragmentAction(fragment: BaseNewsContentFragment<*>, data: Any, action: ClickAction) {
        when (action) {
            // The local tab's follow-media action and the header tap both end in the fragment's
            // onMediaClick; data is not read here.
            ClickAction.LOCAL_TO_FOLLOW_MEDIA,
            ClickAction.MEDIA_HEADER_CLICK -> {
                fragment.onMediaClick()
            }

            // 图片操作类
            ClickAction.CONTENT_IMAGE_CLICK -> {
                // An Int is the tapped image's index in the current news; a News instead opens its
                // images from index 0. Both pass true, while POST_SINGLE_IMAGE_CLICK passes false
                // for the same call.
                if (data is Int) {
                    fragment.currentNews?.let {
                        ImageViewerActivity.start(fragment.requireActivity(), data, it, true)
                    }
                }
                if (data is News) {
                    ImageViewerActivity.start(fragment.requireActivity(), 0, data, true)
                }

            }

            ClickAction.POST_SINGLE_IMAGE_CLICK -> {
                if (data is Int) {
                    fragment.currentNews?.let {
                        ImageViewerActivity.start(fragment.requireActivity(), data, it, false)
                    }
                }
            }

            ClickAction.CLICK_TOPIC -> {
                if (data is String) {
                    SearchActivity.start(fragment.activity, 3, data)
                }
            }

            ClickAction.RECAPTCHA_SUCCESS -> {
                // setActionVisible gets false on success and true on error, so an error restores
                // what a success hid.
                fragment.setActionVisible(false)
            }

            ClickAction.RECAPTCHA_ERROR -> {
                fragment.setActionVisible(true)
            }

            // 进入评论页
            ClickAction.CLICK_NEW_LIST_COMMENT, // the last row's comments line (ActionClickHandler 2)
            ClickAction.CLICK_COMMENT -> {
                // Both comment actions open the list with showKeyboard set to false; without a
                // context, such as after detaching, nothing opens.
                if (data is News) {
                    fragment.context?.let { ctx ->
                        CommentListActivity.start(ctx, data.objType, data.newsId, showKeyboard = false)
                    }
                }
            }

            ClickAction.LOCAL_TO_SUBJECT -> {
                if (data is SubjectResp) {
                    val activity = fragment.requireActivity()
                    SubjectNewsActivity.start(data.subjectId, activity, data.subjectName)
                }
            }

            ClickAction.CLICK_TO_FOLLOW_MEDIA -> {
                if (data is News) {
                    val mediaFollowViewModel = fragment.mediaFollowViewModel()
                    mediaFollowViewModel.markMediaFollow(data.newsMedia, data.followed, 2)
                    // Only a followed value of 0 shows the tip dialog, and only after
                    // markMediaFollow has been called with that same value; for example followed 1
                    // just calls markMediaFollow.
                    if (data.followed == 0) {
                        val dialog = NoticePermissionTipDialogFragment()
                        dialog.arguments = Bundle().apply {
                            putInt("arg_type", 7)
                        }
                        // The dialog goes through the parent fragment manager, so it belongs to
                        // the fragment's host rather than to the detail fragment.
                        dialog.show(fragment.parentFragmentManager)
                    }
                }
            }

            // 进入用户主页
            ClickAction.CLICK_TO_USER_PROFILE -> {
                if (data is News) {
                    // Only Discuss and Post objects open a profile, each with its own source
                    // label; a missing content gives an empty author and user id 0, and any other
                    // objType does nothing.
                    when (data.objType) {
                        ObjTypeEnum.Discuss.type -> {
                            val content = data.realElectionContent
                            UserHomePageActivity.start(fragment.requireActivity(), content?.author.orEmpty(), content?.userId ?: 0L, "Election_Post")
                        }

                        ObjTypeEnum.Post.type -> {
                            val content = data.realPostContent
                            UserHomePageActivity.start(fragment.requireActivity(), content?.author.orEmpty(), content?.userId ?: 0L, "Post")
                        }
                    }
                }
            }

            // 阅读原文
            ClickAction.DETAIL_CLICK_ORIGIN_LINK, // the see-full and source lines (UiActionHandler 2, SwitchFunction1 1)
            ClickAction.CLICK_READ_ORIGINAL -> {
                // The flag and updateState apply even when the fragment is detached; only the
                // splash ad needs an attached activity.
                fragment.readOriginalClicked = true
                fragment.currentNews?.let {
                    AnalyticsLogger.logEventWithParams("Sum_NewsDetail_ReadTheOriginal_Click", "From", fragment.source, "NewsName", it.mediaName)
                }
                fragment.updateState()
                if (fragment.isAdded && fragment.activity != null) {
                    // Each tap builds a fresh BooleanRef for its callback, so no flag carries over
                    // from an earlier tap.
                    AdManager.showSplashAd(fragment.requireActivity(), "NewsDetails_ReadOriginal", ReadOriginalCallback(Ref.BooleanRef(), fragment))
                }
            }

            // 点击推荐
            ClickAction.CLICK_NEWS_MODULE,
            ClickAction.CLICK_HOT_COMMENT,
            ClickAction.CLICK_RELATE_NEWS,
            ClickAction.CLICK_AI_RELATE_NEWS,
            ClickAction.RELATE_NEWS_EDIT,
            ClickAction.CLICK_LATER_REPLY -> {
                if (data is News) {
                    // Picks the module label for the analytics event; CLICK_NEWS_MODULE and
                    // CLICK_LATER_REPLY both log feed.
                    when (action) {
                        ClickAction.CLICK_HOT_COMMENT -> {
                            RecommendModuleActionEvent.onEvent("Detail", "hot_comment", "click", data)
                        }

                        ClickAction.CLICK_RELATE_NEWS -> {
                            RecommendModuleActionEvent.onEvent("Detail", "relate_news", "click", data)
                        }

                        ClickAction.CLICK_AI_RELATE_NEWS -> {
                            RecommendModuleActionEvent.onEvent("Detail", "AI_relate_news", "click", data)
                        }

                        ClickAction.RELATE_NEWS_EDIT -> {
                            RecommendModuleActionEvent.onEvent("Detail", "feed_edited", "click", data)
                        }

                        else -> {
                            RecommendModuleActionEvent.onEvent("Detail", "feed", "click", data)
                        }
                    }
                    if (fragment.isAdded && fragment.activity != null) {
                        // A newsId of 0 has no article to open, so the hot news list opens instead
                        // and selectedNews stays as it was.
                        if (data.newsId == 0L) {
                            HotNewsActivity.start(fragment.requireActivity(), "Today", -1L)
                        } else {
                            // selectedNews is set only for a real article and before the ad
                            // starts.
                            fragment.selectedNews = data
                            // The callback receives action.ordinal, so inserting or reordering
                            // ClickAction entries changes the number it gets for the same action.
                            AdManager.showSplashAd(fragment.requireActivity(), "NewsDetails_RecommendedNews", RecommendCallback(Ref.BooleanRef(), action.ordinal, fragment, data))
                        }
                    }
                }
            }

            ClickAction.CLICK_ADD_TO_WIDGET -> {
                // The tip flag is saved before anything else; if the MMKV write throws, the
                // exception is dropped and the widget is still added.
                try {
                    MMKV.defaultMMKV().encode("key_has_do_action_news_widget_tip", true)
                } catch (e: Exception) {
                    e.toString()
                }
                AnalyticsLogger.logEventWithTwoParams("WidgetList_Add_Click", "From", "NewsDetail")
                DeskWidgetHelper.addWidget(fragment.requireActivity(), LongNewsDeskWidget::class.java, DeskWidgetHelper.DeskWidgetSource.NewsDetail)
                fragment.widgetTipShown = true
                fragment.adapter?.let { adapter ->
                    adapter.currentList?.let { list ->
                        ArrayList<Any>().let {
                            it.addAll(list)
                            val filter: (Any) -> Boolean = { source -> source is NewsModel.NewsWidgetTip }
                            it.removeIf(filter)
                            fragment.adapter?.submitList(it)
                        }
                    }
                }
            }

            // Closing saves the same flag and removes the tip row the same way, but logs no event
            // and adds no widget; it calls showWidgetTip instead.
            ClickAction.CLICK_CLOSE_ADD_TO_WIDGET -> {
                try {
                    MMKV.defaultMMKV().encode("key_has_do_action_news_widget_tip", true)
                } catch (e: Exception) {
                    e.toString()
                }
                DeskWidgetHelper.showWidgetTip(fragment.requireActivity(), DeskWidgetHelper.DeskWidgetSource.NewsDetail)
                fragment.adapter?.let { adapter ->
                    adapter.currentList?.let { list ->
                        ArrayList<Any>().let {
                            it.addAll(list)
                            val filter: (Any) -> Boolean = { source -> source is NewsModel.NewsWidgetTip }
                            it.removeIf(filter)
                            fragment.adapter?.submitList(it)
                        }
                    }
                }
            }

            else -> {}
        }
    }

    // The detail header's and widget tip's taps (NewsCommonFirstParagraphView, AddMoreViewHolder).
    fun onFollowClick(news: News) = invoke(fragment.requireView(), news, ClickAction.CLICK_TO_FOLLOW_MEDIA)

    /**
     * Both media helpers send MEDIA_HEADER_CLICK, which ends in onMediaClick on a detail page;
     * with kind 0 that action has no branch and nothing happens.
     */
    fun onMediaIconClick(news: News) = invoke(fragment.requireView(), news, ClickAction.MEDIA_HEADER_CLICK)

    fun onMediaClick(news: News) = invoke(fragment.requireView(), news, ClickAction.MEDIA_HEADER_CLICK)

    /**
     * The empty string only fills the data slot; the widget branch never reads data.
     */
    fun onAddDeskClicked() = invoke(fragment.requireView(), "", ClickAction.CLICK_ADD_TO_WIDGET)
}

/** The city of the local feed, as the news click names it. */
private fun NorLocalFragment.getCityId(): String = cityId

/** A local service opens as a link (the local tab's service row), as the service click names it. */
private fun NewsLinkActivity.Companion.start(context: android.content.Context, service: LocalService) =
    NewsLinkActivity.Launcher.startForService(context, service)

/** The follow tap of the news' source: its state before the tap decides follow or unfollow. */
private fun app.home.MediaFollowViewModel.markMediaFollow(media: com.gallatra.android.novanews.model.NewsMediaV2, followed: Int, from: Int) =
    changeFollowStatus(media, followed, from)

/** The detail page's rows again, without the widget tip: its paragraph rows go back to the list. */
private fun androidx.recyclerview.widget.ListAdapter<ParagraphModel, *>.submitList(rows: ArrayList<Any>) =
    submitList(rows.filterIsInstance<ParagraphModel>())
