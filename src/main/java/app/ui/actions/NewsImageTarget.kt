/*
 * Receives the Glide bitmap load started by NewsDetailHolder.loadCover and puts the result, error
 * or placeholder into the cover view. Video news get the plain drawable. Other news get it wrapped
 * in a RippleDrawable with a ColorRes.translucent20 ripple and no mask. Exceptions in each
 * callback are printed and dropped.
 */
package app.ui.actions

import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.graphics.Point
import android.graphics.drawable.Drawable
import android.graphics.drawable.RippleDrawable
import app.colors.ColorRes
import app.model.reaction.ClickAction
import app.news.detail.ImageLoadFailListener
import app.util2.ViewUtils
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.gallatra.android.novanews.model.News
import com.gallatra.android.novanews.widget.SafeShapeImageView
import java.util.Objects

class NewsImageTarget(val news: News,
                      val imageView: SafeShapeImageView,
                      val cacheNews: Boolean,
                      orgImage: String,
                      val loadListener: ImageLoadFailListener?,
                      val coverSize: Point?,
                      val holder: NewsDetailHolder) : CustomTarget<Bitmap>() {
    /**
     * Glide calls this with the request's error drawable, which may be null.
     */
    override fun onLoadFailed(errorDrawable: Drawable?) {
        try {
            if (news.isVideoNews) {
                imageView.setImageDrawable(errorDrawable)
            } else {
                imageView.setImageDrawable(RippleDrawable(ColorStateList.valueOf(ColorRes.translucent20), errorDrawable, null))
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onResourceReady(
        resource: Bitmap,
        transition: Transition<in Bitmap>?
    ) {
        val bitmap: Bitmap = resource
        try {
            Objects.toString(bitmap)
            // With a known cover size the bitmap is scaled to the content width by
            // createScaledDrawable; otherwise ViewUtils.createFitDrawable sizes it.
            val drawable = if(coverSize != null) {
                 NewsDetailHolder.createScaledDrawable(holder,imageView, bitmap)
            } else {
                ViewUtils.createFitDrawable(imageView, bitmap)
            }
            if (news.isVideoNews) {
                imageView.setImageDrawable(drawable)
            } else {
                // If scaling returned null, non-video news keep their current image, while video
                // news have their image cleared.
                drawable?.let {
                    imageView.setImageDrawable(RippleDrawable(ColorStateList.valueOf(ColorRes.translucent20), it, null))
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The placeholder replaces the bitmap, so the view stops drawing a resource that Glide may
     * reuse.
     */
    override fun onLoadCleared(placeholder: Drawable?) {
        try {
            imageView.setImageDrawable(placeholder)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Records the news id when cacheNews is set, and notifies the listener with LOAD_CACHE_IMAGE
     * on every start.
     */
    override fun onLoadStarted(placeholder: Drawable?) {
        if (cacheNews) {
            ViewUtils.cacheNewsIds.add(news.newsId)
            news.newsId
        }
        loadListener?.invoke(imageView, news, ClickAction.LOAD_CACHE_IMAGE)
    }

}
