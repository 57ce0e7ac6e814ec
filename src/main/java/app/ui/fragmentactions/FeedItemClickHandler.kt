/*
 * Routes clicks from two list screens: kind 0 treats target as TodayFragment and branches on the
 * ClickAction ordinal, and any other kind treats target as HotNewsActivity and handles only
 * CLICK_NEWS_ITEM. Depending on the branch, a click logs an analytics event, marks a News as read
 * by setting isRead to 1, posts a bus event, or starts an activity directly or through
 * NewsNavigator. Several branches navigate only when the hosting activity is MainActivity, so from
 * any other host the item is still marked read but nothing opens. Some branches cast data with
 * "as", which throws on the wrong class, while others test it with "is" and ignore a mismatch.
 */
package app.ui.fragmentactions

import android.view.View
import app.adapter.ListTag
import app.util2.EventTracker
import app.util2.ViewUtils
import callback.ClickCallback
import com.gallatra.android.novanews.core.eventbus.SwitchNavBottomEvent
import com.gallatra.android.novanews.model.News
import com.gallatra.android.novanews.model.NewsMediaV2
import com.gallatra.android.novanews.network.event.RecommendModuleActionEvent
import com.gallatra.android.novanews.network.rsp.SubjectResp
import com.gallatra.android.novanews.ui.MainActivity
import com.gallatra.android.novanews.ui.comment.CommentListActivity
import com.gallatra.android.novanews.ui.home.PreferenceActivity
import com.gallatra.android.novanews.ui.home.news.TodayFragment
import com.gallatra.android.novanews.ui.home.weather.WeatherDetailActivity
import com.gallatra.android.novanews.ui.news.hot.HotNewsActivity
import com.gallatra.android.novanews.ui.news.media.MediaHomeActivity
import com.gallatra.android.novanews.ui.news.search.SearchActivity
import com.gallatra.android.novanews.ui.post.SubjectNewsActivity
import eventbus.EventBusCore
import eventbus.EventBusHolder
import eventbus.EventBus
import app.location.CityLocator
import app.news.detail.NewsNavigator
import app.model.reaction.ClickAction

