/*
 * Shows a single pushed news item as a card. handleIntent reads the layout style and the news id,
 * and finishes the activity when no id is given; getLayoutId then maps the style to one of three
 * layouts. onPushEvent loads the item from the database and decodes a fallback bitmap on the IO
 * dispatcher. Then, on the main thread, it sizes the card to the screen, fills in the title, type
 * icon and image, and makes the root layout opaque.
 */
package app.push

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import app.repository.db.DbNewsRepository
import com.gallatra.android.novanews.R.drawable as DrawableRes
import app.resources.LayoutIds
import app.resources.ResourceIds
import app.ui.listener.LoadingDialogSupplier
import common.getSystemDisplayMetrics
import app.util2.ViewUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.GlideException
import com.gallatra.android.novanews.NewsApplication
import com.gallatra.android.novanews.model.News
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

class NormalPushActivity : BasePushActivity() {

    /**
     * Set from the intent; getLayoutId reads it, so it only affects the layout if handleIntent has
     * run first.
     */
    var styleType = 0
    /**
     * Zero means no news was passed, and handleIntent finishes the activity in that case.
     */
    var newsId: Long = 0L
    /**
     * Written on the IO dispatcher and read on the main thread after withContext; it stays null
     * when the repository has no such id, and then no card content is bound.
     */
    var newsItem: News? = null
    val newsRepository = DbNewsRepository.instance

    override fun getLayoutId(): Int {
        // Unknown values fall back to the default layout, the same as 0. Example: a style type of
        // 5 gives activity_normal_push.
        return when (styleType) {
            0 -> LayoutIds.activity_normal_push
            1 -> LayoutIds.activity_normal_push_coustom
            2 -> LayoutIds.activity_normal_push_mostdiscussed
            else -> LayoutIds.activity_normal_push
        }
    }

    override fun handleIntent(intent: Intent?) {
        // A null intent leaves styleType and newsId at 0 and does not finish the activity.
        intent?.let {
            styleType = it.getIntExtra("intent_key_style_type", 0)
            it.getIntExtra("intent_key_push_id", 0)
            newsId = it.getLongExtra("intent_key_news", 0L)
            if (newsId == 0L) {
                finish()
            }
        }
    }

    override fun onPushEvent(onFinished: LoadingDialogSupplier) {
        // The database read and the bitmap decode run off the main thread, and lifecycleScope
        // cancels them if the activity is destroyed.
        lifecycleScope.launch(Dispatchers.IO) {
            newsItem = newsRepository.getNewsById(newsId)

            var defaultBitmap: Bitmap? = null
            // Decoded before switching threads, so the main-thread code only has to set it; a
            // failure leaves it null.
            try {
                defaultBitmap = BitmapFactory.decodeResource(
                    NewsApplication.appContext.resources,
                    DrawableRes.big_news_loading
                )
            } catch (_: Exception) {
                // Without a bitmap the placeholder resource is shown instead.
            }

            // Copied into a val, so the main-thread block captures a value that cannot change.
            val safeBitmap = defaultBitmap

            withContext(Dispatchers.Main) {
                val news = newsItem
                if (news != null) {
                    rootLayout = findViewById<LinearLayout>(ResourceIds.card_view)

                    rootLayout?.let { layout ->
                        val params = layout.layoutParams
                        // The card spans the screen width less ViewUtils.dpToPx(18f). Example: if
                        // that returns 54 on a 1080-pixel-wide screen, the card is 1026 pixels
                        // wide.
                        params.width =
                            getSystemDisplayMetrics().widthPixels - ViewUtils.dpToPx(18f).toInt()
                        layout.layoutParams = params

                        findViewById<TextView>(ResourceIds.tv_title).text = news.title

                        findViewById<ImageView>(ResourceIds.iv_close).setOnClickListener {
                            finish()
                        }

                        when {
                            // Video is checked before voice, so an item that is both shows the
                            // video icon; all other items hide the icon.
                            news.isVideoNews() -> {
                                findViewById<View>(ResourceIds.iv_type).visibility = View.VISIBLE
                                findViewById<ImageView>(ResourceIds.iv_type).setImageResource(DrawableRes.icon_video)
                            }

                            news.isVoiceNews() -> {
                                findViewById<View>(ResourceIds.iv_type).visibility = View.VISIBLE
                                findViewById<ImageView>(ResourceIds.iv_type).setImageResource(DrawableRes.ic_audio_frequency_list)
                            }

                            else -> {
                                findViewById<View>(ResourceIds.iv_type).visibility = View.GONE
                            }
                        }

                        val loadingRes = DrawableRes.resident_notification_news_loading
                        // Items without a cover get the decoded fallback bitmap, or the loading
                        // resource when decoding failed; only items with a cover go through Glide.
                        if (!news.hasCover()) {
                            if (safeBitmap == null) {
                                findViewById<ImageView>(ResourceIds.iv_news)
                                    .setImageResource(loadingRes)
                            } else {
                                findViewById<ImageView>(ResourceIds.iv_news)
                                    .setImageBitmap(safeBitmap)
                            }
                        } else {
                            findViewById<ImageView>(ResourceIds.iv_news)
                                ?.let { imageView ->
                                    Glide.with(imageView)
                                        .load(news.cover)
                                        .placeholder(loadingRes)
                                        .error(loadingRes)
                                        .listener(object : RequestListener<Drawable> {
                                            // Returning false lets Glide set the loaded drawable
                                            // into the view as usual.
                                            override fun onResourceReady(resource: Drawable, model: Any, target: Target<Drawable>?, dataSource: DataSource, isFirstResource: Boolean): Boolean {
                                                return false
                                            }

                                            override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>, isFirstResource: Boolean): Boolean {
                                                ViewUtils.loadNewsImage(
                                                    findViewById<ImageView>(ResourceIds.iv_news),
                                                    lifecycleScope,
                                                    news
                                                )
                                                // Returning true tells Glide the failure is handled,
                                                // so its error drawable is not applied and
                                                // ViewUtils.loadNewsImage takes over the same view.
                                                return true
                                            }
                                        })
                                        .into(imageView)
                                }
                        }
                    }
                }
                // Runs whether or not the news was found, and has no effect while rootLayout is
                // null.
                rootLayout?.alpha = 1.0f
            }
        }
    }

}
