/*
 * Binds the first-paragraph row of a news detail list: its text and photo credit, its
 * status-driven loading and expanded states, and its cover image or video player. updateStatus
 * switches on the paragraph's status string and either rebinds through bindFullParagraph or
 * changes visibility. bindMedia chooses between two paths: a Glide cover load through loadCover
 * and NewsImageTarget, or moving the shared NewsWebView into the media container.
 * createPlaceholder and createScaledDrawable size the container, placeholder and bitmap to the
 * same screen-based content width. The expanded and webViewAttached flags carry state from call to
 * call: bindMedia reads expanded as updateStatus last set it, and after attaching, bindMedia only
 * replays the video.
 */
package app.ui.actions

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.UnderlineSpan
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.colors.ColorRes
import app.news.detail.ImageLoadFailListener
import app.news.home.NewsItemActionHandler
import com.gallatra.android.novanews.R.drawable as DrawableRes
import com.gallatra.android.novanews.R.string as StringRes
import app.ui.binding.NewsFirstParagraphBinding
import app.util2.ViewUtils
import app.video.VideoProgressListener
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.gallatra.android.novanews.NewsApplication
import com.gallatra.android.novanews.model.News
import com.gallatra.android.novanews.model.ParagraphModel
import com.gallatra.android.novanews.ui.settings.BrowserModeActivity
import com.gallatra.android.novanews.widget.SafeShapeImageView
import com.gallatra.android.novanews.widget.webview.video.NewsWebView
import androidx.core.content.ContextCompat
import java.util.Objects

/**
 * The activity supplies strings and contexts. webView is the shared player and may be null, so
 * every use goes through a safe call.
 */
