package app.util2

import android.graphics.drawable.Drawable
import android.view.View
import app.model.reaction.ClickAction
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.gallatra.android.novanews.model.News

/**
 * A news cover's load (TopNewsAdapter): when the original image ([isOriginal]) fails, the news goes
 * to ViewUtils.readNewsIds, so later binds take its small image, and [listener] gets
 * LOAD_CACHE_IMAGE for [view], whose handler loads the small image now.
 */
class ImageLoadListener(
    private val isOriginal: Boolean,
    private val news: News,
    private val listener: ((View, Any, ClickAction) -> Unit)?,
    private val view: View
) : RequestListener<Drawable> {
    override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>, isFirstResource: Boolean): Boolean {
        if (isOriginal) {
            ViewUtils.readNewsIds.add(news.newsId)
            listener?.invoke(view, news, ClickAction.LOAD_CACHE_IMAGE)
        }
        return false
    }

    override fun onResourceReady(resource: Drawable, model: Any, target: Target<Drawable>?, dataSource: DataSource, isFirstResource: Boolean) = false
}
