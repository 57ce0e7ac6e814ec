package notification

import android.graphics.Bitmap

/** Hands on a loaded picture scaled to width x height pixels (null stays null). */
class ScaledBitmapCallback(val width: Float, val height: Float, val url: String, val next: (Bitmap?) -> Any?) : (Bitmap?) -> Unit {
    override fun invoke(bitmap: Bitmap?) {
        next(bitmap?.let { Bitmap.createScaledBitmap(it, width.toInt(), height.toInt(), true) })
    }
}
