/*
 * Shows an already decoded bitmap in an ImageView on the main thread, choosing the drawable by the
 * news item's type. Video news get the bitmap as a plain BitmapDrawable, while other news get the
 * result of ViewUtils.getCoverDrawable inside a RippleDrawable tinted with ColorRes.translucent20.
 */
package app.util2

import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.RippleDrawable
import android.widget.ImageView
import app.colors.ColorRes
import com.gallatra.android.novanews.model.News
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

public class CoverImageLoader(
    private val imageView: ImageView,
    private val bitmap: Bitmap,
    private val news: News,
) {

    public suspend fun run() {
        // Built before switching to the main thread, and only the video branch uses it.
        val gifDrawable = BitmapDrawable(imageView.context.resources, bitmap)
        withContext(Dispatchers.Main) {
            val drawable = ViewUtils.getCoverDrawable(imageView, bitmap)
            if (news.isVideoNews()) {
                imageView.setImageDrawable(gifDrawable)
            } else {
                // When getCoverDrawable returns null, the view keeps whatever image it already
                // had.
                drawable?.let {
                    imageView.setImageDrawable(
                        RippleDrawable(ColorStateList.valueOf(ColorRes.translucent20), it, null)
                    )
                } ?: Unit
            }
        }
    }
}
