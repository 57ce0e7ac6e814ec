/*
 * Decrements the locally stored comment count for the dialog's news, skipping when no row exists.
 */
package app.ui.action

import com.gallatra.android.novanews.ui.dialog.DelCommentDialog

internal suspend fun DelCommentDialog.decrementCommentCount() {
    db.getLocalNewsDao().getNewsByNewsId(news.newsId)?.run {
        commentCountAdd(-1)
        db.getLocalNewsDao().updateNewsTypeById(newsId, commentCount)
    }
}
