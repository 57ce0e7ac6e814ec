package app.share

import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Handler
import app.share2.ShareItemType
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.gallatra.android.novanews.widget.AvatarView
import com.google.android.material.imageview.ShapeableImageView

/**
 * What the share dialog and the share targets take from the item being shared: its texts, images
 * and short share URL.
 */
abstract class ShareTitleProvider {
    // Drawable shown while the item's image loads, and in its place when the load fails
    abstract fun getLayoutId(): Int
    abstract fun getTitle(): String
    abstract fun getId(): String
    abstract fun recordShare()
    abstract fun loadImage(context: Context, onLoadFinish: (drawable: Drawable?) -> Unit)
    abstract fun loadImageDelayed(context: Context, handler: Handler, onLoadFinish: (drawable: Drawable?) -> Unit)
    abstract fun loadThumbnail(imageView: ShapeableImageView)
    abstract fun getShareTitle(shareItem: ShareItemType): String
    abstract fun getObjectId(): Long
    abstract fun loadAvatar(avatarView: AvatarView)
    abstract fun getMediaName(): String
    abstract fun isVideo(): Boolean
    abstract suspend fun getShareUrl(channel: String): String

    // Hands the loaded drawable to onLoad, or null when the load fails
    fun buildLoadListener(onLoad: (Drawable?) -> Any?) = object : RequestListener<Drawable> {
        override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>, isFirstResource: Boolean): Boolean {
            onLoad(null)
            return false
        }

        override fun onResourceReady(
            resource: Drawable, model: Any, target: Target<Drawable>?, dataSource: DataSource, isFirstResource: Boolean
        ): Boolean {
            onLoad(resource)
            return false
        }
    }
}
