package app.ui.listeners

import com.bumptech.glide.load.engine.GlideException
import android.graphics.drawable.Drawable
import com.gallatra.android.novanews.network.rsp.comment.ReplyComment
import q7.g_2

class AvatarLoadListener2(
    val holder: ReplyCommentViewHolder,
    val comment: ReplyComment
) : g_2<Drawable> {

    /**
     * On success the initials are cleared so only the loaded image shows. Both callbacks return
     * false.
     */
    override fun b(
        resource: Any?,
    ): Boolean {
        if (comment.hasUserName()) {
            holder.binding.avatarText.setText("")
        }
        return false
    }

    /**
     * On failure the name initials are restored. With no user name, the text stays empty.
     */
    override fun h(e: GlideException?): Boolean {
        if (comment.hasUserName()) {
            holder.binding.avatarText
                .setText(comment.getNameAsAvatar())
        }
        return false
    }
}
