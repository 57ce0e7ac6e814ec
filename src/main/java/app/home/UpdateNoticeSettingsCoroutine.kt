/*
 * Queries the push DAO. A sourceId of 0 loads a comment page for input and mode; otherwise it
 * loads a reply also keyed by sourceId.
 */
package app.home

suspend fun updateNoticeSettingsCoroutine(
        sourceId: Long,
        viewModel: NoticeViewModel,
        input: Long,
        mode: Int
    ) {
        if (sourceId == 0L) {
            viewModel.database.getPushDao().getCommentPage(input.toLong(), mode)
        } else {
            viewModel.database.getPushDao().getReply(input, sourceId, mode)
        }
    }
