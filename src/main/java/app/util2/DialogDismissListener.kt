package app.util2

/**
 * The community guidelines closed without the reader agreeing (kind 1: the comment page,
 * ViewClickAction 3; kind 2: the post page, ViewActionListener): the draft stays, unsent, and
 * nothing more is to do.
 */
class DialogDismissListener(private val kind: Int) : () -> Unit {
    override fun invoke() = Unit
}
