/*
 * Routes item clicks from three feed screens to navigation, analytics and list changes. The
 * constructor's type picks the screen and the ClickAction picks the action. Callers must pass the
 * matching fragment, because each branch casts to HeadlinesFragment, LocalFragment or
 * TopNewsFragment. Headlines and top-news clicks are dropped when ViewUtils reports a fast click.
 * The private extension helpers build detail parameters, pick the top-news analytics source and
 * strip a leading hint item from the local list.
 */
package app.ui.fragmentactions

import android.view.View
import app.util2.EventTracker
import app.util2.ViewUtils
import app.adapter.ListTag
import eventbus.EventBus
import eventbus.EventBusHolder
import callback.ClickCallback
import app.location.CityLocator
import app.model.reaction.ClickAction
import app.news.detail.NewsNavigator
import app.permission.PermissionRequester
import com.gallatra.android.novanews.core.eventbus.SwitchNewTabEvent
import com.gallatra.android.novanews.model.News
import com.gallatra.android.novanews.model.NewsMediaV2
import com.gallatra.android.novanews.model.NewsModel
import com.gallatra.android.novanews.network.event.RecommendModuleActionEvent
import com.gallatra.android.novanews.network.rsp.LocalService
import com.gallatra.android.novanews.network.rsp.SubjectResp
import com.gallatra.android.novanews.ui.BaseBindingFragment
import com.gallatra.android.novanews.ui.MainActivity
import com.gallatra.android.novanews.ui.comment.CommentListActivity
import com.gallatra.android.novanews.ui.home.PreferenceActivity
import com.gallatra.android.novanews.ui.home.news.HeadlinesFragment
import com.gallatra.android.novanews.ui.home.news.LocalFragment
import com.gallatra.android.novanews.ui.home.weather.WeatherDetailActivity
import com.gallatra.android.novanews.ui.news.detail.NewsLinkActivity
import com.gallatra.android.novanews.ui.news.media.MediaHomeActivity
import com.gallatra.android.novanews.ui.news.search.SearchActivity
import com.gallatra.android.novanews.ui.news.top.TopNewsFragment
import com.gallatra.android.novanews.ui.post.SubjectNewsActivity
import com.gallatra.android.novanews.ui.settings.LocalSettingActivity
import com.gallatra.android.novanews.ui.settings.LocationSettingFragment

/**
 * Item click handling: type 0 is a [HeadlinesFragment], type 1 a [LocalFragment],
 * any other type a [TopNewsFragment].
 */
