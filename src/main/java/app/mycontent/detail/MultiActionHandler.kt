/*
 * Runs one of two actions chosen by kind, taking every argument by casting the untyped owner,
 * payload and call parameters. Kind 0 opens the replies list for a user comment, starting from a
 * UserReactionAndPostFragment. Any other kind writes a permission tip into a
 * NoticePermissionFloatingView and colours the state text in it. Both branches return Unit. A
 * wrong argument type throws ClassCastException.
 */
package app.mycontent.detail

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import androidx.core.content.ContextCompat
import app.colors.ColorRes
import com.gallatra.android.novanews.R.string as StringRes
import com.gallatra.android.novanews.model.News
import com.gallatra.android.novanews.network.rsp.UserContent
import com.gallatra.android.novanews.ui.comment.RepliesListActivity
import com.gallatra.android.novanews.ui.mycontent.UserReactionAndPostFragment
import com.gallatra.android.novanews.widget.NoticePermissionFloatingView

class MultiActionHandler(
    val kind: Int,
    val owner: Any,
    val payload: Any,
) : (Any, Any) -> Any {
    override fun invoke(p1: Any, p2: Any): Any {
        return when (kind) {
            0 -> {
                val anchor = p1 as Int
                val news = p2 as News
                val cmt = payload as UserContent
                val fragmentHost = owner as UserReactionAndPostFragment
                val context = fragmentHost.requireActivity()
                // The comment's type, news id and comment id go into the intent; the last argument
                // is 2 when the current user id is 0, else 0.
                context.startActivity(
                    RepliesListActivity.Launcher.createIntent(
                        context,
                        cmt.objType,
                        cmt.newsId,
                        cmt.commentId,
                        if (fragmentHost.currentUserId() == 0L) 2 else 0
                    )
                )
                Unit
            }

            else -> {
                val title = p1 as String
                val state = p2 as String
                val text = (owner as Context)
                    .getString(StringRes.App_FullPageNotification_PushTip4).format(state).let { format ->
                        SpannableStringBuilder(format).apply {
                            // The colour covers the first occurrence of state. For example, "Turn
                            // on %s" with state "Notifications" gives start 8 and end 21.
                            val start = format.indexOf(state)
                            val end = start + state.length
                            // The earlier cast has already smart-cast owner to Context, so it can
                            // be used here directly.
                            val color = ContextCompat.getColor(owner, ColorRes.c5)
                            setSpan(
                                ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE,
                            )
                        }
                    }
                (payload as NoticePermissionFloatingView).binding.tvTip.text = text
                Unit
            }
        }
    }
}
