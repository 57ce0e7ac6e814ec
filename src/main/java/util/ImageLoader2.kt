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

    /**
     * Writes the picture at [sourceFile] to [targetFile] as a JPEG: scaled down to fit width x height,
     * the logo drawn in its lower right corner, and its quality lowered until it is at most
     * maxFileSize bytes (or the lowest quality is reached). False when the picture can't be read.
     */
    fun compressWithWatermark(context: Context, sourceFile: Uri, width: Int, height: Int, maxFileSize: Int, logoResId: Int, targetFile: File): Boolean {
        val bounds = android.graphics.BitmapFactory.Options().apply { inJustDecodeBounds = true }
        runCatching { context.contentResolver.openInputStream(sourceFile)?.use { android.graphics.BitmapFactory.decodeStream(it, null, bounds) } }
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) return false
        var sample = 1
        while (bounds.outWidth / (sample * 2) >= width || bounds.outHeight / (sample * 2) >= height) sample *= 2
        val options = android.graphics.BitmapFactory.Options().apply { inSampleSize = sample; inMutable = true }
        val decoded = runCatching { context.contentResolver.openInputStream(sourceFile)?.use { android.graphics.BitmapFactory.decodeStream(it, null, options) } }.getOrNull() ?: return false
        val scale = minOf(1f, width.toFloat() / decoded.width, height.toFloat() / decoded.height)
        val bitmap = Bitmap.createScaledBitmap(decoded, maxOf(1, (decoded.width * scale).toInt()), maxOf(1, (decoded.height * scale).toInt()), true)
            .copy(Bitmap.Config.ARGB_8888, true)
        androidx.core.content.ContextCompat.getDrawable(context, logoResId)?.let { logo ->
            val size = maxOf(1, minOf(bitmap.width, bitmap.height) / 8)
            logo.setBounds(bitmap.width - size - size / 4, bitmap.height - size - size / 4, bitmap.width - size / 4, bitmap.height - size / 4)
            logo.draw(Canvas(bitmap))
        }
        var quality = 90
        var bytes: ByteArray
        do {
            bytes = java.io.ByteArrayOutputStream().also { bitmap.compress(Bitmap.CompressFormat.JPEG, quality, it) }.toByteArray()
            quality -= 10
        } while (bytes.size > maxFileSize && quality > 10)
        targetFile.parentFile?.mkdirs()
        targetFile.writeBytes(bytes)
        return true
    }
}
