package app.ui.fragmentactions

import android.view.View
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.lifecycleScope
import app.adapter.ListTag
import app.home.click.PostSourceType
import app.model.reaction.ClickAction
import app.news.detail.NewsNavigator
import app.util2.EventTracker
import app.util2.ViewUtils
import callback.ClickCallback
import com.gallatra.android.novanews.core.eventbus.SwitchNavBottomEvent
import com.gallatra.android.novanews.model.News
import com.gallatra.android.novanews.model.NewsMediaV2
import com.gallatra.android.novanews.model.NewsModel
import com.gallatra.android.novanews.network.event.RecommendModuleActionEvent
import com.gallatra.android.novanews.network.rsp.DailyTrendingNewsInfo
import com.gallatra.android.novanews.network.rsp.SubjectResp
import com.gallatra.android.novanews.ui.BaseBindingFragment
import com.gallatra.android.novanews.ui.MainActivity
import com.gallatra.android.novanews.ui.base.NewsListFragment
import com.gallatra.android.novanews.ui.comment.CommentListActivity
import com.gallatra.android.novanews.ui.dialog.FavorNewsDialogFragment
import com.gallatra.android.novanews.ui.election.ElectionDiscussFactionActivity
import com.gallatra.android.novanews.ui.home.PreferenceActivity
import com.gallatra.android.novanews.ui.home.news.ForyouFragment
import com.gallatra.android.novanews.ui.home.news.HeadlinesFragment
import com.gallatra.android.novanews.ui.home.news.LocalFragment
import com.gallatra.android.novanews.ui.home.news.PreferenceFragment
import com.gallatra.android.novanews.ui.news.hot.HotNewsActivity
import com.gallatra.android.novanews.ui.news.media.MediaHomeActivity
import com.gallatra.android.novanews.ui.news.search.SearchActivity
import com.gallatra.android.novanews.ui.news.search.SearchContentFragment
import com.gallatra.android.novanews.ui.news.top.TopNewsFragment
import com.gallatra.android.novanews.ui.post.SubjectNewsActivity
import com.gallatra.android.novanews.ui.topic.TopicFragment
import com.google.android.material.imageview.ShapeableImageView
import eventbus.EventBus
import eventbus.EventBusCore
import eventbus.EventBusProvider
import app.permission.PermissionRequester

/**
 * Each caseIndex value fixes which fragment subclass this handler expects, and the cases cast the
 * fragment to that class. A mismatched pair of caseIndex and fragment throws ClassCastException on
 * the first click that reaches a cast.
 */
class FeedClickHandler(private val fragment: BaseBindingFragment<*>, private val caseIndex: Int) : ClickCallback<Any?, Any?, Any?, Any?> {

