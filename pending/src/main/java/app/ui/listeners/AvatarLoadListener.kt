package app.ui.listeners

import android.graphics.drawable.Drawable
import com.bumptech.glide.load.engine.GlideException
import com.gallatra.android.novanews.network.rsp.comment.Comment

class AvatarLoadListener(
    val comment: Comment,
    val holder: CommentViewHolder,
    val avatarColor: Int
) : q7.g_2<Drawable> {

    /**
     * On a load error, show the name initials over the per-user color that bind set, if the
     * comment has a user name.
     */
    override fun h(e: GlideException?): Boolean {
        if (comment.hasUserName()) {
            holder.binding.avatarText.text = comment.nameAsAvatar
            holder.binding.avatar.setBackgroundResource(avatarColor)
        }

        return false
    }

    override fun b(resource: Drawable?): Boolean {
        if (comment.hasUserName()) {
            holder.binding.avatarText.text = ""
        }
        // Cleared even without a user name, so no color shows behind a loaded image.
        holder.binding.avatar.setBackgroundResource(0)

        return false
    }
}
