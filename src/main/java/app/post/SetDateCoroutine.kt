/*
 * Puts today's formatted date into the header, switching to Main only for the view write.
 */
package app.post

import app.util2.DateUtils
import app.ui.binding.dateView
import com.gallatra.android.novanews.ui.post.PostFeedFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class SetDateCoroutine(private val fragment: PostFeedFragment) {
    suspend fun run() {
        // A fragment with no context leaves the date unset.
        val ctx = fragment.context ?: return
        val today = DateUtils.formatToday(ctx)
        withContext(Dispatchers.Main) {
            fragment.headerBinding?.dateView?.text = today
        }
    }
}
