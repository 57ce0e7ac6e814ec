/*
 * Fills a card with a video item quoted inside a post, in the same way as the quoted news card.
 * The cover goes through Glide and the title is set first. The rest runs only when the context
 * yields an activity: media row, play icon with tap-to-open, and an optional close icon driven by
 * closeCallback. The media row also needs that activity to be a BaseActivity.
 */
package com.gallatra.android.novanews.widget.post

import analytics.setClickListener
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.gallatra.android.novanews.ui.base.BaseActivity
import com.gallatra.android.novanews.ui.video.VideoDetailActivity
import app.ui.binding.ViewQuoteVideoBinding
import app.ui.fragmentactions.CloseCallback
import app.ui.listeners.QuoteVideoCloseListener
import app.utils.getActivity
import com.bumptech.glide.Glide
import com.gallatra.android.novanews.model.News

class QuoteVideoView(
        context: Context,
        attrs: AttributeSet?
) : ConstraintLayout(context, attrs, 0) {
    val binding: ViewQuoteVideoBinding = ViewQuoteVideoBinding.inflate(
            LayoutInflater.from(context), this, true
    )

    /** Shows the quoted video of a post; a post without one leaves the view as it is. */
    fun bindQuote(news: News?) {
        news?.let { bind(it) }
    }

    companion object {
        const val DEFAULT_VALUE = 0

        fun QuoteVideoView.bind(
                news: News,
                isIntentMode: Boolean = false,
                closeCallback: CloseCallback? = null,
        ) {
            with(binding) {
                // Glide is tied to ivCover, so the request follows that view's lifecycle and is
                // replaced on the next bind.
                Glide.with(ivCover).load(news.imgUrl).into(ivCover)
                tvTitle.text = news.title

                context.getActivity()?.let { activity ->

                    if (news.mediaId == 0) {
                        // Writes into the passed News itself, so a zero mediaId leaves an empty
                        // icon URL on that shared object before bindMedia reads it.
                        news.mediaIconUrl = ""
                    }

                    if (activity is BaseActivity<*>) {
                        // When isShowMediaAvatar is true both media views are hidden; otherwise
                        // bindMedia fills icon and name, passing 10f.
                        if (news.isShowMediaAvatar) {
                            ivMedia.visibility = GONE
                            tvMedia.visibility = GONE
                        } else {
                            ivMedia.visibility = VISIBLE
                            tvMedia.visibility = VISIBLE
                            ivMedia.bindMedia(news, activity, tvMedia, 10f)
                        }
                    }

                    if (isIntentMode) {
                        root.isEnabled = true
                        ivPlay.visibility = VISIBLE
                        // Only in intent mode is the play icon shown and a tap opens the video
                        // detail, tagged "QuoteVideo", by newsId.
                        root.setClickListener { VideoDetailActivity.start(activity, "QuoteVideo", news.newsId) }
                    } else {
                        ivPlay.visibility = GONE
                        root.isEnabled = false
                    }

                    if (closeCallback != null) {
                        ivClose.visibility = VISIBLE
                        // Close icon appears only with a callback, which the listener wraps.
                        ivClose.setClickListener(QuoteVideoCloseListener(closeCallback))
                    } else {
                        ivClose.visibility = GONE
                    }
                }
            }
        }
    }
}
