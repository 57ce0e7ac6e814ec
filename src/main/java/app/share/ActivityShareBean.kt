/*
 * Adapts a reading activity to the ShareTitleProvider sharing interface. Titles and ids come from
 * the wrapped ReadingActivityBean, while every image it hands out is a bundled resource (the round
 * launcher icon or share_activity_img) loaded through Glide. Callers that need the short link call
 * getShareUrl from a coroutine. It moves to the IO dispatcher and delegates to shareUrlTask, which
 * yields an empty string when the lookup fails.
 */
package app.share

import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Handler
import app.callbacks.ActionDispatcher2
import com.gallatra.android.novanews.R.drawable as DrawableRes
import com.gallatra.android.novanews.R.mipmap as MipmapRes
import com.gallatra.android.novanews.R.string as StringRes
import app.share2.ShareItemType
import app.ui.listeners.ActionClickHandler
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.gallatra.android.novanews.NewsApplication
import com.gallatra.android.novanews.model.reading.ReadingActivityBean
import com.gallatra.android.novanews.widget.AvatarView
import com.google.android.material.imageview.ShapeableImageView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ActivityShareBean(val activity: ReadingActivityBean) : ShareTitleProvider() {
    /**
     * Returns the drawable id of share_activity_img, the same artwork that loadImageDelayed and
     * loadThumbnail load.
     */
    override fun getLayoutId(): Int {
        return DrawableRes.share_activity_img
    }

    /**
     * Fills the App_Event_PushStart format string with the activity's showTitle; getShareTitle
     * builds the same text for every share item type.
     */
    override fun getTitle(): String {
        return NewsApplication.appContext.getString(
            StringRes.App_Event_PushStart, activity.showTitle
        )
    }

    override fun getId(): String {
        return "${activity.activityId}"
    }

    /**
     * Sharing an activity updates no counter or task from this class, unlike NewsShareBean.
     */
    override fun recordShare() {}

    override fun loadImage(context: Context, onLoadFinish: (drawable: Drawable?) -> Unit) {
        // Int.MIN_VALUE is Glide's SIZE_ORIGINAL, so the launcher icon is decoded at its own size
        // and circle-cropped before the listener receives it.
        Glide.with(context).`as`(Drawable::class.java).load(MipmapRes.ic_news_launcher_round)
            .transform(CircleCrop())
            .listener(buildLoadListener(ActionDispatcher2(onLoadFinish, 5
            ))).submit(Int.MIN_VALUE, Int.MIN_VALUE)
    }

    override fun loadImageDelayed(
        context: Context, handler: Handler, onLoadFinish: (drawable: Drawable?) -> Unit
    ) {
        // Unlike loadImage, this path fetches the uncropped share artwork at a fixed 500 by 500
        // target and gives the result to a callback built with the Handler.
        Glide.with(context).`as`(Drawable::class.java).load(DrawableRes.share_activity_img)
            .listener(buildLoadListener(ActionClickHandler(5, handler, onLoadFinish)))
            .submit(500, 500)
    }

    override fun loadThumbnail(imageView: ShapeableImageView) {
        Glide.with(imageView).`as`(Drawable::class.java).load(DrawableRes.share_activity_img)
            .into(imageView)
    }

    override fun getShareTitle(shareItem: ShareItemType): String {
       return NewsApplication.appContext.getString(
            StringRes.App_Event_PushStart, activity.showTitle
        )
    }

    override fun getObjectId(): Long {
        return activity.activityId
    }

    /**
     * The avatar is always the launcher icon, because an activity has no media owner of its own
     * here.
     */
    override fun loadAvatar(avatarView: AvatarView) {
        val iconRes = MipmapRes.ic_news_launcher_round
        val binding = avatarView.binding
        Glide.with(binding.avatarImage).`as`(Drawable::class.java).load(iconRes)
            .into(binding.avatarImage)
    }

    override fun getMediaName(): String {
        return NewsApplication.appContext.getString(StringRes.App_Name)
    }

    override fun isVideo(): Boolean {
        return false
    }

    /**
     * Moves the network lookup off the caller's thread; a failed lookup comes back as an empty
     * string, so callers must check for that rather than catch an exception.
     */
    override suspend fun getShareUrl(channel: String): String {
        return withContext(Dispatchers.IO) {
            shareUrlTask(channel)
        }
    }
}
