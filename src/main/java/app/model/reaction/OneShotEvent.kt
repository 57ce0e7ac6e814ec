package app.model.reaction

import com.gallatra.android.novanews.model.News

class OneShotEvent<out T>(val news: News?) {

    var hasBeenHandled = false
        private set // Allow external read but not write

    /**
     * Returns the content and prevents its use again.
     */
    fun consume(): T? {
        // The first consume() returns the news cast to T, and every later call returns null.
        return if (hasBeenHandled) {
            null
        } else {
            hasBeenHandled = true
            news as T?
        }
    }

    override fun toString(): String {
        return "hasBeenHandled $hasBeenHandled"
    }

    /** Whether the content was consumed, as ClickDispatcher 3 reads it. */
    val handled: Boolean get() = hasBeenHandled
}
