package app.ui.fragmentactions

/** What a view's close button runs, e.g. a post being written dropping its quoted news. */
typealias CloseCallback = () -> Unit

/**
 * A callback run on [target], [kind] selecting which: 10, the replies page's next page (SwitchFunction0 12
 * hands it to the list's load-more task).
 */
fun CloseCallback(target: Any, kind: Int): CloseCallback = {
    when (kind) {
        else -> (target as com.gallatra.android.novanews.ui.comment.RepliesListActivity).loadReplies(false)
    }
}
