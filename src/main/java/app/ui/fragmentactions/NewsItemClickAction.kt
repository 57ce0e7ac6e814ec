/*
 * Handles clicks on news items, dispatching first on kind and then on the ordinal of the
 * ClickAction passed as the third argument. Kind 0 treats the host as a NorDailyFragment, drops
 * fast repeated clicks, and opens either the news detail or the comment list. Any other kind
 * treats the host as a ReadNewsFragment. It opens a media home page, the news detail or a quote
 * link, depending on the action and the fragment's readMode. A host of another type makes the cast
 * throw, and only Unit is ever returned.
 */
package app.ui.fragmentactions

import app.util2.ViewUtils
import android.view.View
import app.model.reaction.ClickAction
import app.news.detail.NewsNavigator
import callback.ClickCallback
import com.gallatra.android.novanews.model.News
import com.gallatra.android.novanews.ui.BaseBindingFragment
import com.gallatra.android.novanews.ui.MainActivity
import com.gallatra.android.novanews.ui.comment.CommentListActivity
import com.gallatra.android.novanews.ui.home.news.NorDailyFragment
import com.gallatra.android.novanews.ui.me.read.ReadNewsFragment
import com.gallatra.android.novanews.ui.news.media.MediaHomeActivity
import com.gallatra.android.novanews.ui.post.PostQuoteActivity

/**
 * News item clicks in [NorDailyFragment] (kind 0) and [ReadNewsFragment] (other kinds).
 */
class NewsItemClickAction(private val fragment: BaseBindingFragment<*>, val kind: Int) : ClickCallback<Any?, Any?, Any?, Any> {
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any {
        // The view and action casts are unchecked, so a null view or action throws before any
        // branch runs.
        val view = p1 as View
        val clickAction = p3 as ClickAction
        // Dispatch is on the ClickAction ordinal
        when (kind) {
            0 -> {
                // Only this kind is guarded by isFastClick; clicks in the ReadNewsFragment branch
                // are never throttled.
                if (!ViewUtils.isFastClick()) {
                    val dailyFragment = fragment as NorDailyFragment
                    when (clickAction.ordinal) {
                        // For ordinals 1 and 38 the target is cast to News without a check. It is
                        // marked read before the activity test, so the flag is set even when no
                        // detail screen opens.
                        1, 38 -> {
                            val news = p2 as News
                            news.isRead = 1
                            if (dailyFragment.activity is MainActivity) {
                                NewsNavigator.openNewsDetail(
                                    dailyFragment.requireActivity(),
                                    NewsNavigator.DeepLinkParams().apply {
                                        id = news.id
                                        newsId = news.newsId
                                        // The href carries the day index, so dailyIndex 3 gives
                                        // Calendar_3.
                                        mHref = "Calendar_${dailyFragment.dailyIndex}"
                                        mMode = "norDaily"
                                    }
                                )
                            }
                        }

                        21 -> {
                            if (p2 is News) {
                                CommentListActivity.start(
                                    dailyFragment.requireActivity(),
                                    p2.objType,
                                    p2.newsId
                                )
                            }
                        }

                        else -> { /* ignore other actions in daily list */
                        }
                    }
                }
            }

            else -> {
                val readFragment = fragment as ReadNewsFragment
                val ordinal = clickAction.ordinal
                // Only ordinal 1 reaches the detail and quote handling below. Ordinal 9 with a
                // News target opens the media home page for its mediaId, and every other ordinal
                // does nothing.
                if (ordinal != 1) {
                    if (ordinal == 9 && p2 is News) {
                        MediaHomeActivity.MediaHomeLauncher.start(
                            readFragment.requireActivity(),
                            p2.mediaId,
                            false
                        )
                    }
                } else if (p2 is News && readFragment.adapter != null) {
                    when (readFragment.readMode.ordinal) {
                        0 -> {
                            NewsNavigator.openNewsDetail(
                                readFragment.requireActivity(),
                                NewsNavigator.DeepLinkParams().apply {
                                    id = p2.id
                                    newsId = p2.newsId
                                    mode = 10
                                    mHref = "Read"
                                    // Chosen per item: history news is tagged historyToday, and
                                    // every other item is tagged foryou.
                                    mMode = if (p2.isHistoryNews()) "historyToday" else "foryou"
                                }
                            )
                        }

                        2 -> {
                            // Item click in banner mode: update selection first, then pass the news (or none) to the quote screen
                            val tag = view.tag
                            // Selection is updated whatever the host activity is. The link is
                            // applied only when the host is a live PostQuoteActivity, and a
                            // negative tag passes null instead of the news.
                            if (tag is Int) {
                                readFragment.adapter?.setSelectedPosition(tag)
                                val activity = readFragment.activity
                                if (activity is PostQuoteActivity && !activity.isFinishing() && !activity.isDestroyed()) {
                                    if (tag >= 0) activity.applyLink(p2, false) else activity.applyLink(
                                        null,
                                        false
                                    )
                                }
                            }
                        }

                        else -> {}
                    }
                }
            }
        }
        return Unit
    }
}
