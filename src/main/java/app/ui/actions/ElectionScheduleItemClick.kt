package app.ui.actions

import androidx.lifecycle.viewModelScope
import app.home.SetCommentRemindCoroutine
import com.gallatra.android.novanews.model.Notice
import com.gallatra.android.novanews.ui.home.notice.CommentNoticeFragment
import com.gallatra.android.novanews.widget.TaskItemView
import kotlinx.coroutines.launch

/**
 * A click handed on by [kind]: 2 mutes the reminders of a notice of the comment notices' list
 * (its more dialog), through the backend's remind setting; 11 is a task's button of the task list: it
 * leaves the task center for the news tab, where the task is done.
 */
class ElectionScheduleItemClick(val kind: Int, val target: Any?, val extra: Any?) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        when (kind) {
            2 -> {
                val viewModel = (target as CommentNoticeFragment).newsViewModel
                val notice = extra as Notice
                viewModel.viewModelScope.launch {
                    SetCommentRemindCoroutine(viewModel, notice.commentId, notice.replyId, notice.objType, notice.type, notice.newsId, false).invoke()
                }
            }
            11 -> (extra as TaskItemView).closeTaskAndSwitchNav()
        }
        return Unit
    }
}
