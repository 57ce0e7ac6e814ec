/*
 * Glide callback for a single comment avatar load. It switches the CommentViewHolder binding given
 * at construction between the loaded image and an initials-on-color fallback.
 */
package app.ui.listeners

import android.graphics.drawable.Drawable
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.gallatra.android.novanews.network.rsp.comment.Comment

class AvatarLoadListener(
    val comment: Comment,
    val holder: CommentViewHolder,
    val avatarColor: Int
) : RequestListener<Drawable> {

    /**
     * If the load fails and the comment has a user name, the initials and the color from
     * CommentViewHolder.bind are put back. Both callbacks return false, so Glide still updates the
     * target itself.
     */
    override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>, isFirstResource: Boolean): Boolean {
        if (comment.hasUserName()) {
            holder.binding.avatarText.text = comment.nameAsAvatar
            holder.binding.avatarImage.setBackgroundResource(avatarColor)
        }

        return false
    }

    override fun onResourceReady(resource: Drawable, model: Any, target: Target<Drawable>?, dataSource: DataSource, isFirstResource: Boolean): Boolean {
        if (comment.hasUserName()) {
            holder.binding.avatarText.text = ""
        }
        // Setting the resource to 0 removes the color background for every comment, named or not,
        // so it does not show behind the image.
        holder.binding.avatarImage.setBackgroundResource(0)

        return false
    }
}
