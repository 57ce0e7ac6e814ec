/*
 * Initializes the header's search switcher and shows its current word, doing nothing when there is
 * no header binding.
 */
package app.post

import com.gallatra.android.novanews.ui.post.PostFeedFragment

class StartSearchCoroutine(private val fragment: PostFeedFragment) {
    suspend fun run() {
        val sw = fragment.headerBinding?.searchSwitcher ?: return
        sw.initialize()
        sw.showCurrentWord()
    }
}
