package app.ui.binding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import com.gallatra.android.novanews.R
import com.google.android.material.imageview.ShapeableImageView

/** item_comment_main_content: a main comment of a comment list (CommentAdapter2's CommentViewHolder2). */
class CommentItemBinding(root: View) : InflatedBinding(root) {
    val avatar: ShapeableImageView = find(R.id.avatar)
    val tvAvatarText: TextView = find(R.id.text_avatar)
    val name: TextView = find(R.id.name)
    val tvMe: AppCompatTextView = find(R.id.tv_me)
    val tvTime: TextView = find(R.id.time)
    val tvContent: TextView = find(R.id.tv_content)
    val spaceBottom: View = find(R.id.space_bottom)

    /** The initials under the name the avatar's load listener sets them by. */
    val avatarText: TextView get() = tvAvatarText

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean): CommentItemBinding =
            CommentItemBinding(inflateLayout(inflater, R.layout.item_comment_main_content, parent, attach))
    }
}
