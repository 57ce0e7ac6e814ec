package app.actions

import com.gallatra.android.novanews.ui.comment.CommentListFragment

/** A list's next page, by kind (8: the comment list's, FragmentActionHandler's paging listener). */
class AdapterFactory(private val target: Any?, private val kind: Int) : () -> Any? {
    override fun invoke(): Any? = when (kind) {
        8 -> (target as CommentListFragment).loadComments()
        else -> Unit
    }
}
