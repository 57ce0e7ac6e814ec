/*
 * A Glide target that saves the loaded image as a JPEG in the shared photo collection and reports
 * the outcome in a toast. Both the ready path and the failed path end in done, so the spinner is
 * hidden after either outcome.
 */
package download

import android.content.ContentValues
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.provider.MediaStore
import android.view.View
import androidx.core.graphics.drawable.toBitmap
import app.util2.ViewUtils
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.gallatra.android.novanews.R
import com.gallatra.android.novanews.ui.news.detail.image.ImageViewerActivity

/**
 * The image viewer's download (CallbackDispatcher 18): the loaded image is saved to the photos, and
 * the download button comes back in place of the spinner, whether it saved or not.
 */
class ImageDownloadTarget(private val activity: ImageViewerActivity) : CustomTarget<Drawable>() {

    override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
        val saved = try {
            val values = ContentValues().apply {
                // The current time in milliseconds keeps the file names of separate saves apart.
                put(MediaStore.Images.Media.DISPLAY_NAME, "news_${System.currentTimeMillis()}.jpg")
                put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg")
            }
            val resolver = activity.contentResolver
            val uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)
            // A save counts as done only if the insert returned a URI, a stream could be opened
            // and compress reported success; a null URI or a null stream gives false.
            uri != null && resolver.openOutputStream(uri)?.use {
                resource.toBitmap().compress(Bitmap.CompressFormat.JPEG, 95, it)
            } == true
        } catch (e: Exception) {
            false
        }
        ViewUtils.showToast(if (saved) R.string.App_Image_Saved else R.string.App_Content_loadingfailed)
        done()
    }

    override fun onLoadFailed(errorDrawable: Drawable?) {
        ViewUtils.showToast(R.string.App_Content_loadingfailed)
        done()
    }

    override fun onLoadCleared(placeholder: Drawable?) = Unit

    private fun done() {
        activity.binding.loading.visibility = View.GONE
        activity.binding.icLoad.visibility = View.VISIBLE
    }
}
