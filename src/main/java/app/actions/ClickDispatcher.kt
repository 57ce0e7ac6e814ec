/*
 * Routes a list click to the screen or view-model call it triggers. The integer kind fixes which
 * fragment type the stored fragment is cast to. Each branch tests the click action, either by enum
 * constant or by ordinal, then usually casts the item with as? and acts only when the item has the
 * expected type. Most branches navigate through the fragment's activity. The post-content branch
 * instead loads full content in the view model's scope on the IO dispatcher.
 */
package app.actions

import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.viewModelScope
import com.gallatra.android.novanews.model.ElectionPostContent
import com.gallatra.android.novanews.model.News
import com.gallatra.android.novanews.model.ObjTypeEnum
import com.gallatra.android.novanews.network.rsp.UserContent as PostContent
import com.gallatra.android.novanews.network.rsp.EarthquakeDetail
import com.gallatra.android.novanews.network.rsp.SubjectResp
import com.gallatra.android.novanews.ui.dialog.NewsTagsDialogFragment
import com.gallatra.android.novanews.ui.election.ElectionDiscussFactionActivity
import com.gallatra.android.novanews.ui.home.jp.EarthquakeFragment
import com.gallatra.android.novanews.ui.home.jp.EarthquakeInfoActivity
import com.gallatra.android.novanews.ui.home.notice.PushNoticeVideoFragment
import com.gallatra.android.novanews.ui.mycontent.MyContentPostFragment
import com.gallatra.android.novanews.ui.news.search.SearchActivity
import com.gallatra.android.novanews.ui.post.SubjectNewsActivity
import app.home.MediaFollowViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.news.detail.NewsNavigator
import app.model.reaction.ClickAction
import app.home.click.PostSourceType
import utils.CoroutineErrorHandler
import analytics.DensityUtil

/** Handles item clicks for several fragments; [kind] selects the fragment type. */
class ClickDispatcher(
    val fragment: Fragment,
    val kind: Int,
) : (View, Any, ClickAction) -> Unit {

    override fun invoke(v: View, item: Any, click: ClickAction) {
        val h = click
        when (kind) {
            0 -> {
                // Fast repeated clicks are dropped. Of the rest, only the earthquake-info action
                // does anything: it opens that earthquake's info screen by id, and the item must
                // be an EarthquakeDetail or the cast throws.
                if (!DensityUtil.isFastClick()) {
                    when (h) {
                        ClickAction.CLICK_EARTHQUAKE_INFO -> {
                            val d = item as EarthquakeDetail
                            EarthquakeInfoActivity.start(
                                (fragment as EarthquakeFragment).requireActivity(),
                                d.id,
                            )
                        }
                        else -> {
                        }
                    }
                }
            }
            1 -> {
                val n = fragment as PushNoticeVideoFragment
                if (h == ClickAction.CLICK_NEW) {
                    val news = item as? News
                    // An item that is not a News is ignored.
                    if (news != null) NewsNavigator.openNewsDetail(
                        n.requireActivity(),
                        news,
                        "NoticePush_List",
                        "foryou",
                        4,
                    )
                } else if (h == ClickAction.CLICK_NOTICE_OPEN && n.activity != null) {
                    // The click is forwarded only while the fragment has an activity; a null
                    // listener makes it a no-op.
                    n.noticeListener?.onNoticeOpen()
                }
            }
            2 -> {
                val m = fragment as MyContentPostFragment
                // Dispatched on the click type's ordinal.
                when (h.ordinal) {
                    1 -> {
                        val newsItem = item as? News
                        if (newsItem != null) {
                            when (newsItem.objType) {
                                // Only the Post and Discuss object types load anything, and other
                                // types are ignored. A missing post or election content sends id
                                // 0L to the loader.
                                ObjTypeEnum.Post.type -> {
                                    val news0: PostContent? = newsItem.realPostContent
                                    val news1 = news0?.newsId ?: 0L
                                    val n1 = m.viewModel
                                    // The load runs on the IO dispatcher with the shared error
                                    // handler. Because it runs in the view model's scope, it is
                                    // tied to that model's lifetime rather than the fragment's.
                                    n1.viewModelScope.launch(Dispatchers.IO + CoroutineErrorHandler.handler) {
                                        n1.loadPostFullContent(news1)
                                    }
                                }
                                ObjTypeEnum.Discuss.type -> {
                                    val news2: ElectionPostContent? = newsItem.realElectionContent
                                    val news3 = news2?.newsId ?: 0L
                                    val n1 = m.viewModel
                                    n1.viewModelScope.launch(Dispatchers.IO + CoroutineErrorHandler.handler) {
                                        n1.loadElectionFullContent(news3)
                                    }
                                }
                            }
                        }
                    }
                    // The subject screen opens only for a SubjectResp item.
                    49 -> {
                        val p = item as? SubjectResp
                        if (p != null) SubjectNewsActivity.start(
                            p.subjectId,
                            m.requireActivity(),
                            p.subjectName,
                        )
                    }
                    // The faction screen opens only for a PostSourceType item.
                    51 -> {
                        val factionItem = item as? PostSourceType
                        if (factionItem != null) ElectionDiscussFactionActivity.start(
                            m.requireActivity(),
                            factionItem
                        )
                    }
                    else -> {
                    }
                }
            }
            else -> {
                val t = fragment as NewsTagsDialogFragment
                // The tags dialog handles two ordinals. A String item starts a search with that
                // text and search type 3. A News item toggles follow on its media, passing its
                // current followed state.
                if (h.ordinal == 41) {
                    val item1 = item as? String
                    if (item1 != null) SearchActivity.start(t.activity, 3, item1)
                } else if (h.ordinal == 34) {
                    val news2 = item as? News
                    if (news2 != null) (t.mediaViewModel.value as MediaFollowViewModel).toggleFollow(news2.newsMedia, news2.followed, 2)
                }
            }
        }
    }
}
