/*
 * A Glide bitmap transformation that rounds only the corners whose flags are set, each by radius
 * pixels. Callers set the fields before the load, because both transform and the cache key read
 * them.
 */
package analytics

import android.graphics.Bitmap
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.bumptech.glide.load.resource.bitmap.TransformationUtils
import java.security.MessageDigest

/** Rounds the chosen corners of a loaded picture by radius pixels. */
class RoundCornerTransform : BitmapTransformation() {
    var bitmapPool: BitmapPool? = null
    var radius = 0f
    var cornerTopLeft = false
    var cornerTopRight = false
    var cornerBottomLeft = false
    var cornerBottomRight = false

    /**
     * A corner whose flag is off gets radius 0, so it stays square.
     */
    private fun corner(on: Boolean) = if (on) radius else 0f

    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap =
        TransformationUtils.roundedCorners(bitmapPool ?: pool, toTransform, corner(cornerTopLeft), corner(cornerTopRight),
            corner(cornerBottomRight), corner(cornerBottomLeft))

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        // The key holds every field that shapes the output, so differently rounded results are
        // cached apart.
        messageDigest.update("RoundCornerTransform $radius $cornerTopLeft $cornerTopRight $cornerBottomLeft $cornerBottomRight".toByteArray())
    }
}
