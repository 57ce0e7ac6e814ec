package binding

import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding

/** layout_notice_empty: the notices page's empty view, its picture and its text. */
class CommentNoticeBinding(private val rootView: ConstraintLayout, val emptyIcon: AppCompatImageView) : ViewBinding {
    override fun getRoot(): ConstraintLayout = rootView
}