    /**
     * The view and type casts at the top of every case are unchecked. A null view or a
     * non-ClickAction type throws before any action is matched. The data argument is checked with
     * "is" in most branches but hard-cast in some.
     */
    override fun invoke(view:Any?, data:Any?, type: Any?): Any? {
        when (caseIndex) {
            0 -> {
                view as View
                type as ClickAction
                val fragment = this.fragment as ForyouFragment
                // Ordinal comparison within one enum matches plain equality.
                if (type.ordinal == ClickAction.MEDIA_ITEM_CLICK.ordinal) {
                    if (data is NewsMediaV2) {
                        MediaHomeActivity.start(fragment.requireActivity(), data.mediaId, false)
                    }
                } else if (type.ordinal == ClickAction.SWITCH_NAV_BOTTOM.ordinal) {
                    // switch the bottom navigation to tab 1
                    val event = SwitchNavBottomEvent(1)
                    // The event is posted only when a bus core is available. Otherwise the tab
                    // switch is dropped without any error.
                    val core = EventBusProvider.current() as EventBusCore?
                    if (core != null) {
                        EventBus.post(SwitchNavBottomEvent::class.java, "T::class.java.name", core, false, event)
                    }
                } else if (type.ordinal == ClickAction.FORYOU_TAB.ordinal) {
                    if (data is News) {
                        MediaHomeActivity.start(fragment.requireActivity(), data.mediaId, false)
                    }
                } else if (type.ordinal == ClickAction.ITEM_CLICK.ordinal
                    || type.ordinal == ClickAction.CLICK_POST_DISCUSS_NEW.ordinal
                    || type.ordinal == ClickAction.CLICK_EDITOR_CHOICE_RECOMMEND_NEWS.ordinal
                ) {
                    // This is a hard cast, so these three actions require News data and any other
                    // payload throws.
                    val news = data as News
                    //发送事件
                    if (type == ClickAction.CLICK_EDITOR_CHOICE_RECOMMEND_NEWS) {
                        RecommendModuleActionEvent.onEvent("foryou", "feed_edited", "click", news)
                    } else {
                        RecommendModuleActionEvent.onEvent("foryou", "feed", "click", news)
                    }
                    // A newsId of 0 never opens a detail page. It opens HotNewsActivity with
                    // "ForYou" and -1L, and cases 5 and 6 pass the same fixed values.
                    if (news.newsId == 0L) {
                        //show activity
                        HotNewsActivity.start(fragment.requireActivity(), "ForYou", -1L)
                    } else {
                        // The item is marked read before the MainActivity check. Under any other
                        // host activity it stays marked read even though nothing opens.
                        news.isRead = 1
                        if (fragment.activity is MainActivity) {
                            // A pushGroup of 4 goes through openNews instead of openNewsDetail.
                            // The other fields of the item are treated the same either way.
                            if (news.pushGroup == 4) {
                                NewsNavigator.openNewsDetail(fragment.requireActivity(), news)
                            } else {
                                NewsNavigator.openNewsDetail(
                                    fragment.requireActivity(),
                                    news,
                                    position = "Foryou"
                                )
                            }
                        }
                    }
                } else if (type.ordinal == ClickAction.CLICK_DISCUSS.ordinal) {
                    if (data is News) {
                        CommentListActivity.start(fragment.requireActivity(), data.objType, data.newsId)
                    }
                } else if (type.ordinal == ClickAction.ITEM_CLICK_PR.ordinal) {
                    if (data is SubjectResp) {
                        val activity = fragment.requireActivity()
                        SubjectNewsActivity.start(data.subjectId, activity, data.subjectName)
                    }
                } else if (type.ordinal == ClickAction.CLICK_LOCATION_SHARE.ordinal) {
                    //get cur location and refresh
                    if (data is NewsModel.ForyouLocationItem) {
                        // This does nothing when there is no adapter or no list yet.
                        fragment.dataAdapter?.currentList?.let { list ->
                            fragment.updateLocationItem(data, list)
                        }
                    }
                } else if (type.ordinal == ClickAction.CLICK_LOCATION_AUTH.ordinal) {
                    // request auth
                    if (data is NewsModel.ForyouLocationItem) {
                        fragment.dataAdapter?.currentList?.let { list ->
                            val requester = PermissionRequester(fragment.activity)
                            // Only coarse location is requested. The callback gets the list that
                            // was current at the time of the click.
                            requester.permission("android.permission.ACCESS_COARSE_LOCATION")
                            requester.request(LocationPermissionCallback(fragment, data, list))
                        }
                    }
                } else if (type.ordinal == ClickAction.NEWS_ITEM_TAG_CLICK.ordinal) {
                    // Each tag kind logs its own Type value. Normal and area tags open search mode
                    // 3, and category tags open the preference screen.
                    if (data is ListTag.NormalTag) {
                        EventTracker.logEventWithParams(
                            "Tag_Module_Click",
                            "Type",
                            "KeyWord",
                            "From",
                            "ForYou"
                        )

                        SearchActivity.start(fragment.requireActivity(), 3, data.tag);
                    }
                    if (data is ListTag.AreaTag) {
                        EventTracker.logEventWithParams(
                            "Tag_Module_Click",
                            "Type",
                            "CityTag",
                            "From",
                            "ForYou"
                        )
                        SearchActivity.start(fragment.requireActivity(), 3, data.keyWord.showName)
                    }

                    if (data is ListTag.CategoryTag) {
                        EventTracker.logEventWithParams(
                            "Tag_Module_Click",
                            "Type",
                            "Classification",
                            "From",
                            "ForYou"
                        )
                        PreferenceActivity.start(fragment.requireActivity(), data.categoryId)
                    }

                } else if (type.ordinal == ClickAction.NEWS_ITEM_HOT_KEY_CLICK.ordinal) {
                    if (data is DailyTrendingNewsInfo) {
                        EventTracker.logEventWithTwoParams("HotKeyWords_Click", "From", "Foryou");
                        // Hot keywords open search mode 5, while tags use mode 3.
                        SearchActivity.start(fragment.requireActivity(), 5, data.keywords)
                    }
                } else if (type.ordinal == ClickAction.CLICK_LOCATION_ITEM_NEWS_CLICK.ordinal) {
                    // This is a hard cast, so a non-News payload throws.
                    val news = data as News
                    //发送事件
                    RecommendModuleActionEvent.onEvent(
                        "foryou", "hot_comment", "click", news
                    )
                    // This path always uses openNews and never looks at pushGroup.
                    news.isRead = 1
                    if (fragment.activity is MainActivity) {
                        NewsNavigator.openNewsDetail(fragment.requireActivity(), news)
                    }
                }
            }

            // Cases 1, 2 and the else branch only load cached images. The load is tied to the
            // fragment's lifecycleScope, so it is cancelled when that lifecycle is destroyed.
            1 -> {
                view as View
                type as ClickAction
                if (type == ClickAction.LOAD_CACHE_IMAGE) {
                    if (data is News && view is ShapeableImageView) {
                        ViewUtils.loadCachedImage(view, (fragment as HeadlinesFragment).lifecycleScope, data)
                    }
                }
            }

            2 -> {
                view as View
                type as ClickAction
                if (type == ClickAction.LOAD_CACHE_IMAGE) {
                    if (data is News && view is ShapeableImageView) {
                        ViewUtils.loadCachedImage(view, (fragment as LocalFragment).lifecycleScope, data)
                    }
                }
            }

            // Fast repeat clicks are ignored for every action type in this case, including the
            // discuss and subject actions.
            3 -> {
                view as View
                type as ClickAction
                //preference
                if (!ViewUtils.isFastClick()) {
                    val fragment = this.fragment as PreferenceFragment
                    if (type.ordinal == ClickAction.ITEM_CLICK.ordinal
                        || type.ordinal == ClickAction.CLICK_POST_DISCUSS_NEW.ordinal
                    ) {
                        // This is a hard cast, and read is set before the activity and category
                        // checks. A detached fragment or a null category still leaves the item
                        // marked read.
                        data as News
                        data.isRead = 1
                        if (fragment.activity != null) {
                            val category = fragment.category
                            // With no category, nothing is logged and no page opens. The local
                            // copy is used for topicId, while the log and channelName read
                            // fragment.category again.
                            if (category != null) {
                                RecommendModuleActionEvent.onEvent(
                                    "Category_tab", "feed", "click", data
                                )

                                EventTracker
                                    .logEventWithTwoParams("NewsClassification_Click","Topic_ID",fragment.category?.id.toString())

                                // Preference clicks use source 4 and topic clicks use source 5.
                                // Position is "historyToday" for history items and "foryou" for
                                // all others.
                                val params = NewsNavigator.DeepLinkParams().apply {
                                    id = data.id
                                    newsId = data.newsId
                                    topicId = category.id
                                    channelName = fragment.category?.id.toString()
                                    newsType = if (data.isHistoryNews) "historyToday" else "foryou"
                                    sourceType = 4
                                }
                                NewsNavigator.open(fragment.requireActivity(), params)
                            }
                        }
                    } else if (type.ordinal == ClickAction.CLICK_DISCUSS.ordinal) {
                        if (data is News) {
                            CommentListActivity.start(fragment.requireActivity(), data.objType, data.newsId)
                        }
                    } else if (type.ordinal == ClickAction.ITEM_CLICK_PR.ordinal) {
                        if (data is SubjectResp) {
                            val activity = fragment.requireActivity()
                            SubjectNewsActivity.start(data.subjectId, activity, data.subjectName)
                        }
                    }

                }

            }

            4 -> {
                view as View
                type as ClickAction
                if (!ViewUtils.isFastClick()) {
                    // AUDIO_PLAY returns before the TopicFragment cast, so it never depends on the
                    // fragment type.
                    if (type.ordinal == ClickAction.AUDIO_PLAY.ordinal) {
                        // audio play is not handled here
                    } else {
                        val fragment = this.fragment as TopicFragment
                        if (type.ordinal == ClickAction.CLICK_DISCUSS.ordinal) {
                            //jump to discuss
                            if (data is News) {
                                // This case uses requireContext, while the other comment launches
                                // pass requireActivity.
                                CommentListActivity.start(fragment.requireContext(), data.objType, data.newsId)
                            }
                        } else if (data is News) {
                            EventTracker
                                .logEventWithTwoParams("TopticNews_Click","Topic_ID",fragment.topicId.toString())
                            //发送事件
                            RecommendModuleActionEvent.onEvent("Topic", "feed", "click", data)
                            data.isRead = 1
                            val params = NewsNavigator.DeepLinkParams().apply {
                                id = data.id
                                newsId = data.newsId
                                newsType = if (data.isHistoryNews) "historyToday" else "foryou"
                                sourceType = 5
                            }
                            NewsNavigator.open(fragment.requireActivity(), params)
                        }
                    }
                }
            }

            5 -> {
                view as View
                type as ClickAction
                val fragment = this.fragment as NewsListFragment
                // The fragment gets the first chance at every action. When it returns true, none
                // of the default handling below runs.
                if (fragment.interceptItemAction(view, data, type)) {
                    return Unit
                }
                if (type.ordinal == ClickAction.ITEM_CLICK.ordinal
                    || type.ordinal == ClickAction.CLICK_POST_DISCUSS_NEW.ordinal
                ) {
                    val news = data as News
                    if (news.newsId == 0L) {
                        //show activity
                        HotNewsActivity.start(fragment.requireActivity(), "ForYou", -1L)
                    } else {
                        news.isRead = 1
                        // Unlike the ForYou case, the detail page opens here without checking for
                        // MainActivity.
                        if (news.pushGroup == 4) {
                            NewsNavigator.openNewsDetail(fragment.requireActivity(), news)
                        } else {
                            NewsNavigator.openNewsDetail(
                                fragment.requireActivity(),
                                news,
                                category = fragment.category
                            )
                        }

                    }
                } else if (type.ordinal == ClickAction.CLICK_DISCUSS.ordinal) {
                    if (data is News) {
                        //jump to activity
                        CommentListActivity.start(
                            fragment.requireActivity(),
                            data.objType,
                            data.newsId,
                            isExpert = !data.isNewsDiscuss
                        )
                    }
                } else if (type.ordinal == ClickAction.CLICK_LOCATION_ITEM_NEWS_CLICK.ordinal) {
                    val news = data as News
                    news.isRead = 1
                    if (fragment.activity is MainActivity) {
                        NewsNavigator.openNewsDetail(fragment.requireActivity(), news)
                    }
                } else if (type.ordinal == ClickAction.ITEM_CLICK_PR.ordinal) {
                    if (data is SubjectResp) {
                        val activity = fragment.requireActivity()
                        SubjectNewsActivity.start(data.subjectId, activity, data.subjectName)
                    }
                } else if (type.ordinal == ClickAction.POST_NEW_FACTION_CLICK.ordinal) {
                    if (data is PostSourceType) {
                        ElectionDiscussFactionActivity.start(fragment.requireActivity(), data)
                    }
                } else if (type.ordinal == ClickAction.CLICK_FAVOR_SHOW.ordinal) {
                    if (data is News) {
                        // The dialog is created once and kept on the fragment. Later clicks reuse
                        // it and only swap in the new news item.
                        if (fragment.favorDialog == null) {
                            fragment.favorDialog = FavorNewsDialogFragment()
                        }
                        fragment.favorDialog?.setFavorNews(data)
                        val activity = fragment.activity
                        // The dialog is shown only while the fragment is attached to an activity.
                        if (activity != null && fragment.favorDialog != null) {
                            val supportFragmentManager: FragmentManager =
                                activity.supportFragmentManager
                            fragment.favorDialog?.showDialog(supportFragmentManager)
                        }

                    }
                }
            }

            6 -> {
                view as View
                type as ClickAction
                val fragment = this.fragment as SearchContentFragment
                // Only ITEM_CLICK is handled here. CLICK_POST_DISCUSS_NEW is ignored in search
                // results.
                if (type.ordinal == ClickAction.ITEM_CLICK.ordinal) {
                    val news = data as News
                    if (news.newsId == 0L) {
                        //show activity
                        HotNewsActivity.start(fragment.requireActivity(), "ForYou", -1L)
                    } else {
                        news.isRead = 1
                        if (news.pushGroup == 4) {
                            NewsNavigator.openNewsDetail(fragment.requireActivity(), news)
                        } else {
                            // Category is passed as null explicitly, and the position comes from
                            // the page that opened the search.
                            NewsNavigator.openNewsDetail(
                                fragment.requireActivity(),
                                news,
                                position = fragment.fromPage,
                                category = null
                            )
                        }

                    }
                } else if (type.ordinal == ClickAction.CLICK_DISCUSS.ordinal) {
                    if (data is News) {
                        CommentListActivity.start(
                            fragment.requireActivity(),
                            data.objType,
                            data.newsId,
                            isExpert = !data.isNewsDiscuss
                        )
                    }
                } else if (type.ordinal == ClickAction.CLICK_LOCATION_ITEM_NEWS_CLICK.ordinal) {
                    val news = data as News
                    news.isRead = 1
                    if (fragment.activity is MainActivity) {
                        NewsNavigator.openNewsDetail(fragment.requireActivity(), news)
                    }
                } else if (type.ordinal == ClickAction.ITEM_CLICK_PR.ordinal) {
                    if (data is SubjectResp) {
                        val activity = fragment.requireActivity()
                        SubjectNewsActivity.start(data.subjectId, activity, data.subjectName)
                    }
                } else if (type.ordinal == ClickAction.POST_NEW_FACTION_CLICK.ordinal) {
                    if (data is PostSourceType) {
                        ElectionDiscussFactionActivity.start(fragment.requireActivity(), data)
                    }
                }
            }

            else -> {
                // This branch covers every caseIndex outside 0 to 6, negatives included, and it
                // requires a TopNewsFragment.
                view as View
                type as ClickAction
                if (type == ClickAction.LOAD_CACHE_IMAGE) {
                    if (data is News && view is ShapeableImageView) {
                        ViewUtils.loadCachedImage(
                            view, (fragment as TopNewsFragment).lifecycleScope, data
                        )
                    }
                }
                // The SPEC variant loads exactly as LOAD_CACHE_IMAGE does.
                if (type == ClickAction.LOAD_CACHE_IMAGE_SPEC) {
                    if (data is News && view is ShapeableImageView) {
                        ViewUtils.loadCachedImage(
                            view, (fragment as TopNewsFragment).lifecycleScope, data
                        )
                    }
                }
            }
        }
        // Handled or not, the result is always Unit. Only the intercept path returns earlier, and
        // it also returns Unit.
        return Unit
    }
}
