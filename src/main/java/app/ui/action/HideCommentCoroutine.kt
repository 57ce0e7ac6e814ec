/*
 * Builds a hidden record for the comment that `receiver` identifies. It fetches the matching
 * records through the download DAO, reuses the first match or creates a new record, sets `show` to
 * 0 and then inserts it.
 */
package app.ui.action

import com.gallatra.android.novanews.model.CommentRecord
import com.gallatra.android.novanews.ui.dialog.ReportCommentDialog

/** Stores the reported comment's record as hidden, creating the record when none exists yet. */
internal class HideCommentCoroutine(
    private val receiver: ReportCommentDialog,
) {
    suspend operator fun invoke() {
        val records = receiver.newsDb.getDownloadDao()
            .updateCommentStatus(receiver.newsId, receiver.commentId, receiver.replyId)
        // Only `records[0]` is rewritten, and other matches are left as they are.
        val record = if (records.isEmpty()) {
            CommentRecord(receiver.newsId, receiver.commentId, receiver.replyId, 0, 0)
        } else {
            records[0]
        }
        // The new record's zeros are overwritten here as well.
        record.show = 0
        receiver.newsDb.getDownloadDao().insertComment(record)
    }
}
