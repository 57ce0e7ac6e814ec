package com.gallatra.android.novanews.adapter.holder.detail

import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.model.reaction.ClickAction
import app.news.home.NewsItemActionHandler
import app.ui.binding.PostDiscussBinding
import app.util2.EventTracker
import app.util2.NewsTextUtils
import app.util2.ViewUtils
import com.gallatra.android.novanews.model.News

/**
 * The body of a post or an election discussion opened in the news detail: its author, time, text
 * (sized by the reader's font step, base 17), quoted news or video and pictures.
 */
class PostDiscussParagraphViewHolder(
    val context: FragmentActivity,
    val binding: PostDiscussBinding,
    val clickListener: NewsItemActionHandler
) : RecyclerView.ViewHolder(binding.root) {

    /** The text last bound; a font change sets only its size again. */
    var contentText: CharSequence = ""

    fun bind(news: News, fontGear: Int, showPostSuccess: Boolean) {
        if (showPostSuccess) {
            EventTracker.instance.logAnalyticsEvent("Sum_PostSuccess_Show")
        }
        val post = news.realPostContent
        val discuss = news.realElectionContent
        val author = post?.author ?: discuss?.author ?: news.mediaName
        binding.sourceName.text = author
        // Authors have no picture: their initial on the colour of their user id.
        binding.avatarView.setAvatar(NewsTextUtils.bgHeaderResFor(post?.userId ?: discuss?.userId ?: 0L), "", 14f, author)
        binding.newTime.text = post?.getPublish(context) ?: news.getPublish(context)
        contentText = post?.content ?: discuss?.content ?: ""
        ViewUtils.setFontSize(binding.newsContent, fontGear, 17)
        binding.newsContent.text = contentText
        val quoteNews = post?.quoteNews()
        val quoteVideo = post?.quoteVideo()
        binding.clQuote.visibility = if (quoteNews != null || quoteVideo != null) View.VISIBLE else View.GONE
        binding.viewQuoteNews.visibility = if (quoteNews != null) View.VISIBLE else View.GONE
        binding.viewQuoteVideo.visibility = if (quoteVideo != null) View.VISIBLE else View.GONE
        binding.viewQuoteNews.bindQuote(quoteNews)
        binding.viewQuoteVideo.bindQuote(quoteVideo)
        val images = post?.imgList.orEmpty()
        // Once laid out (the tiles take the view's size; unsized it hides), as a post's feed row does (CallbackRunnable)
        binding.coverContent.post {
            binding.coverContent.setCovers(ArrayList(images.map { it.bigUrl }), images.map { it.thumbUrl }, 9) { view, index, _ ->
                if (view != null && index != null) clickListener.invoke(view, index, ClickAction.POST_SINGLE_IMAGE_CLICK)
            }
        }
        // The author's name and picture open the author's page.
        val toProfile: (View) -> Unit = { clickListener.invoke(it, news, ClickAction.CLICK_TO_USER_PROFILE) }
        ViewUtils.setOnSingleClick(binding.avatarView, toProfile)
        ViewUtils.setOnSingleClick(binding.sourceName, toProfile)
    }
}
