/*
 * Routes clicks from list rows to actions; kind decides what the owner is and which click types it
 * handles. Kind 0 serves the card news feed and opens a tapped story through the fragment's result
 * launcher. Kind 1 serves the replies screen, where taps set the reply target, open delete or menu
 * dialogs, open an author's page or mark a referred user. Every other kind forwards a banned-tip
 * click to a CommentAdapter. The owner cast must match the kind or it throws ClassCastException,
 * and click types a kind does not list are ignored.
 */
package app.cardnews

import android.content.Intent
import android.os.Bundle
import android.view.View
import app.util2.ViewUtils
import app.adapter.CommentAdapter
import app.model.reaction.ClickAction
import app.news.detail.NewsNavigator
import com.gallatra.android.novanews.model.News
import com.gallatra.android.novanews.network.rsp.comment.Comment
import com.gallatra.android.novanews.network.rsp.comment.ReplyComment
import com.gallatra.android.novanews.ui.comment.RepliesListActivity
import com.gallatra.android.novanews.ui.dialog.CommentMenuDialog
import com.gallatra.android.novanews.ui.dialog.DelCommentDialog
import com.gallatra.android.novanews.ui.home.ko.CardNewsFragment
import com.gallatra.android.novanews.ui.user.UserHomePageActivity

class CardNewsActionHandler(val owner: Any, val kind: Int) : (View, Any, ClickAction) -> Unit {

    override fun invoke(view: View, any: Any, type: ClickAction) {
        when (kind) {
            0 -> {
                val fragment = owner as CardNewsFragment
                // The fast-click check comes before the type switch, so within its window every
                // kind 0 action is dropped, not only story opens.
                if (ViewUtils.isFastClick()) {
                    return
                }
                when (type) {
                    ClickAction.CLICK_ITEM, ClickAction.CLICK_TITLE -> {
                        val news = any as News
                        // The story is marked read first, even when the fragment has no activity
                        // and nothing opens.
                        news.isRead = 1
                        // Runs only while the fragment has an activity, which is why
                        // requireActivity below does not throw here.
                        fragment.activity?.let {
                            val newsId = news.newsId
                            val newsList = app.cardnews.CardNewsRepository.cardNewsList
                            // Finds the story in the repository's list by newsId; a match at the
                            // third entry gives index 2. With no match, index is -1, getOrNull
                            // gives null, the params carry id and newsId 0, and the start index
                            // extra is -1.
                            val index = newsList.indexOfFirst { it.newsId == newsId }
                            val indexedNews = newsList.getOrNull(index)

                            val deepLinkParams = NewsNavigator.DeepLinkParams().apply {
                                this.id = indexedNews?.id ?: 0L
                                this.newsId = indexedNews?.newsId ?: 0L
                                this.type = 100020
                                this.from = "CardNews"
                                this.position = 0
                            }

                            // The mode and start index travel as extras beside the deep link
                            // params, so the receiver gets the list position as well as the ids.
                            val intent = NewsNavigator.buildIntent(fragment.requireActivity(), deepLinkParams).apply {
                                putExtra("card_news_mode", "index")
                                putExtra("card_news_start_index", index)
                            }
                            // Launched through the fragment's launcher so the fragment receives
                            // the result when the opened screen finishes.
                            fragment.activityResultLauncher.launch(intent)
                        }
                    }
                    else -> {}
                }
            }
            1 -> {
                val repliesListActivity = owner as RepliesListActivity
                when (type) {
                    ClickAction.CLICK_COMMENT -> {
                        if (any is Comment) {
                            // Nothing happens when the activity has no commentState. A top-level
                            // comment is passed with its own id as the comment id and six
                            // arguments, without the extra reply id the branch below adds.
                            repliesListActivity.commentState?.run {
                                setReplyTarget(
                                    repliesListActivity.objType,
                                    repliesListActivity.objId,
                                    any.id,
                                    any.content,
                                    any.userName,
                                    any.userId
                                )
                            }
                        }
                    }
                    ClickAction.CLICK_REPLY, ClickAction.CLICK_COMMENT_REPLY -> {
                        if (any is ReplyComment) {
                            repliesListActivity.commentState?.run {
                                // For a reply, its parent commentId goes in the comment id slot
                                // and the reply's own id is passed last.
                                setReplyTarget(
                                    repliesListActivity.objType,
                                    repliesListActivity.objId,
                                    any.commentId,
                                    any.content,
                                    any.userName,
                                    any.userId,
                                    any.id
                                )
                            }
                        }
                    }
                    ClickAction.CLICK_DEL_COMMENT, ClickAction.CLICK_COMMENT_MENU -> {
                        if (any is ReplyComment) {
                            // Only the user's own replies, isSelf 1, get the delete dialog, and
                            // only when the activity has news; with news null the tap does
                            // nothing.
                            if (any.isSelf == 1) {
                                val clickedComment = any
                                repliesListActivity.news?.run {
                                    val fm = repliesListActivity.supportFragmentManager
                                    DelCommentDialog(
                                        repliesListActivity.objType,
                                        this,
                                        clickedComment.commentId,
                                        clickedComment.id,
                                        clickedComment.content
                                    ).show(fm)
                                }
                            } else {
                                val clickedComment = any
                                // The reply is kept on the activity as pendingComment, while the
                                // menu itself receives only the author's id and name and a
                                // from_comment flag.
                                repliesListActivity.pendingComment = clickedComment
                                val fm = repliesListActivity.supportFragmentManager
                                val commentMenuDialog = CommentMenuDialog()
                                val bundle = Bundle()
                                bundle.putLong("user_id", clickedComment.userId)
                                bundle.putString("user_name", clickedComment.userName)
                                bundle.putBoolean("from_comment", true)
                                commentMenuDialog.arguments = bundle
                                commentMenuDialog.show(fm)
                            }
                        }
                    }
                    ClickAction.CLICK_USER_ICON, ClickAction.CLICK_USER -> {
                        // Both top-level comments and replies open the author's home page
                        val author = when (any) {
                            is Comment -> any.userId to any.userName
                            is ReplyComment -> any.userId to any.userName
                            else -> null
                        }
                        if (author != null) {
                            val (userId, userName) = author
                            val eventStr = repliesListActivity.eventStr

                            // An author id of 0 or below opens nothing.
                            if (userId > 0L) {
                                val intent = Intent(repliesListActivity, UserHomePageActivity::class.java)
                                intent.putExtra("EX_KEY_USER_ID", userId)
                                intent.putExtra("EX_KEY_USER_NAME", userName)
                                intent.putExtra("EX_KEY_FROM_EVENT_STR", eventStr)
                                repliesListActivity.startActivity(intent)
                            }
                        }
                    }
                    ClickAction.CLICK_REFER -> {
                        if (any is ReplyComment) {
                            val referUserId = any.referUserId
                            repliesListActivity.commentAdapter.run {
                                // The referred user's id joins the adapter's collection, and
                                // notifyDataSetChanged rebinds every row rather than one.
                                referredUserIds.add(referUserId)
                                notifyDataSetChanged()
                            }
                        }
                    }
                    else -> {}
                }
            }
            else -> {
                (owner as CommentAdapter).clickCallback(view, null, CommentAdapter.ClickType.CLICK_BANNED_TIP)
            }
        }
    }
}