class NewsDetailHolder(val activity: FragmentActivity, val binding: NewsFirstParagraphBinding,
                       val clickListener: NewsItemActionHandler,
                       val failListener: ImageLoadFailListener,
                       val rootLayout: ConstraintLayout?,
                       var webView: NewsWebView?) : RecyclerView.ViewHolder(binding.root) {
    /**
     * Copied from the news in bindFullParagraph; empty until the first bind.
     */
    var linkUrl:String = ""
    /** The click handler, under the name the dispatchers read it by. */
    val clickCallback get() = clickListener
    /**
     * Once true, bindMedia skips all layout and loading and only calls playVideo again. It is set
     * right after the web view move, even if that move threw.
     */
    var webViewAttached = false
    /**
     * Written by updateStatus and read by bindMedia, so updateStatus must run first for browser
     * mode 2 to show the cover.
     */
    var expanded = false
    /**
     * Fills the paragraph text and the photo credit. An empty paragraph hides the text view rather
     * than showing a blank area.
     */
    fun bindFullParagraph(firstParagraph: ParagraphModel.FirstParagraph) {
        val news = firstParagraph.news
        linkUrl = news.linkUrl
        if(TextUtils.isEmpty(firstParagraph.paragraph)) {
            binding.newsContent.setVisibility(View.GONE)
        } else {
            binding.newsContent.setVisibility(View.VISIBLE)
            binding.newsContent.setText(firstParagraph.paragraph)
        }
        // The credit shows only for AI news that has a source title. It is App_photoby formatted
        // with that title, with the title's first occurrence underlined.
        if (news.isAiNews && !TextUtils.isEmpty(news.newsSourceTitle)) {
            binding.imageSource.setVisibility(View.VISIBLE)
            val photoByText: String = activity.getString(StringRes.App_photoby, news.newsSourceTitle)
            val link: SpannableString = SpannableString(photoByText)
            val rule = news.newsSourceTitle
            val start = photoByText.indexOf(rule)
            // If the formatted string does not contain the title, no span or text is set, though
            // the view is still made visible.
            if (start != -1) {
                val end = start + rule.length
                link.setSpan(
                    UnderlineSpan(),
                    start,
                    end,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                binding.imageSource.setText(link)
            }
        } else {
            binding.imageSource.setVisibility(View.GONE)
        }
    }

    /**
     * Applies the paragraph's status. Statuses not listed leave the views untouched, but expanded
     * is recorded in every case.
     */
    fun updateStatus(firstParagraph: ParagraphModel.FirstParagraph, isExpanded: Boolean) {
        expanded = isExpanded
        when (firstParagraph.status) {
            "loading_full" -> {
                // While loading, the more button shows the loading text and animation in place of
                // the expand icon.
                binding.actionMore.setVisibility(View.VISIBLE)
                binding.actionMoreText.setText(activity.getString(StringRes.App_Full_Content_Loading))
                binding.lottieView.setVisibility(View.VISIBLE)
                binding.expandIcon.setVisibility(View.GONE)
            }

            "full_is_loaded" -> {
                binding.actionMore.setVisibility(View.GONE)
                // Rebinds text and credit from the full paragraph, then lifts the line cap so the
                // whole text shows.
                bindFullParagraph(firstParagraph)
                binding.newsContent.setMaxLines(Int.MAX_VALUE)
                binding.sourceFollowView.showSource(firstParagraph.news)
            }

            "status_compliance" -> {
                binding.actionMore.setVisibility(View.GONE)
                // Replaces the last three characters with an ellipsis, keeping the length:
                // 'Breaking news' (13 characters) becomes 'Breaking n...'. Text of three
                // characters or fewer is shown unchanged.
                binding.newsContent.setText(if (firstParagraph.paragraph.length > 3) firstParagraph.paragraph.subSequence(
                    0,
                    firstParagraph.paragraph.length - 3
                ).toString() + "..." else firstParagraph.paragraph)
            }

            "read_source" -> {
                binding.actionMore.setVisibility(View.GONE)
            }

            "change_follow" -> {
                binding.sourceFollowView.updateFollow(firstParagraph.news)
            }
        }
    }

    /**
     * Builds a rounded placeholder whose height follows the cover's aspect ratio at the content
     * width, and as a side effect sets the media container to that height. Returns null for a
     * missing context, a zero side or a missing icon.
     */
    fun createPlaceholder(width: Int, context: Context?, height: Int): LayerDrawable? {
        context?:return null
        if(height == 0 || width == 0) return null
        val iconDrawable: Drawable? = ContextCompat.getDrawable(context, DrawableRes.icon_picture_loading)

        // Content width is the screen width less 16dp on each side; with a 1080px screen and
        // dp2px(16) of 48 this gives 984.
        val maxWidth = ViewUtils.getScreenSize(context).x - ViewUtils.dp2px(16) * 2f
        // A 1600x900 cover at 984 wide gives (900/1600)*984 = 553.
        val desHeight = (height.toFloat() / width.toFloat() * maxWidth).toInt()
        binding.flyMediaContainer.getLayoutParams().height = (desHeight)
        val rectShape: GradientDrawable = GradientDrawable()
        rectShape.setColor(ContextCompat.getColor(context, ColorRes.c1_1))
        rectShape.setCornerRadius(ViewUtils.dp2px(4))
        if (iconDrawable != null) {
            // The insets leave an 80dp box centred for the icon: with dp2px(80) of 240, h =
            // (553-240)/2 = 156 and w = (984-240)/2 = 372.
            val h = (desHeight - ViewUtils.dp2px(80)) / 2f
            val w = (maxWidth - ViewUtils.dp2px(80)) / 2f
            return LayerDrawable(arrayOf(rectShape, iconDrawable)).apply {
                this.setLayerInset(1, w.toInt(), h.toInt(), w.toInt(), h.toInt())
            }

        } else return null
    }

    /**
     * Sets up the media area until the web view is attached; after that, every call only restarts
     * playback with the news video id.
     */
    fun bindMedia(news: News) {
        if (!webViewAttached) {
            // This branch shows the image layout and spinner and loads the cover with a 0x0 size,
            // so createPlaceholder returns null and loadCover falls back as it describes.
            if(news.isNotYoutubeVideoNews) {
                binding.layoutImage.setVisibility(View.VISIBLE)
                binding.layoutImage.bringToFront()
                binding.loading.setVisibility(View.VISIBLE)
                loadCover(binding.newsImage, 0, 0, news, failListener)
            } else {
                if (news.hasCover() && !news.isAiNews) {
                    // In browser mode 2 the cover stays hidden until the row is expanded.
                    if(BrowserModeActivity.getBrowserMode() == 2 && !expanded) {
                        binding.flyMediaContainer.setVisibility(View.GONE)
                    } else {
                        binding.flyMediaContainer.setVisibility(View.VISIBLE)
                        val coverSize = news.coverImageSize
                        // A missing cover size becomes 0x0; loadCover then sees a null
                        // coverImageSize and uses the default placeholder.
                        val height = coverSize?.y ?: 0
                        val width = coverSize?.x ?: 0
                        loadCover(binding.newsImage, width, height, news, failListener)
                    }
                } else {
                    binding.flyMediaContainer.setVisibility(View.GONE)
                }
                binding.loading.setVisibility(View.GONE)
            }

            if(news.isVideoNews) {
                // This match ignores case. Ids containing youtube only show the play button and
                // never attach the web view.
                if(news.videoId.contains("youtube", true)) {
                    binding.playYoutubeVideo.setVisibility(View.VISIBLE)
                } else {
                    binding.playYoutubeVideo.setVisibility(View.GONE)
                    val videoId = news.videoId
                    if (!webViewAttached) {
                        // The progress listener gets this holder and the video id before the page
                        // starts loading.
                        webView?.setProgressListener(VideoProgressListener(this, videoId))
                        Objects.toString(webView)
                        // move the shared web view into the media container
                        try {
                            // A View can have only one parent, so the shared web view is detached
                            // from its previous container first; addView would throw otherwise.
                            val view = webView
                            if (view != null && view.parent != null) {
                                (view.parent as ViewGroup).removeView(view)
                            }
                            binding.flyMediaContainer.addView(webView, FrameLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                        webViewAttached = true
                        // Loading starts once the view is in place, and the image layout is then
                        // raised above it.
                        webView?.loadUrl(videoId)
                        binding.layoutImage.bringToFront()
                    }
                    // This id has no youtube in any case, so playVideo takes its video-tag
                    // autoplay branch.
                    playVideo(videoId)
                }
            }
        } else {
            playVideo(news.videoId)
        }
    }

    /**
     * Starts a Glide bitmap load of the cover into a NewsImageTarget. An empty orgImgUrl hides the
     * view and loads nothing.
     */
    fun loadCover(imageView: SafeShapeImageView, expectWidth: Int,
                  expectedHeight: Int,
                  news: News?,
                  loadListener:ImageLoadFailListener?) {
        try {
            news?:return
            if(TextUtils.isEmpty(news.orgImgUrl)) {
                imageView.setVisibility(View.GONE)
                return
            } else {
                imageView.setVisibility(View.VISIBLE)
            }
            var cacheNews = false
            var orgImage: String = ""
            if (news.orgImgUrl.isEmpty()) {
                orgImage = news.imgUrl
                cacheNews = true
                news.newsId
            } else {
                orgImage = news.orgImgUrl
                news.newsId
                cacheNews = false
            }
            // Glide is bound to the application context, so the request is not tied to the
            // activity lifecycle.
            val application = NewsApplication.appContext
            val size = news.coverImageSize
            val request = Glide.with(application)
                .asBitmap()
                .load(orgImage)
            // The default placeholder is used when the news has no cover size; otherwise
            // createPlaceholder is used. When createPlaceholder returns null, as for the 0x0 size
            // bindMedia can pass, the big_news_loading resource is used.
            val placeHolder =
                if(size == null) {
                      ViewUtils.createDefaultPlaceholder(imageView.getContext())
                } else {
                    createPlaceholder(expectWidth, imageView.getContext(), expectedHeight)
                }
            if(placeHolder != null) {
                request.placeholder(placeHolder)
            } else {
                request.placeholder(DrawableRes.big_news_loading)
            }
            // ALL keeps both the source data and the decoded result in the disk cache.
            val load: RequestBuilder<Bitmap> = request.diskCacheStrategy(DiskCacheStrategy.ALL)
            load.into(NewsImageTarget(news, imageView, cacheNews, orgImage, loadListener, size,
                this))

        } catch (e: Throwable) {
            // a failed image load leaves the view as it is
        }
    }


    /**
     * Injects script to start playback. For URLs containing youtube (case-sensitive here) it
     * clicks the first large play button; otherwise it sets autoplay on the first video element. A
     * script error stays inside the page; the catch covers only the loadUrl call.
     */
    fun playVideo(url: String) {
        if (url.contains("youtube", false)) {
            try {
                webView?.loadUrl("javascript:(function() { document.getElementsByClassName('ytp-large-play-button ytp-button')[0].click() })()")
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else {
            try {
                webView?.loadUrl("javascript:(function() { var videoList = document.getElementsByTagName('video');videoList[0].setAttribute('autoplay', true) })()")
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    companion object {
        /**
         * Scales the bitmap to the content width at its own aspect ratio, without filtering.
         * Returns null when the width or scaled height comes out as zero.
         */
        fun createScaledDrawable(holder: NewsDetailHolder,
                                 imageView: SafeShapeImageView,
                                 bitmap: Bitmap): BitmapDrawable? {
            val ratio = bitmap.getHeight() / bitmap.getWidth().toFloat()
            val maxWidth = ViewUtils.getScreenSize(imageView.getContext()).x - ViewUtils.dp2px(16) * 2f
            // A 1200x800 bitmap at 984 wide gives (800/1200)*984 = 656.
            val height = (ratio * maxWidth).toInt()
            val drawable = if(maxWidth != 0f && height != 0) {
                BitmapDrawable(NewsApplication.appContext.getResources(),
                    Bitmap.createScaledBitmap(bitmap, maxWidth.toInt(),
                        height, false));
            } else {
                null
            }
            return drawable
        }
    }

    // The names NewsDetailAdapter binds the first paragraph by:
    /** Set while the adapter waits to hand this row the shared web view; a full bind clears it. */
    var firstParagraphPending = false
    /** The shared web view the adapter hands the row (the video's player). */
    var availableWebView: NewsWebView?
        get() = webView
        set(value) { webView = value }
    /** Whether the row's interactions are hidden; updateStatus receives it as its expanded state. */
    var hideInteractions: Boolean
        get() = expanded
        set(value) { expanded = value }
    /**
     * Read-only aliases for activity, clickListener and bindFullParagraph.
     */
    val context: FragmentActivity get() = activity
    val actionListener: NewsItemActionHandler get() = clickListener
    fun bindParagraph(firstParagraph: ParagraphModel.FirstParagraph) = bindFullParagraph(firstParagraph)
}
