/*
 * Glide listener that toggles a comment's text avatar: when the image fails it shows nameAsAvatar,
 * when it loads it clears the text, in both cases only if the comment has a user name.
 */
package app.ui.listeners

import android.graphics.drawable.Drawable
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.gallatra.android.novanews.network.rsp.comment.Comment

class AvatarLoadListener3(
    val comment: Comment,
    val holder: CommentViewHolder2,
) : RequestListener<Drawable> {

    override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>, isFirstResource: Boolean): Boolean {
        if (comment.hasUserName()) {
            holder.binding.avatarText.text = comment.nameAsAvatar
        }
        // Returning false lets Glide still pass the failure or image on to the target as usual.
        return false
    }

    override fun onResourceReady(drawable: Drawable, model: Any, target: Target<Drawable>?, dataSource: DataSource, isFirstResource: Boolean): Boolean {
        if (comment.hasUserName()) {
            holder.binding.avatarText.text = ""
        }
        return false
    }
}
