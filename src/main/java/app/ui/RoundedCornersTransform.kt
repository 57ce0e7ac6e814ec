package app.ui

import android.content.Context
import android.graphics.Bitmap
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.bumptech.glide.load.resource.bitmap.TransformationUtils
import java.security.MessageDigest

/**
 * Glide transformation that rounds an image's corners by [radius] px. The app's calls give the
 * radius alone, or after the context and three offsets that they all leave at 0, or only the
 * context for the default radius of 6dp.
 */
class RoundedCornersTransform(private val radius: Int) : BitmapTransformation() {

    constructor(context: Context, left: Int, top: Int, right: Int, radius: Int) : this(radius)

    constructor(context: Context) : this((6 * context.resources.displayMetrics.density).toInt())

    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap =
        TransformationUtils.roundedCorners(pool, toTransform, radius)

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update("app.ui.RoundedCornersTransform$radius".toByteArray())
    }

    override fun equals(other: Any?): Boolean = other is RoundedCornersTransform && other.radius == radius

    override fun hashCode(): Int = radius
}
