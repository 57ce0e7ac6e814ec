package util

import android.content.Context
import android.graphics.Bitmap
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.target.Target

/**
 * Loads a push's pictures at once on the calling (background) thread: cropped to width x height
 * pixels (0: as wide as the picture) with rounded corners; null when the URL is empty or fails.
 */
object ImageLoader2 {

    fun loadBitmap(width: Int, height: Int, radius: Int, context: Context, url: String?): Bitmap? {
        if (url.isNullOrEmpty()) return null
        return runCatching {
            Glide.with(context).asBitmap().load(url).transform(CenterCrop(), RoundedCorners(maxOf(radius, 1)))
                .submit(if (width > 0) width else Target.SIZE_ORIGINAL, if (height > 0) height else Target.SIZE_ORIGINAL).get()
        }.getOrNull()
    }

    /** As loadBitmap, for a round picture such as a media's icon (radius half its size). */
    fun loadRoundBitmap(width: Int, height: Int, radius: Int, context: Context, url: String?): Bitmap? =
        loadBitmap(width, height, radius, context, url)
}
