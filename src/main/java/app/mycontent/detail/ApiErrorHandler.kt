package app.mycontent.detail

import com.gallatra.android.novanews.ui.mycontent.UserReactionAndPostFragment
import kotlinx.coroutines.CoroutineScope

/**
 * A request of a user's content page that failed (ClickActionHandler 5, on the page's scope): the
 * callback gets the error's message and false.
 */
class ApiErrorHandler(
    private val fragment: UserReactionAndPostFragment,
    private val e: Throwable,
    private val callback: (String?, Boolean?) -> Unit,
    private val completion: Any?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = callback(e.message, false)
}