class FeedItemClickHandler(
    @JvmField val target: Any,
    @JvmField val kind: Int,
) : ClickCallback<View, Any, Any, Unit> {
    override fun invoke(
        view: View, data: Any, type: Any
    ) {
        // The kind fixed at construction decides how target is cast, so a target of the wrong
        // class fails here on the first click.
        when (kind) {
            0 -> (target as TodayFragment).apply {
                val action = type as ClickAction
                // branches are keyed by the ordinal of the click action
                when (action.ordinal) {
                    // Within these three ordinals, only CLICK_EDITOR_CHOICE_RECOMMEND_NEWS is
                    // logged with the "feed_edited" label, and the rest use "feed".
                    1, 38, 59 -> {
                        val data = data as News
                        if (action == ClickAction.CLICK_EDITOR_CHOICE_RECOMMEND_NEWS) {
                            RecommendModuleActionEvent.onEvent("foryou", "feed_edited", "click", data)
                        } else  {
                            RecommendModuleActionEvent.onEvent("foryou", "feed", "click", data)
                        }

                        // A News with newsId 0 opens the hot news list with -1L instead of a
                        // detail page, and it is not marked read.
                        if (data.newsId == 0L) {
                            HotNewsActivity.Launcher.start(requireActivity(), "Today", -1L)
                        } else {
                            // isRead is set before the MainActivity check, so the item is marked
                            // read even when no detail screen is opened.
                            data.isRead = 1
                            if (activity is MainActivity) {
                                // pushGroup 4 uses the overload without a source or position, and
                                // every other group passes the "Foryou" source and position 20.
                                if (data.pushGroup == 4) {
                                    NewsNavigator.openNewsDetail(requireActivity(), data)
                                } else {
                                    val newsSource = "Foryou"
                                    val pos = 20
                                    NewsNavigator.openNewsDetail(requireActivity(), data, newsSource, null, pos)
                                }
                            }
                        }
                    }
                    // Branches 5 and 9 both open the media home page by mediaId, but 5 accepts
                    // only NewsMediaV2 data and 9 accepts only News.
                    5 -> if (data is NewsMediaV2) {
                        val a = requireActivity()
                        MediaHomeActivity.MediaHomeLauncher.start(a, data.mediaId, false)
                    }
                    7 -> {
                        val sbnEvent = SwitchNavBottomEvent(1)
                        // When no bus is registered, the navigation event is never posted and this
                        // click has no effect.
                        val bus = EventBusHolder.getBus() as EventBusCore?
                        if (bus != null) {
                            EventBus.post(SwitchNavBottomEvent::class.java, "T::class.java.name", bus, false, sbnEvent)
                        }
                    }
                    9 -> if (data is News) {
                        val a = requireActivity()
                        MediaHomeActivity.MediaHomeLauncher.start(a, data.mediaId, false)
                    }
                    12 -> {
                        val city = CityLocator.getCurrentCity()
                        WeatherDetailActivity.start(requireActivity(), city, "Today")
                    }
                    // Opens the comment list keyed by objType and newsId, and unlike the detail
                    // branches it does not mark the item read.
                    21 -> if (data is News) {
                        val data = data
                        CommentListActivity.Launcher.start(requireActivity(), data.objType, data.newsId)
                    }
                    23 -> {
                        val data = data as News
                        RecommendModuleActionEvent.onEvent("foryou", "hot_comment", "click", data)
                        data.isRead = 1
                        if (activity is MainActivity) {
                            NewsNavigator.openNewsDetail(requireActivity(), data)
                        }
                    }
                    26 -> {
                        // These are separate checks, so each ListTag subtype logs its own Type
                        // value before launching. Keyword and City search with mode 3 using the
                        // keyword or city name, Classification opens preferences for its category,
                        // and any other data does nothing.
                        if (data is ListTag.Keyword) {
                            EventTracker.logEventWithFourParams("Tag_Module_Click", "Type", "KeyWord", "From", "ForYou")
                            SearchActivity.Launcher.start(requireActivity(), 3, data.keyword)
                        }
                        if (data is ListTag.City) {
                            EventTracker.logEventWithFourParams("Tag_Module_Click", "Type", "CityTag", "From", "ForYou")
                            SearchActivity.Launcher.start(requireActivity(), 3, data.city.name)
                        }
                        if (data is ListTag.Classification) {
                            EventTracker.logEventWithFourParams("Tag_Module_Click", "Type", "Classification", "From", "ForYou")
                            PreferenceActivity.Launcher.start(requireActivity(), data.category)
                        }
                    }
                    45 -> {
                        val data = data as News
                        data.isRead = 1
                        if (activity is MainActivity) {
                            // For example, a history item is sent with source "historyToday", and
                            // every other item is sent with "foryou".
                            val newsSource = if (data.isHistoryNews) "historyToday" else "foryou"
                            // The deep-link parameters carry both id and newsId, along with a
                            // fixed entry label, and are built before opening.
                            val deep = NewsNavigator.DeepLinkParams().apply {
                                id = data.id
                                newsId = data.newsId
                                entry = "Today_Weather_News"
                                source = newsSource
                            }
                            NewsNavigator.open(requireActivity(), deep)
                        }
                    }
                    46 -> {
                        val data = data as News
                        data.isRead = 1
                        if (activity is MainActivity) {
                            // Unlike the zero-newsId case above, this passes the item's own newsId
                            // to the hot news list.
                            HotNewsActivity.Launcher.start(activity, "Today", data.newsId)
                        }
                    }
                    49 -> if (data is SubjectResp) {
                        val data = data
                        SubjectNewsActivity.Launcher.start(data.subjectId, requireActivity(), data.subjectName)
                    }
                    else -> {}
                }
            }
            else -> {
                val action = type as ClickAction
                // The action cast above runs even when offline, so a wrong type still throws. When
                // offline, the click is otherwise dropped.
                if (!ViewUtils.isOffline()) (target as HotNewsActivity).apply {
                    when (action) {
                        ClickAction.CLICK_NEWS_ITEM -> {
                            EventTracker.logEventWithTwoParams("TopNews_Click", "From", "TopList")
                            // The TopNews_Click event is logged before the type check, so clicks
                            // on non-News data are counted but open nothing.
                            if (data is News) {
                                val data = data
                                RecommendModuleActionEvent.onEvent("TopNewsList", "top", "click", data)
                                NewsNavigator.openNewsDetailFromList(this, data)
                            }
                        }
                        else -> {}
                    }
                }
            }
        }
    }
}