class ModuleClickHandler(
    private val fragment: BaseBindingFragment<*>,
    private val type: Int
) : ClickCallback<View, Any, ClickAction, Any> {

    /**
     * v is never read. For most actions item's type is checked before use; the headlines ordinals
     * 1 and 38 require it to be a News.
     */
    override fun invoke(
        v: View,
        item: Any,
        actionType: ClickAction
    ): Any {
        when (type) {
            0 -> {
                // The guard covers the whole headlines branch, so a rapid second tap does nothing,
                // not even marking the item read.
                if (!ViewUtils.isFastClick()) {
                    val f = fragment as HeadlinesFragment
                    // Branches match on ClickAction ordinals
                    when (actionType.ordinal) {
                        // Ordinals 1 and 38 share one path, and item is cast to News without a
                        // type check.
                        1, 38 -> {
                            (item as News).let {
                                // The item is marked read before the activity check, so it is
                                // marked even when the host is not MainActivity and nothing opens.
                                it.isRead = 1
                                if (f.activity is MainActivity) {
                                    EventTracker.instance.logAnalyticsEvent("LatestNews_Click")
                                    RecommendModuleActionEvent.onEvent(
                                        "Latest",
                                        "feed",
                                        "click",
                                        it
                                    )
                                    f.launcherDNNewsDetail(it, "Latest")
                                }
                            }
                        }

                        // Ordinal 5 opens a media home from a NewsMediaV2; ordinal 9 below does
                        // the same from a News's mediaId.
                        5 -> {
                            if (item is NewsMediaV2) {
                                MediaHomeActivity.MediaHomeLauncher.start(f.requireActivity(), item.mediaId, false)
                            }
                        }

                        9 -> {
                            if (item is News) {
                                MediaHomeActivity.MediaHomeLauncher.start(f.requireActivity(), item.mediaId, false)
                            }
                        }

                        // Comments open by the item's objType and newsId; other item types are
                        // ignored.
                        21 -> {
                            if (item is News) {
                                CommentListActivity.Launcher.start(
                                    f.requireActivity(),
                                    item.objType,
                                    item.newsId
                                )
                            }
                        }

                        else -> {}
                    }
                }
            }
            // This branch has no fast-click guard, so every local tap is handled.
            1 -> {
                val f = fragment as LocalFragment
                // Branches match on ClickAction ordinals
                when (actionType.ordinal) {
                    // Only a News in a MainActivity opens detail. Without a newsDetailLauncher the
                    // analytics event still fires but nothing opens.
                    1, 38 -> {
                        if (item is News && f.activity is MainActivity) {
                            RecommendModuleActionEvent.onEvent(
                                "local",
                                "feed",
                                "click",
                                item
                            )
                            f.newsDetailLauncher?.let {
                                val params = NewsNavigator.DeepLinkParams()
                                params.from = "Local"
                                params.id = item.id
                                params.newsId = item.newsId
                                // Only this path sets detailType 1. The LocalTop path at ordinal
                                // 54 leaves it at its default, and top news uses 3.
                                params.detailType = 1
                                it.launch(params)
                            }
                        }
                    }
                    // Ordinal 3 ignores item and opens city settings in Follow_City mode.
                    3 -> {
                        LocalSettingActivity.Launcher.start(
                            f.requireActivity(),
                            LocationSettingFragment.LocationSettingFrom.Follow_City
                        )
                    }
                    // The weather page gets its city from CityLocator, not from the clicked item.
                    12 -> {
                        EventTracker.instance.logAnalyticsEvent("Home_Local_Weather_Click")
                        WeatherDetailActivity.start(f.requireActivity(), CityLocator.getCurrentCity(),"Local")
                    }
                    // Subject items open their subject news page by id and name.
                    49 -> {
                        if (item is SubjectResp) {
                            SubjectNewsActivity.Launcher.start(item.subjectId, f.requireActivity(), item.subjectName)
                        }
                    }
                    // Works like the feed path, but reports module "LocalTop", passes from
                    // "LocalTop" and sets no detailType.
                    54 -> {
                        if (item is News && f.activity is MainActivity) {
                            RecommendModuleActionEvent.onEvent(
                                "local",
                                "LocalTop",
                                "click",
                                item
                            )
                            f.newsDetailLauncher?.let {
                                val params = NewsNavigator.DeepLinkParams()
                                params.from = "LocalTop"
                                params.id = item.id
                                params.newsId = item.newsId
                                it.launch(params)
                            }
                        }
                    }
                    9 -> {
                        if (item is News) {
                            MediaHomeActivity.MediaHomeLauncher.start(f.requireActivity(), item.mediaId, false)
                        }
                    }
                    // Ordinal 10 posts a SwitchNewTabEvent with resetFlag false, and only if an
                    // EventBus instance exists. It then drops the leading hint item.
                    10 -> {
                        EventBusHolder
                            .getInstance<EventBus>()
                            ?.postEvent(
                                resetFlag = false,
                                topic = SwitchNewTabEvent::class.java.name,
                                event = SwitchNewTabEvent()
                            )
                        // The hint item is only removed while the fragment is added to its host.
                        if (f.isAdded) {
                            f.removeHeadItemIfNeeded()
                        }
                    }
                    21 -> {
                        if (item is News) {
                            CommentListActivity.Launcher.start(
                                f.requireActivity(),
                                item.objType,
                                item.newsId
                            )
                        }
                    }
                    // LocalService items open through NewsLinkActivity's service entry point,
                    // using the fragment's context.
                    22 -> {
                        if (item is LocalService) {
                            NewsLinkActivity.Launcher.startForService(f.requireContext(), item)
                        }
                    }
                    // Ordinal 24 hands the item and the adapter's current list to
                    // handleLocationItem. With no adapter or list, nothing happens.
                    24 -> {
                        if (item is NewsModel.ForyouLocationItem) {
                            f.newsAdapter?.currentList?.let {
                                f.handleLocationItem(item, it)
                            }
                        }
                    }
                    // Ordinal 25 asks for coarse location. The result callback gets the fragment,
                    // the item and the list reference read at click time.
                    25 -> {
                        if (item is NewsModel.ForyouLocationItem) {
                            f.newsAdapter?.currentList?.let {
                                PermissionRequester(f.activity).apply {
                                    addPermission("android.permission.ACCESS_COARSE_LOCATION")
                                    request(
                                        PermissionResultCallback(
                                            f,
                                            item,
                                            it
                                        )
                                    )
                                }
                            }
                        }
                    }
                    // Ordinal 26 checks three tag kinds with separate ifs. Each logs
                    // Tag_Module_Click with its own Type. Keyword and city tags then open search
                    // type 3; category tags open preferences.
                    26 -> {
                        if (item is ListTag.NormalTag) {
                            EventTracker.instance.logEventWithParams("Tag_Module_Click",
                                "Type", "KeyWord",
                                "From", "Local"
                                )
                            SearchActivity.Launcher.start(f.requireActivity(), 3, item.tag)
                        }
                        if (item is ListTag.AreaTag) {
                            EventTracker.instance.logEventWithParams("Tag_Module_Click",
                                "Type", "CityTag",
                                "From", "Local"
                            )
                            // City tags search by the city's showName, not by a raw tag.
                            SearchActivity.Launcher.start(f.requireActivity(), 3, item.city.showName)
                        }
                        if (item is ListTag.CategoryTag) {
                            EventTracker.instance.logEventWithParams("Tag_Module_Click",
                                "Type", "Classification",
                                "From", "Local"
                            )
                            PreferenceActivity.Launcher.start(f.requireActivity(), item.categoryId)
                        }
                    }
                    else -> {
                    }
                }
            }
            else -> {
                // Here only ACTION_ITEM_CLICK on a News does anything, and the fragment is cast
                // only in that case.
                if(!ViewUtils.isFastClick()){
                    val clickTypes = actionType
                    when (clickTypes) {
                        ClickAction.ACTION_ITEM_CLICK -> {
                            if (item is News) {
                                val f = fragment as TopNewsFragment
                                // logClickFromValue logs the source first and returns the from
                                // value that the detail page receives.
                                f.logClickFromValue().also { from ->
                                    RecommendModuleActionEvent.onEvent(
                                        f.eventPage(),
                                        "top",
                                        "click",
                                        item
                                    )
                                    f.launcherNewsDetail(item, from)
                                }
                            }
                        }

                        else -> {}
                    }
                }
            }
        }
        // Unit satisfies the Any return type; no branch returns anything else.
        return Unit
    }


    /**
     * Maps fromPage() to the detail page's from value and logs TopNews_Click for the four known
     * pages. For example, "Me" logs Me_Topnews and returns "Me_Topnews", while an unknown page
     * logs nothing and falls back to "SearchTop".
     */
    private fun TopNewsFragment.logClickFromValue(): String {
        return when (fromPage()) {
            "Search" -> {
                EventTracker.instance.logEventWithParam("TopNews_Click", "From", "Search")
                "SearchTop"
            }
            "home_top_news" -> {
                EventTracker.instance.logEventWithParam("TopNews_Click", "From", "Topnews_Module")
                "home_top_news"
            }
            "home_follow_empty" -> {
                EventTracker.instance.logEventWithParam("TopNews_Click", "From", "Following_Topnews")
                "home_follow_empty"
            }
            "Me" -> {
                EventTracker.instance.logEventWithParam("TopNews_Click", "From", "Me_Topnews")
                "Me_Topnews"
            }
            else -> "SearchTop"
        }
    }

    private fun LocalFragment.removeHeadItemIfNeeded() {
        try {
            // The inner return exits early when there is no adapter or list. Copying into an
            // ArrayList gives removeAt a mutable list, which is then submitted as a new list.
            val hintHeadItem = newsAdapter?.currentList.let {
                it ?: return
            }.let {
                ArrayList(it)
            }
            // On an empty list, index 0 throws IndexOutOfBoundsException, which the catch below
            // swallows, so the list stays as it is.
            if (hintHeadItem[0] is NewsModel.HintHeadItem) {
                hintHeadItem.removeAt(0)
                newsAdapter?.submitList(hintHeadItem)
            }
        }
        catch (e: Exception){
            // Any failure is only printed; the list is not resubmitted.
            e.printStackTrace()
        }
    }

    private fun TopNewsFragment.launcherNewsDetail(news: News, from: String) {
        // History items get newsType "historyToday", all others "foryou"; top news always opens
        // with detailType 3.
        val newsType = if (news.isHistoryNews) "historyToday" else "foryou"
        val params = NewsNavigator.DeepLinkParams()
        params.id = news.id
        params.newsId = news.newsId
        params.from = from
        params.newsType = newsType
        params.detailType = 3
        NewsNavigator.open(requireActivity(), params)
    }

    private fun HeadlinesFragment.launcherDNNewsDetail(news: News, from: String) {
        // Headlines pass the whole News to openNewsDetail with the source, null and 20 as given;
        // no DeepLinkParams are built.
        NewsNavigator.openNewsDetail(requireActivity(), news, from, null, 20)
    }
}
