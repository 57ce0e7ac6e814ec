package util

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import android.graphics.drawable.Drawable
import android.net.Uri
import androidx.core.content.FileProvider
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.target.Target
import java.io.File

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

    /**
     * Keeps a push's picture in the cache as push_images/NAME.png and gives the content Uri that a
     * notification shows it by; null when it can't be written.
     */
    fun saveBitmap(context: Context, bitmap: Bitmap, name: String): Uri? = runCatching {
        val file = File(File(context.cacheDir, "push_images").apply { mkdirs() }, "$name.png")
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        FileProvider.getUriForFile(context, context.packageName + ".fileprovider", file)
    }.getOrNull()

    /** The drawable drawn at width x height pixels with rounded corners of radius pixels. */
    fun createRoundedBitmap(drawable: Drawable, width: Int, height: Int, radius: Float): Bitmap? = runCatching {
        val picture = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        drawable.setBounds(0, 0, width, height)
        drawable.draw(Canvas(picture))
        val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { shader = BitmapShader(picture, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP) }
        Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).also {
            Canvas(it).drawRoundRect(RectF(0f, 0f, width.toFloat(), height.toFloat()), radius, radius, paint)
        }
    }.getOrNull()
}
