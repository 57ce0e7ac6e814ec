package app.mycontent.detail

import com.gallatra.android.novanews.model.News
import com.gallatra.android.novanews.ui.mycontent.UserReactionAndPostFragment
import kotlinx.coroutines.CoroutineScope
import result.ApiException

/**
 * A post's or discussion's news that could not be fetched (ActionClickHandler 6, on the page's
 * scope): the loader's callback gets the backend's error code (null for any other failure) and no news.
 */
class NewsErrorHandler(
    private val fragment: UserReactionAndPostFragment,
    private val e: Throwable,
    private val callback: Function2<Any?, Throwable, Unit>,
) : suspend (CoroutineScope) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override suspend fun invoke(scope: CoroutineScope) =
        (callback as (Int?, News?) -> Unit).invoke((e as? ApiException)?.code, null)
}
