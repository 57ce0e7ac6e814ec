/*
 * Routes three UI callbacks to the screen object held in target. Insets from the system bars
 * become margins on a detail screen's top and bottom bars. Pull-to-refresh reloads one of two feed
 * fragments and then logs an analytics event naming the source. A menu result read from a fragment
 * bundle copies, reports, or reports or blocks the author of whichever reply or comment the
 * activity has selected.
 */
package app.callback

import android.content.ClipData
import android.content.ClipboardManager
import android.os.Bundle
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.FragmentResultListener
import androidx.lifecycle.lifecycleScope
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.gallatra.android.novanews.ui.comment.RepliesListActivity
import com.gallatra.android.novanews.ui.dialog.ReportCommentDialog
import com.gallatra.android.novanews.ui.home.news.HeadlinesFragment
import com.gallatra.android.novanews.ui.home.news.NorDailyFragment
import com.gallatra.android.novanews.ui.news.detail.NewsDetailActivity

import com.gallatra.android.novanews.R.string as StringRes
import app.util2.DateUtils
import app.util2.EventTracker
import app.util2.NewsFilter
import app.util2.ViewUtils

import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat

/**
 * Only onRefresh reads kind. The other methods assume target has the type they cast to. (The merged
 * callbacks of the ad SDKs' player and data centre and of the credentials library are left out.)
 */
class CommentMenuHandler(@JvmField val target: Any?, @JvmField val kind: Int) :
    SwipeRefreshLayout.OnRefreshListener,
    OnApplyWindowInsetsListener,
    FragmentResultListener {
    override fun onApplyWindowInsets(view: View, windowInsets: WindowInsetsCompat): WindowInsetsCompat {
        val activity = target as NewsDetailActivity
        val insets = windowInsets
        // Errors while reading insets or changing layout params are printed and swallowed. The
        // cast above is outside the try, so a target of the wrong type still throws.
        try {
            val topInsets = insets.getInsets(WindowInsetsCompat.Type.statusBars()).top
            val bottomInsets = insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom
            val topParams = activity.binding.topBar.layoutParams
            // The margin is applied only when the params support margins; otherwise the bar keeps
            // its place. For example, a 24 px status bar gives a top margin of 24. Reassigning
            // layoutParams makes the change take effect.
            if (topParams is ViewGroup.MarginLayoutParams) {
                topParams.topMargin = topInsets; activity.binding.topBar.layoutParams = topParams
            }
            val bottomParams = activity.binding.bottomBar.layoutParams
            if (bottomParams is ViewGroup.MarginLayoutParams) {
                bottomParams.bottomMargin = bottomInsets; activity.binding.bottomBar.layoutParams = bottomParams
            }
        } catch (throwable: Throwable) { throwable.printStackTrace() }
        // The shared WindowInsetsCompat.CONSUMED is returned whatever insets were passed in.
        return WindowInsetsCompat.CONSUMED
    }
    override fun onRefresh() {
        // Kind 3 means a headlines fragment. Any other kind must be a daily fragment, whose event
        // carries its date formatted with the weekday. In both cases the refresh starts before the
        // event is logged.
        when (kind) {
            3 -> { val f = target as HeadlinesFragment; f.refresh();
                EventTracker.logEventWithTwoParams("Sum_Refresh_Click", "From", f.getString(StringRes.App_Home_Headlines)) }
            else -> { val f = target as NorDailyFragment; f.refresh();
                EventTracker.logEventWithTwoParams("Sum_Refresh_Click", "From",
                    DateUtils.formatDateWithWeekday(f.requireContext(), f.dailyTime)) }
        }
    }
    override fun onFragmentResult(requestKey: String, bundle: Bundle) {
        // A missing action becomes an empty string, which matches no branch, so nothing happens.
        val action = bundle.getString("action") ?: ""
        // A missing flag counts as false and takes the top-level comment branch.
        val isComment = bundle.getBoolean("from_comment", false)
        val activity = target as RepliesListActivity
        if (isComment) {
            // With no reply selected, the result is ignored.
            val reply = activity.selectedReply ?: return
            when (action) {
                "copy" -> { EventTracker.logAnalyticsEvent("Comment_More_Copy")
                    (activity.getSystemService("clipboard") as ClipboardManager)
                        .setPrimaryClip(ClipData.newPlainText("", reply.content))
                    ViewUtils.showToast(StringRes.App_Share_Copied) }
                "report" -> {
                    // For a reply, comment_id is the reply's parent comment and reply_id is the
                    // reply's own id.
                    val fd = Bundle().apply {
                        putInt("obj_type", activity.objType)
                        putLong("news_id", activity.newsId)
                        putLong("comment_id", reply.commentId)
                        putLong("reply_id", reply.id)
                    }
                    ReportCommentDialog().also { it.setArguments(fd) }.showDialog(activity.supportFragmentManager) }
                "report_user" -> { EventTracker.logAnalyticsEvent("Comment_More_ReportUsers_Click")
                    NewsFilter.reportUser(reply.userId, activity.supportFragmentManager, activity.lifecycleScope, "ReplyList") }
                "block" -> { EventTracker.logAnalyticsEvent("Comment_More_BlockUsers_Click")
                    NewsFilter.blockUser(activity.supportFragmentManager, activity, reply.userId, "ReplyList") }
            }
        } else {
            val comment = activity.selectedComment ?: return
            when (action) {
                "copy" -> { (activity.getSystemService("clipboard") as ClipboardManager)
                    .setPrimaryClip(ClipData.newPlainText("", comment.content))
                    ViewUtils.showToast(StringRes.App_Share_Copied) }
                "report" -> {
                    // For a top-level comment, comment_id comes from the activity and reply_id is
                    // zero.
                    val fd = Bundle().apply {
                        putInt("obj_type", activity.objType)
                        putLong("news_id", activity.newsId)
                        putLong("comment_id", activity.commentId)
                        putLong("reply_id", 0L)
                    }
                    ReportCommentDialog().also { it.setArguments(fd) }.showDialog(activity.supportFragmentManager) }
                "report_user" -> {
                    // Both branches pass the same source tag "ReplyList" to NewsFilter.
                    NewsFilter.reportUser(comment.userId, activity.supportFragmentManager, activity.lifecycleScope, "ReplyList") }
                "block" -> {
                    NewsFilter.blockUser(activity.supportFragmentManager, activity, comment.userId, "ReplyList") }
            }
        }
    }
}
