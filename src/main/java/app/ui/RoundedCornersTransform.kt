package app.ui

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.bumptech.glide.load.Transformation
import com.bumptech.glide.load.engine.Resource
import com.bumptech.glide.load.resource.bitmap.BitmapResource
import com.bumptech.glide.load.resource.bitmap.TransformationUtils
import com.gallatra.android.novanews.R
import java.security.MessageDigest

/**
 * Rounded corners of [radius] px. As Glide's transformation it rounds a loaded image; as a
 * drawable (an image's placeholder or error image, a background) it is a block with those corners:
 * the fill colour given (else the light placeholder colour), an outline in the colour given, and
 * the icon given at its centre, half the block's size (0 for none). The app's calls give the radius alone, the context
 * with icon, fill and outline and the radius, or only the context for the default radius of 6dp.
 */
class RoundedCornersTransform(
    context: Context?, iconRes: Int, fillColorRes: Int, outlineColorRes: Int, private val radius: Int,
) : GradientDrawable(), Transformation<Bitmap> {

    private val icon: Drawable? = if (context != null && iconRes != 0) ContextCompat.getDrawable(context, iconRes) else null

    init {
        cornerRadius = radius.toFloat()
        if (context != null) {
            setColor(ContextCompat.getColor(context, if (fillColorRes != 0) fillColorRes else R.color.c2))
            if (outlineColorRes != 0) setStroke(1, ContextCompat.getColor(context, outlineColorRes))
        }
    }

    constructor(radius: Int) : this(null, 0, 0, 0, radius)

    constructor(context: Context) : this(context, 0, 0, 0, (6 * context.resources.displayMetrics.density).toInt())

    override fun draw(canvas: Canvas) {
        super.draw(canvas)
        icon?.let {
            val half = minOf(bounds.width(), bounds.height()) / 4
            it.setBounds(bounds.centerX() - half, bounds.centerY() - half, bounds.centerX() + half, bounds.centerY() + half)
            it.draw(canvas)
        }
    }

    override fun transform(context: Context, resource: Resource<Bitmap>, outWidth: Int, outHeight: Int): Resource<Bitmap> {
        val pool = Glide.get(context).bitmapPool
        val rounded = TransformationUtils.roundedCorners(pool, resource.get(), radius)
        return if (rounded == resource.get()) resource else BitmapResource.obtain(rounded, pool)!!
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update("app.ui.RoundedCornersTransform$radius".toByteArray())
    }

    override fun equals(other: Any?): Boolean = other is RoundedCornersTransform && other.radius == radius

    override fun hashCode(): Int = radius
}
