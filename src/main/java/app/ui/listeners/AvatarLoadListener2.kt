/*
 * Glide callbacks for a reply comment's avatar: a loaded image clears the placeholder letters
 * drawn over it, and a failed load puts the name-based letters back, both only when the comment
 * has a user name.
 */
package app.ui.listeners

import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import android.graphics.drawable.Drawable
import com.gallatra.android.novanews.network.rsp.comment.ReplyComment

class AvatarLoadListener2(
    val holder: ReplyCommentViewHolder,
    val comment: ReplyComment
) : RequestListener<Drawable> {

    override fun onResourceReady(
        resource: Drawable, model: Any, target: Target<Drawable>?, dataSource: DataSource, isFirstResource: Boolean,
    ): Boolean {
        if (comment.hasUserName()) {
            holder.binding.avatarText.setText("")
        }
        // Returning false lets Glide go on and put the drawable into the target itself.
        return false
    }

    override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>, isFirstResource: Boolean): Boolean {
        if (comment.hasUserName()) {
            holder.binding.avatarText
                .setText(comment.nameAsAvatar)
        }
        return false
    }
}
