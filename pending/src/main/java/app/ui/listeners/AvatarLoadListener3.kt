package app.ui.listeners

import android.graphics.drawable.Drawable
import com.bumptech.glide.load.engine.GlideException
import com.gallatra.android.novanews.network.rsp.comment.Comment
import q7.g_2

/**
 * Shows name initials as the avatar when the image fails and clears them once it loads. Comments
 * without a user name keep whatever text the view already had.
 */
class AvatarLoadListener3(
    val comment: Comment,
    val holder: CommentViewHolder2,
) : g_2<Drawable> {

    override fun h(e: GlideException?): Boolean {
        if (comment.hasUserName()) {
            holder.binding.avatarText.text = comment.getNameAsAvatar()
        }
        return false
    }

    override fun b(drawable: Drawable?): Boolean {
        if (comment.hasUserName()) {
            holder.binding.avatarText.text = ""
        }
        return false
    }
}
