/*
 * Routes item events from a news list back to the owning fragment, with kind choosing the fragment
 * type. Kind 0 serves the Following feed, and any other kind only loads cached images into
 * ShapeableImageView cells for the For You or search-news fragment. Each call receives the clicked
 * view, the item data and a ClickAction. The view and the action are cast up front, so every
 * caller must pass those types even when the branch ignores the view. In kind 0 the action decides
 * whether to open news detail through the fragment's launcher, open media or comment screens,
 * start media discovery or switch to the new tab.
 */
package app.ui.callbacks

import android.view.View
import androidx.lifecycle.lifecycleScope
import app.util2.EventTracker
import app.util2.ViewUtils
import com.gallatra.android.novanews.core.eventbus.SwitchNewTabEvent
import com.gallatra.android.novanews.model.News
import com.gallatra.android.novanews.model.NewsMediaV2
import com.gallatra.android.novanews.model.NewsModel
import com.gallatra.android.novanews.ui.BaseBindingFragment
import com.gallatra.android.novanews.ui.comment.CommentListActivity
import com.gallatra.android.novanews.ui.home.find.FollowFragment
import com.gallatra.android.novanews.ui.home.news.ForyouFragment
import com.gallatra.android.novanews.ui.news.media.MediaHomeActivity
import com.gallatra.android.novanews.ui.news.search.SearchNewsFragment
import com.gallatra.android.novanews.ui.settings.discovery.DiscoveryMediaActivity
import com.google.android.material.imageview.ShapeableImageView
import eventbus.EventBus
import eventbus.EventBusHolder
import app.news.detail.NewsNavigator
import app.model.reaction.ClickAction

class ListActionHandler(val fragment: BaseBindingFragment<*>, val kind: Int) : (Any, Any, Any) -> Unit {

    override fun invoke(viewArg: Any, data: Any, typeArg: Any) {
        val view = viewArg as View
        val clickType = typeArg as ClickAction
        when (kind) {
            0 -> {
                // The fast-click guard covers every action in this kind, including non-navigation
                // ones such as SWITCH_NEW_TAB.
                if (!ViewUtils.isFastClick()) {
                    // This bare cast throws if the fragment is not a FollowFragment, and otherwise
                    // smart-casts it for the rest of the branch, giving access to its launcher and
                    // adapter.
                    fragment as FollowFragment
                    when (clickType) {
                        ClickAction.ON_CLICK, ClickAction.ON_NEWS_CLICK -> {
                            val news = data as News
                            news.setIsRead(1)
                            EventTracker.logAnalyticsEvent("Me_Following_News_Click")
                            // When newsDetailLauncher is null, the click still marks the news read
                            // and logs the event but opens nothing. The params carry both id and
                            // newsId from the item.
                            fragment.newsDetailLauncher?.launch(NewsNavigator.DeepLinkParams().also {
                                it.from = "Follow"
                                it.id = news.id
                                it.newsId = news.newsId
                                it.fromType = 6
                            })
                        }
                        ClickAction.FIND_MORE_MEDIA -> {
                            EventTracker.logAnalyticsEvent("Me_Following_AddMedia_Click")
                            DiscoveryMediaActivity.start(fragment.activity)
                        }
                        ClickAction.FOLLOW_MEDIA_MORE -> {
                            DiscoveryMediaActivity.start(fragment.activity)
                        }
                        ClickAction.DISCOVERY_MEDIA -> {
                            // This branch uses requireActivity, which throws when the fragment is
                            // detached, while the two branches above pass the nullable activity.
                            DiscoveryMediaActivity.start(fragment.requireActivity())
                        }
                        ClickAction.SWITCH_NEW_TAB -> {
                            // Post the event on the bus, keyed by the event's class name
                            val event = SwitchNewTabEvent()
                            (EventBusHolder.getBus() as EventBus?)?.post(false, SwitchNewTabEvent::class.java.name, event)
                            // The bus post happens even when the fragment is no longer added; only
                            // the list edit needs an attached fragment.
                            if (fragment.isAdded) {
                                try {
                                    fragment.newsAdapter?.let { adapter ->
                                        val list = adapter.currentList.toMutableList()
                                        // Drop the leading hint header from the shown list
                                        if (list[0] is NewsModel.HintHeadItem) {
                                            list.removeAt(0)
                                            // A new list is submitted, because the adapter's
                                            // currentList itself is read-only. For example, a hint
                                            // header followed by 10 news items becomes just the 10
                                            // news items.
                                            fragment.newsAdapter?.submitList(list)
                                        }
                                    }
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }
                            }
                        }
                        ClickAction.FOLLOW_MEDIA_ITEM -> {
                            // Data of any other type is ignored here without logging, and the two
                            // branches below do the same.
                            if (data is NewsMediaV2) {
                                EventTracker.logAnalyticsEvent("Me_Following_Media_Click")
                                MediaHomeActivity.start(fragment.requireActivity(), data.mediaId, false)
                            }
                        }
                        ClickAction.CLICK_START_COMMENT_ACTION -> {
                            if (data is News) {
                                EventTracker.logAnalyticsEvent("Me_Following_Comments_Click")
                                CommentListActivity.start(fragment.requireActivity(), data.objType, data.newsId)
                            }
                        }
                        ClickAction.CLICK_OPEN_MEDIA -> {
                            if (data is News) {
                                MediaHomeActivity.start(fragment.requireActivity(), data.mediaId, false)
                            }
                        }
                        else -> {
                        }
                    }
                }
            }
            1 -> {
                // All three conditions must hold; any other action, data type or view does
                // nothing, and this kind has no fast-click guard.
                if (clickType == ClickAction.LOAD_CACHE_IMAGE && data is News && view is ShapeableImageView) {
                    // Passing the fragment's lifecycleScope ties the image load to the fragment,
                    // so the load is cancelled when the fragment is destroyed.
                    ViewUtils.loadCachedImage(view, (fragment as ForyouFragment).lifecycleScope, data)
                }
            }
            else -> {
                if (clickType == ClickAction.LOAD_CACHE_IMAGE && data is News && view is ShapeableImageView) {
                    ViewUtils.loadCachedImage(view, (fragment as SearchNewsFragment).lifecycleScope, data)
                }
            }
        }
    }
}
