package app.adapter.holder

import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import app.news2.KeywordUtils
import app.adapter.holder.ToggleViewHolder as TagViewHolder
import app.util.ContextUtils
import util.showToast
import com.gallatra.android.novanews.R
import com.gallatra.android.novanews.ui.dialog.NoticePermissionTipDialogFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.util2.ViewUtils
import com.gallatra.android.novanews.R.string as StringRes
import kotlinx.coroutines.CoroutineScope

// Switches the follow state of the tags; on success the notice is shown on the main thread.
internal suspend fun TagViewHolder.toggleFollow(tags: ArrayList<String>, isFollowing: Boolean) {
    // Requests the opposite of the current state; the notice follows only when the update reports
    // success.
    if (KeywordUtils.updateFollowState(tags, !isFollowing)) {
        // The toast and dialog touch views, so they must run on the main thread.
        withContext(Dispatchers.Main) {
            followNotice(isFollowing)
        }
    }
}

private fun TagViewHolder.followNotice(isFollowing: Boolean) {
    // Only a new follow gets a notice; unfollowing shows nothing.
    if (!isFollowing) {
        showToast(binding.root.context.getString(R.string.App_Me_Followed_Media))

        // The dialog is shown only on "NewsDetail" and needs a FragmentActivity for its fragment
        // manager.
        if (event == "NewsDetail") {
            ContextUtils.getActivity(binding.root.context)?.let { activity ->
                if (activity is FragmentActivity) {
                    val args = Bundle().apply {
                        // follow notice type
                        putInt("arg_type", 7)
                    }
                    NoticePermissionTipDialogFragment().let {
                        it.arguments = args
                        it.show(activity.supportFragmentManager)
                    }
                }
            }
        }
    }
}

/**
 * A news tag followed (or, when [followed], unfollowed) from its chip (ClickRouter 15). The chip has
 * already turned; when the backend refuses, it turns back.
 */
class TagBindSuspendLambda(
    private val keywords: ArrayList<String>,
    private val followed: Boolean,
    private val holder: FollowItemHolder,
    private val completion: Any?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val done = KeywordUtils.matchKeywords(keywords, !followed)
        withContext(Dispatchers.Main) {
            if (!done) holder.updateFollowState(followed)
            else if (!followed) ViewUtils.showToast(holder.binding.root.context.getString(StringRes.App_Me_Followed_Media))
        }
    }
}
