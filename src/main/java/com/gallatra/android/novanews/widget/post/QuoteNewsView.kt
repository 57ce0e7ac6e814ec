/*
 * Fills a card with a news item quoted inside a post. bindQuote passes a non-null item to the
 * companion's bind extension, which sets the title at once. Source, cover, click and close button
 * are set only when the context resolves to a FragmentActivity. isIntentMode decides whether
 * tapping the card opens the news. A closeCallback decides whether a close icon appears.
 */
package com.gallatra.android.novanews.widget.post

import analytics.loadImage
import analytics.setClickListener
import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import app.news.detail.NewsNavigator
import app.ui.binding.ViewQuoteNewsBinding
import app.ui.fragmentactions.CloseCallback
import app.ui.listeners.NewsImageLoadListener
import app.ui.listeners.QuoteNewsCloseListener
import app.utils.getActivity
import com.gallatra.android.novanews.model.News
import com.gallatra.android.novanews.ui.settings.BrowserModeActivity

class QuoteNewsView(
        context: Context,
        attrs: AttributeSet?
) : ConstraintLayout(context, attrs, 0) {
    val binding: ViewQuoteNewsBinding = ViewQuoteNewsBinding.inflate(
            LayoutInflater.from(context), this, true
    )

    /** Shows the quoted news of a post; a post without one leaves the view as it is. */
    fun bindQuote(news: News?) {
        // bind defaults to no intent mode and no close button, so the card is disabled and ivClose
        // hidden.
        news?.let { bind(it) }
    }

    companion object {
        const val DEFAULT_VALUE = 0

        fun QuoteNewsView.bind(
                news: News,
                isIntentMode: Boolean = false,
                closeCallback: CloseCallback? = null,
        ) {
            with(binding) {
                // Set before the activity check, so the title updates even when the rest of the
                // binding is skipped.
                tvTitle.text = news.title

                context.getActivity()?.let { fragmentActivity ->
                    if (fragmentActivity !is FragmentActivity)
                        // Leaves only the let block; with no FragmentActivity the source, image,
                        // click and close views keep their earlier state.
                        return@let
                    sourceIcon.bindSource(news, fragmentActivity, sourceName)

                    val browserMode = BrowserModeActivity.BrowserModeStore.readBrowserMode()
                    // The cover is loaded only when the stored browser mode is not 2 and the cover
                    // is non-empty; TextUtils.isEmpty also treats null as empty.
                    if (browserMode != 2 && !TextUtils.isEmpty(news.cover)) {
                        newsImage.visibility = VISIBLE
                        newsImage.loadImage(
                                imageViewTop = newsImageTop,
                                ivTypeTop = ivType,
                                news = news,
                                onLoadListener = NewsImageLoadListener(fragmentActivity)
                        )
                    } else {
                        newsImage.visibility = GONE
                    }

                    if (isIntentMode) {
                        root.isEnabled = true
                        // Deep link built from both ids of the news, with fixed source and channel
                        // tags.
                        val params = NewsNavigator.DeepLinkParams().apply {
                            id = news.id
                            newsId = news.newsId
                            source = "Post_Link_News"
                            channel = "foryou"
                        }
                        root.setClickListener { NewsNavigator.open(fragmentActivity, params) }
                    } else {
                        root.isEnabled = false
                    }
                    if (closeCallback != null) {
                        ivClose.visibility = VISIBLE
                        // The listener wraps the caller's callback, so the caller decides what
                        // closing the quote does.
                        ivClose.setClickListener(QuoteNewsCloseListener(closeCallback))
                    } else {
                        ivClose.visibility = GONE
                    }
                }
            }
        }
    }
}
