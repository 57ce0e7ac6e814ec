/*
 * Reacts to two fragment events chosen by kind. For kind 0, a like/share event copies reaction
 * info into the fragment's news and into matching adapter rows, asking for partial rebinds by
 * payload. For any other kind, an HTML link click on the current article is stored as
 * fragment.linkNews, a copy of the news holding the clicked URL. It is then opened as an in-app
 * web page, after a splash ad, or through an external app, depending on the link type. Link events
 * for other articles are dropped.
 */
package app.news.detail

import android.content.Intent
import android.net.Uri

import com.gallatra.android.novanews.core.eventbus.HtmlLinkClickEvent
import com.gallatra.android.novanews.core.eventbus.HtmlLinkEnum
import com.gallatra.android.novanews.core.eventbus.LikeShareEvent
import com.gallatra.android.novanews.core.eventbus.LikeShareEventFromEnum
import com.gallatra.android.novanews.model.ParagraphModel
import com.gallatra.android.novanews.ui.news.detail.BaseNewsContentFragment
import com.gallatra.android.novanews.ui.news.detail.NewsLinkActivity

import app.ads2.AdManager

internal class LinkAndShareEventHandler(private val fragment: BaseNewsContentFragment<*>, private val kind: Int) : Function1<Any?, Any?> {
    override fun invoke(it: Any?): Any? {
        val fragment = fragment
        when (kind) {
            0 -> {
                val event = it as LikeShareEvent
                val news = fragment.news
                // Only the article shown by this fragment is updated here; the adapter loop below
                // still runs for any event.
                if (news != null && event.news.newsId == news.newsId) {
                    news.updateReactionInfo(event.news)
                }
                // mapIndexed is used only for its index, and its result is discarded; each
                // matching row is notified by position, and rows of other types are left
                // untouched.
                fragment.adapter?.let { adapter ->
                    adapter.currentList.mapIndexed { index, model ->
                        when (model) {
                            is ParagraphModel.NewsLastParagraph -> {
                                // The last paragraph skips events from the interaction view end
                                // and from the emoji source, so those sources never rebind it
                                // here.
                                if (event.news.newsId == model.news.newsId && event.from != LikeShareEventFromEnum.FROM_DETAIL_INTERACTION_VIEW_END) {
                                    if (event.from != LikeShareEventFromEnum.FROM_DETAIL_EMOJI) {
                                        model.news.updateReactionInfo(event.news)
                                        // Passing a payload lets the adapter do a partial bind of
                                        // this row, keyed by the string.
                                        fragment.adapter?.notifyItemChanged(index, "interaction_update")
                                    }
                                }
                            }

                            is ParagraphModel.RecommendCommonNews -> {
                                // Recommended rows are updated for any event source, unlike the
                                // last paragraph.
                                if (event.news.newsId == model.news.newsId) {
                                    model.news.updateReactionInfo(event.news)
                                    fragment.adapter?.notifyItemChanged(index, "commentUpdate")
                                }
                            }

                            else->{
                            }
                        }
                    }
                }
                return Unit
            }

            else -> {
                val event = it as HtmlLinkClickEvent

                val news = fragment.news
                if (news != null && event.newsId == news.newsId) {

                    val linkNews = BaseNewsContentFragment.copyNews(news)
                    linkNews.linkUrl = event.url
                    // linkNews is set before branching, so every link type, including the ad
                    // callback, reads the clicked URL from it.
                    fragment.linkNews = linkNews

                    when (event.linkType) {
                        HtmlLinkEnum.WEB -> {
                            // Opening is skipped once the fragment is detached.
                            if (fragment.isAdded) {
                                fragment.activity?.let {
                                    NewsLinkActivity.openWebLink(it, event.url)
                                }
                            }
                        }

                        HtmlLinkEnum.ADS -> {
                            // The flag makes the ad callback open the link at most once, even if
                            // showSplashAd invokes it more than once.
                            var handled = false
                            // requireActivity throws if the fragment has no activity at this
                            // point; the callback reads fragment.linkNews when it runs, so a later
                            // link click can change which URL opens.
                            AdManager.showSplashAd(fragment.requireActivity(), "NewsDetails_HTML") {
                                if (!handled) {
                                    handled = true
                                    val activity = fragment.activity
                                    val adNews = fragment.linkNews
                                    if (activity != null && adNews != null) {
                                        NewsLinkActivity.openAdLink(activity, adNews.linkUrl)
                                    }
                                }
                            }
                        }

                        HtmlLinkEnum.BROWSER -> {
                            if (fragment.activity != null) {
                                val current = fragment.news
                                if (current != null && event.newsId == current.newsId) {
                                    when (event.linkType) {
                                        HtmlLinkEnum.WEB -> {
                                            val activity = fragment.activity
                                            if (activity != null && fragment.isAdded) {
                                                NewsLinkActivity.openWebLink(activity, event.url)
                                            }
                                        }

                                        HtmlLinkEnum.ADS -> {
                                            val currentLinkNews = BaseNewsContentFragment.copyNews(current)
                                            currentLinkNews.linkUrl = event.url
                                            fragment.linkNews = currentLinkNews
                                            val activity = fragment.activity
                                            if (activity != null && fragment.isAdded) {
                                                fragment.linkNews?.let { adNews ->
                                                    NewsLinkActivity.openAdLink(activity, adNews.linkUrl)
                                                }
                                            }
                                        }

                                        HtmlLinkEnum.BROWSER -> {
                                            val activity = fragment.activity
                                            if (activity != null && fragment.isAdded) {
                                                // FLAG_ACTIVITY_NEW_TASK starts the viewer in its
                                                // own task; any failure to start, such as no app
                                                // handling the URL, is caught and only printed.
                                                val url = event.url
                                                try {
                                                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                                                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                                                    activity.startActivity(intent)
                                                } catch (e: Exception) {
                                                    e.printStackTrace()
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                return Unit
            }
        }
    }
}
