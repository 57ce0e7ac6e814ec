package app.adapter.holder

import app.news2.KeywordUtils
import app.util2.ViewUtils
import com.gallatra.android.novanews.R.string as StringRes
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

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
