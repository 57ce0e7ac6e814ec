package app.util2

import api.UserServiceHolder

/**
 * A new session (another user signed in, or the app's language changed): the backend's API is
 * built again on its next request, so nothing of the old session's client is kept.
 */
object LoginUtil {
    fun relogin() {
        UserServiceHolder.cachedService = null
    }

    fun refreshSession() = relogin()

    fun refreshLogin() = relogin()
}
